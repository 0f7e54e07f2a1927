/*
 * Declares a fluent builder for a command that returns a collection of business objects, with an
 * option named forCurrentRole.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface ObjectExistsBuilder extends CommandBuilder<Collection<BusinessObject>> {
	public ObjectExistsBuilder forCurrentRole();

	/**
	 * The separate non-null first parameter makes at least one object required in the varargs
	 * form.
	 */
	public ObjectExistsBuilder objects(@Nonnull BusinessObject bo, BusinessObject... bos);

	public ObjectExistsBuilder objects(@Nonnull Collection<BusinessObject> bos);
}
