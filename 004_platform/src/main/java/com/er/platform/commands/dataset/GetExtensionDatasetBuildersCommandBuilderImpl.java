/*
 * Collects the inputs for GetExtensionDatasetBuildersCommandImpl: the relation maps from the base
 * builder, the graph set through setParameter, the object-to-type multimap from forObjects, the
 * withLists flag and the SQL generator factory given at construction. doBuild hands this builder
 * to the command, which copies the fields it needs.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformException;
import com.er.platform.context.BuildableDatasetBuilder;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Graph;

import java.util.Collection;

public class GetExtensionDatasetBuildersCommandBuilderImpl
		extends AbstractExtensionCommandBuilderImpl<BuildableDatasetBuilder, Graph> 
		implements GetExtensionDatasetBuildersCommandBuilder<Graph> {
	protected Graph graph;
	/**
	 * This is a primitive, so it stays false unless withLists(true) is called, and the command
	 * then loads through a fresh builder instead of loadBT.
	 */
	protected boolean withLists;
	protected SQLGeneratorFactory generatorFactory;
	/**
	 * Maps each object to its types. The command reads the types per object, and an object missing
	 * here yields an empty type collection.
	 */
	protected Multimap<BusinessObject, BusinessType> objects;

	public GetExtensionDatasetBuildersCommandBuilderImpl(SQLGeneratorFactory generatorFactory) {
		this.generatorFactory = generatorFactory;
	}

	@Override
	protected Command<Collection<BuildableDatasetBuilder>> doBuild() {
		return new GetExtensionDatasetBuildersCommandImpl(this);
	}
	
	public GetExtensionDatasetBuildersCommandBuilder<Graph> forObjects(
			Multimap<BusinessObject, BusinessType> objects) {
		this.objects = objects;
		return this;
	}

	@Override
	public Graph getParameter() {
		return graph;
	}

	@Override
	public GetExtensionDatasetBuildersCommandBuilderImpl setParameter(Graph graph) {
		this.graph = graph;
		return this;
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		Preconditions.checkNotNull(withLists);
		// forObjects must have been called before this check passes, in addition to the relation
		// maps checked by the base builder.
		Preconditions.checkNotNull(objects);
	}
	
	@Override
	public GetExtensionDatasetBuildersCommandBuilder<Graph> withLists(
			boolean withLists) {
		this.withLists = withLists;
		return this;
	}
}
