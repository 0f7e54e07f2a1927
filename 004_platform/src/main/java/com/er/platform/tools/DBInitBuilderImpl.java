/*
 * Collects the subject types to delete, then on build passes them with the resource loader to a
 * new DBInitCommand that backs up, prunes and reloads TUPLES.
 */
package com.er.platform.tools;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;

import java.util.Collection;

import org.springframework.core.io.ResourceLoader;

public class DBInitBuilderImpl extends AbstractCommandBuilder<Void> implements DBInitBuilder {

    private final ResourceLoader resourceLoader;

	private Collection<String> typesToDelete;

	public DBInitBuilderImpl(PlatformContext ctx, ResourceLoader resourceLoader) {
		super(ctx);
		this.resourceLoader = resourceLoader;
	}

	@Override
	public Command<Void> doBuild() {

		return new DBInitCommand(typesToDelete, resourceLoader);
	}

	@Override
	public DBInitBuilder typesToDelete(Collection<String> typesToDelete) {
		// Stored by reference and needed before build, because the built command iterates this
		// collection when it executes.
		this.typesToDelete = typesToDelete;
		return this;
	}

}
