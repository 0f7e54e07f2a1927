/*
 * Finds the relation attributes that are set on one business object. run loads the object as an
 * ontology individual and walks every relation property node in the schema taxonomy. It converts
 * each node to a BusinessRelationAttribute and keeps those for which the individual has at least
 * one statement with that property. The result is an unordered hash set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.Individual;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAssignedRelationAttributesCommandImpl extends CommandsBase<Collection<BusinessRelationAttribute>>
	implements ReadCommand<Collection<BusinessRelationAttribute>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(GetAssignedRelationAttributesCommandImpl.class);

	/**
	 * Copied from the builder at construction, so later changes to the builder do not reach this
	 * command.
	 */
	private final BusinessObject businessObject;

	public GetAssignedRelationAttributesCommandImpl(GetAssignedRelationAttributesBuilderImpl builder) {
		this.businessObject = builder.businessObject;
	}

	@Override
	public Collection<BusinessRelationAttribute> run(PlatformContext ctx) throws PlatformException {
		LOGGER.debug("Entering the execute method");
		Collection<BusinessRelationAttribute> businessrelations = Sets.newHashSet();
		Individual object = JenaUtils.getIndividual(ctx, businessObject);
		// Candidates come only from the taxonomy's relation properties, so a property on the
		// individual that the taxonomy does not list as a relation is never returned.
		Set<Node> relations = Utils.getSchema(ctx).taxonomy().getRelationProperties();
		for (Node relation : relations) {
			BusinessRelationAttribute bra = JenaUtils.node2BRA(relation);
			// hasProperty tests presence only; a relation with several targets is still reported
			// once.
			if (object.hasProperty(JenaUtils.getProperty(ctx, bra))) {
				businessrelations.add(bra);
			}
		}
		// Removes the generic Platform.businessRelation entry if the loop added it, so only
		// concrete relations remain.
		businessrelations.remove(Platform.businessRelation);
		LOGGER.debug("Leaving the execute method");
		return businessrelations;
	}
}
