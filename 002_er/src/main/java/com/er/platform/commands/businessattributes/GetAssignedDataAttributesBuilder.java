/*
 * Builder taking a non-null business object for a command that returns a collection of its data
 * attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetAssignedDataAttributesBuilder
        extends CommandBuilder<Collection<BusinessDataAttribute>> {

    GetAssignedDataAttributesBuilder businessObject(@Nonnull BusinessObject object);

}
