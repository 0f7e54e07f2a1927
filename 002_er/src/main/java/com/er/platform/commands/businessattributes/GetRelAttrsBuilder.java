/*
 * Builder with setters for a non-null business object and a non-null business type, for a command
 * that returns a collection of relation attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetRelAttrsBuilder
        extends CommandBuilder<Collection<BusinessRelationAttribute>> {

    GetRelAttrsBuilder businessObject(@Nonnull BusinessObject object);

    GetRelAttrsBuilder businessType(@Nonnull BusinessType businessType);

}
