/*
 * Builder taking a non-null business object for a command that returns a collection of its
 * relation attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetAssignedRelationAttributesBuilder
        extends CommandBuilder<Collection<BusinessRelationAttribute>> {

    GetAssignedRelationAttributesBuilder businessObject(@Nonnull BusinessObject object);

}
