/*
 * Declares a fluent builder for a delete command that has no result value.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface DeleteObjectBuilder extends CommandBuilder<Void> {
	/**
	 * Because the first argument comes before the varargs, at least one object must be passed; the
	 * collection overload takes any number instead.
	 */
	public DeleteObjectBuilder businessObject(@Nonnull BusinessObject bo, BusinessObject... bos);

	public DeleteObjectBuilder businessObject(@Nonnull Collection<BusinessObject> bos);
}
