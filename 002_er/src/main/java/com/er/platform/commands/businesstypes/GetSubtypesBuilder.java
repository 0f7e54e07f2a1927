package com.er.platform.commands.businesstypes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Fluent builder returning the subtypes of a business type, all or the direct ones only.
 */
public interface GetSubtypesBuilder extends CommandBuilder<Collection<BusinessType>> {
    GetSubtypesBuilder businessType(BusinessType bt);

    /**
     * Restricts the result to the direct subtypes of the given type.
     */
    GetSubtypesBuilder directOnly();
}
