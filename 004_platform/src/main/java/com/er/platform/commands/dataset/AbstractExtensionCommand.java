/*
 * Base for read commands that return a collection and work on a Jena graph plus two
 * relation-to-object multimaps. Subclasses receive these three values once, at construction, from
 * an AbstractExtensionCommandBuilderImpl, and use them in their run method. The multimaps are
 * shared by reference with the builder, not copied.
 */
package com.er.platform.commands.dataset;

import com.er.platform.commands.base.CommandsBase;
import com.er.platform.core.ReadCommand;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Graph;

import java.util.Collection;

public abstract class AbstractExtensionCommand<O> extends CommandsBase<Collection<O>>
		implements ReadCommand<Collection<O>> {
	protected Graph graph;
	protected Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations;
	protected Multimap<BusinessRelationAttribute, BusinessObject> inverseExtensionRelations;

	public AbstractExtensionCommand(
			AbstractExtensionCommandBuilderImpl<O, Graph> builder) {
		this.extensionRelations = builder.extensionRelations;
		this.inverseExtensionRelations = builder.inverseExtensionRelations;
		this.graph = builder.getParameter();
	}
}
