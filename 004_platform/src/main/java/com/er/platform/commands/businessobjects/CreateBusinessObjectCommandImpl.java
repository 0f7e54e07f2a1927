/*
 * Creates a business object of the builder's type and stores its statements in the user instance
 * model. Types that belong to SSC, when an SSC graph is present, get their subject from that
 * graph. Otherwise the URI is built from a namespace and id, and an objectId literal is written.
 * Statements are gathered in a scratch model, optionally given a creation timestamp, and added in
 * one batch. Default values are then applied except for SSC objects, and the calculation graph is
 * deprecated to INVALID.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Filters;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.BusinessVocabulary;
import com.er.platform.vocabulary.Platform;
import com.er.util.UUIDProvider;
import com.google.common.base.Predicates;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.net.URI;
import java.util.Calendar;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a Business Object of a specified type.
 */
class CreateBusinessObjectCommandImpl extends CommandsBase<BusinessObject> implements WriteCommand<BusinessObject> {

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateBusinessObjectCommandImpl.class);

	private final BusinessType businessType;
	private final String namespace;
	private final String id;
	private final boolean skipDefaultValues;
	private final boolean skipObjectDateOfCreation;

	/**
	 * Copies the builder's values at construction, so changes made to the builder afterwards do
	 * not affect this command.
	 */
	public CreateBusinessObjectCommandImpl(CreateObjectBuilderImpl builder) {
		this.businessType = builder.businessType;
		this.namespace = builder.namespace;
		this.id = builder.id;
		this.skipDefaultValues = builder.skipDefaultValues;
		this.skipObjectDateOfCreation = builder.skipObjectDateOfCreation;
	}

	/**
	 * Records the current time as a typed literal built from a Calendar, which Jena types as
	 * xsd:dateTime. The statement goes into the scratch model, not into the root model.
	 */
	private void addObjectDateOfCreation(Model statements, Resource businessObj, OntModel rootModel) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Property objectDateOfCreationProp = rootModel.getProperty(Platform.objectDateOfCreation.getUriAsString());

		Literal dateOfCreate = rootModel.createTypedLiteral(calendar);
		Statement dateOfCreateStmt = rootModel.createStatement(businessObj, objectDateOfCreationProp, dateOfCreate);
		statements.add(dateOfCreateStmt);
	}

	@Override
	public BusinessObject run(PlatformContext ctx) throws PlatformException {

		LOGGER.debug("The business object creation is invoked");
		LOGGER.debug("The Business type used is: " + businessType.getUriAsString());

		OntModel rootModel = Utils.getRootModel(ctx);

		Model userInstanceModel = Utils.getUserInstanceModel(ctx);

		Model statements = ModelFactory.createDefaultModel();

		Resource namedindividualRes = OWL2.NamedIndividual;

		Resource businessObj = null;

		BusinessObject bObj = null;

		GraphSSC sscGraph = Utils.getGraphSSC(ctx);
		if (SSCUtil.belongsToSSC(businessType) && sscGraph != null) {
			Node typeNode = NodeFactory.createURI(businessType.getUriAsString());
			// Snapshots the existing type triples first, so the triple that appears after the
			// wildcard-subject add can be found by difference.
			Set<Triple> oldTriples = sscGraph.find(Node.ANY, RDF.Nodes.type, typeNode).toSet();
			Triple t = Triple.create(Node.ANY, RDF.Nodes.type, typeNode);
			sscGraph.add(t);
			ExtendedIterator<Triple> tripItr = sscGraph.find(Node.ANY, RDF.Nodes.type, typeNode)
					.filterDrop(Filters.adapt(Predicates.in(oldTriples)));
			// If the add yields no new type triple, creation fails with an exception and nothing
			// is written to the user model.
			if (!tripItr.hasNext()) {
				throw new PlatformException("unable to create business object of type " + businessType);
			}
			// Only the first new triple is used as the created object.
			Triple triple = tripItr.next();
			businessObj = rootModel.asRDFNode(triple.getSubject()).asResource();
			bObj = BusinessObject.create(businessObj.getURI());

			Statement boStmt = rootModel.asStatement(triple);
			statements.add(boStmt);

			Statement boStmtInd = rootModel.createStatement(businessObj, RDF.type, namedindividualRes);
			statements.add(boStmtInd);
		} else {

			// If neither namespace nor id was given, the context namespace and a fresh UUID are
			// used. The builder's validate allows only both set or neither.
			String objNamespace = namespace != null ? namespace : Utils.getNamespace(ctx);
			String boId = id != null ? id : UUIDProvider.getUUID();
			bObj = BusinessVocabulary.from(URI.create(objNamespace)).businessObject(boId);

			businessObj = JenaUtils.getResource(ctx, bObj);

			Resource bt = JenaUtils.getResource(ctx,businessType);
			Statement businessObjectStmt = rootModel.createStatement(businessObj, RDF.type, bt);
			Statement businessObjectNamedIndStmt = rootModel.createStatement(businessObj, RDF.type, namedindividualRes);

			LOGGER.debug("The statement to be added is : " + businessObjectStmt);

			statements.add(businessObjectStmt);
			statements.add(businessObjectNamedIndStmt);

			Property propId = rootModel.getProperty(Platform.objectId.getUriAsString());

			// Platform.objectId takes literal value
			Literal literal = rootModel.createTypedLiteral(boId);

			Statement idStatement = rootModel.createStatement(businessObj, propId, literal);
			statements.add(idStatement);
		}

		if (!skipObjectDateOfCreation) {
			addObjectDateOfCreation(statements, businessObj, rootModel);
		}

		// All collected statements reach the user instance model in a single add, after the
		// optional timestamp.
		userInstanceModel.add(statements);

		if (!skipDefaultValues) {
			// Defaults are applied unless skipped, and only when there is no SSC graph or the new
			// object is not an SSC one.
			if ((sscGraph == null) || !SSCUtil.belongsToSSC(bObj)) {
				ctx.commandFactory().setDefaultValues()
						.businessObject(bObj)
						.newBoOfType(businessType)
						.execute();
			}
		}

		LOGGER.debug("The business object creation of: {} is completed", bObj);

		// Runs after each successful creation, whether or not defaults were applied.
		Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.INVALID);

		return bObj;
	}
}
