/*
 * Finds the data attributes that are set on one business object. run loads the object as an
 * ontology individual and walks every data attribute node known to the schema taxonomy. It
 * converts each node to a BusinessDataAttribute and keeps those for which the individual has at
 * least one statement with that property. The result is a hash set, so it has no order.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.Individual;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAssignedDataAttributesCommandImpl extends CommandsBase<Collection<BusinessDataAttribute>>
	implements ReadCommand<Collection<BusinessDataAttribute>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(GetAssignedDataAttributesCommandImpl.class);

	/**
	 * Copied from the builder at construction, so later changes to the builder do not affect this
	 * command.
	 */
	private final BusinessObject businessObject;

	public GetAssignedDataAttributesCommandImpl(GetAssignedDataAttributesBuilderImpl builder) {
		this.businessObject = builder.businessObject;
	}

	@Override
	public Collection<BusinessDataAttribute> run(PlatformContext ctx) throws PlatformException {
		LOGGER.debug("Entering the execute method");
		Collection<BusinessDataAttribute> businessData = Sets.newHashSet();
		Individual object = JenaUtils.getIndividual(ctx, businessObject);
		// Candidates come from the schema taxonomy, so a property on the individual that the
		// taxonomy does not list as a data attribute is never reported.
		Set<Node> attributes = Utils.getSchema(ctx).taxonomy().getDataAttributes();
		for (Node attribute : attributes) {
			BusinessDataAttribute bda = JenaUtils.node2BDA(attribute);
			// hasProperty only checks presence, so an attribute with one value and one with many
			// both appear once.
			if (object.hasProperty(JenaUtils.getProperty(ctx, bda))) {
				businessData.add(bda);
			}
		}
		// Drops the generic Platform.businessData entry if the loop added it, leaving only
		// concrete attributes.
		businessData.remove(Platform.businessData);
		LOGGER.debug("Leaving the execute method");
		return businessData;
	}
}
