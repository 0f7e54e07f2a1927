/*
 * Declares a fluent builder for a command with no result value. It takes business objects either
 * as varargs after a required first one, or as a collection.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface LoadObjectsBuilder extends CommandBuilder<Void> {
	public LoadObjectsBuilder objects(@Nonnull BusinessObject bo,BusinessObject... bos);

	public LoadObjectsBuilder objects(@Nonnull Collection<BusinessObject> bos);
}
