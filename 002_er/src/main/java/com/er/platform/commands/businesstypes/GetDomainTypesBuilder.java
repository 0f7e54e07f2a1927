package com.er.platform.commands.businesstypes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Fluent builder returning the domain types of a relation attribute.
 */
public interface GetDomainTypesBuilder extends CommandBuilder<Collection<BusinessType>> {
    /**
     * The relation attribute whose domain types the command returns.
     */
    GetDomainTypesBuilder businessRelation(BusinessRelationAttribute bra);
}
