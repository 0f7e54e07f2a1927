/*
 * Declares a fluent builder for a command that yields a BusinessObject. Type, id and namespace
 * take non-null arguments, and two calls without arguments turn off default values and the
 * creation date.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import javax.annotation.Nonnull;

public interface CreateObjectBuilder extends CommandBuilder<BusinessObject> {
	public CreateObjectBuilder businessType(@Nonnull BusinessType type);

	public CreateObjectBuilder id(@Nonnull String objectId);

	public CreateObjectBuilder namespace(@Nonnull String namespace);

	public CreateObjectBuilder skipDefaultValues();

	public CreateObjectBuilder skipObjectDateOfCreation();
}
