/*
 * Builder for a command returning a collection of data attributes, narrowed by a business object,
 * one or more business types, or a super property whose sub-properties are wanted.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public interface GetDataAttrsBuilder
        extends CommandBuilder<Collection<BusinessDataAttribute>> {

    GetDataAttrsBuilder businessObject(BusinessObject object);

    GetDataAttrsBuilder businessType(BusinessType businessType);

    /**
     * Business types can be given either as varargs here or as a collection below.
     */
    GetDataAttrsBuilder businessTypes(BusinessType... businessTypes);

    GetDataAttrsBuilder businessTypes(Collection<BusinessType> businessTypes);

    /**
     * returns subproperties of {@code superProperty}
     *
     * @param superProperty {@link BusinessDataAttribute}
     */
    GetDataAttrsBuilder superProperty(BusinessDataAttribute superProperty);

}
