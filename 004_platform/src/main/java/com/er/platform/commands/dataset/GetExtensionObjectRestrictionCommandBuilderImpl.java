/*
 * Builder for GetExtensionObjectRestrictionCommandImpl. It adds the graph to search on top of the
 * relation maps, and doBuild passes this builder to the command.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformException;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.graph.Graph;

import java.util.Collection;

public class GetExtensionObjectRestrictionCommandBuilderImpl
		extends AbstractExtensionCommandBuilderImpl<DatasetRestriction<BusinessObject>, Graph> 
		implements GetExtensionObjectRestrictionsCommandBuilder<Graph> {
	protected Graph graph;

	@Override
	protected Command<Collection<DatasetRestriction<BusinessObject>>> doBuild() {
		return new GetExtensionObjectRestrictionCommandImpl(this);
	}
	@Override
	public Graph getParameter() {
		return graph;
	}
	@Override
	public GetExtensionObjectRestrictionCommandBuilderImpl setParameter(Graph parameter) {
		this.graph = parameter;
		return this;
	}
	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// Besides the two relation maps, validate also requires the graph set through
		// setParameter.
		Preconditions.checkNotNull(graph);
	}
	
}
