/*
 * Builder for a command with no result that takes a relation attribute, a non-null business object
 * and the business objects to add as its values.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface AddRelAttrValuesBuilder
        extends CommandBuilder<Void> {

    AddRelAttrValuesBuilder businessAttribute(@Nonnull BusinessRelationAttribute attribute);

    AddRelAttrValuesBuilder businessObject(@Nonnull BusinessObject businessObject);

    /**
     * Values can be given either as varargs here or as a non-null collection below.
     */
    AddRelAttrValuesBuilder values(BusinessObject... value);

    AddRelAttrValuesBuilder values(@Nonnull Collection<BusinessObject> value);

}
