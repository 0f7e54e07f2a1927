package com.er.platform.commands.businesstypes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Fluent builder returning the supertypes of a business type, all or the direct ones only.
 */
public interface GetSupertypesBuilder extends CommandBuilder<Collection<BusinessType>> {
    GetSupertypesBuilder businessType(BusinessType bt);

    /**
     * True restricts the result to direct supertypes; false asks for all of them.
     */
    GetSupertypesBuilder isDirect(boolean direct);
}
