package com.er.platform.commands.businesstypes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Fluent builder returning the range types of a relation attribute.
 */
public interface GetRangeTypesBuilder extends CommandBuilder<Collection<BusinessType>> {
    /**
     * The relation attribute whose range types the command returns.
     */
    GetRangeTypesBuilder businessRelation(BusinessRelationAttribute bra);
}
