/*
 * Builder for a command with no result that takes a non-null relation attribute, a non-null
 * business object and the business objects to set as values, given as varargs or a non-null
 * collection.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface SetRelAttrValuesBuilder
        extends CommandBuilder<Void> {

    SetRelAttrValuesBuilder businessAttribute(@Nonnull BusinessRelationAttribute businessAttribute);

    SetRelAttrValuesBuilder businessObject(@Nonnull BusinessObject businessObject);

    SetRelAttrValuesBuilder values(BusinessObject... value);

    SetRelAttrValuesBuilder values(@Nonnull Collection<BusinessObject> value);

}
