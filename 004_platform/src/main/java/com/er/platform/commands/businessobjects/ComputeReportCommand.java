/*
 * Runs the stored SPARQL CONSTRUCT query of a report business object and publishes the result into
 * the context's transient graph. The builder supplies the report object, the parameter bindings
 * and the model to query. doRun first checks that the object exists in the root model and is typed
 * Report, then that it is typed Calculated, and only then runs the query. The result's Data
 * individuals are linked to the report before the result graph is added. Each failed check returns
 * false instead of throwing; only an invalid IRI parameter or a failing platform call raises an
 * exception.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sql.SimpleSqlCommandImpl;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.TransientGraph;
import com.er.platform.jena.sdb.IMCStore;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.sparql.SPARQLHelper;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Functions;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.graph.GraphSDB;
import com.hp.hpl.jena.sparql.util.FmtUtils;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComputeReportCommand extends SimpleSqlCommandImpl<Boolean> implements WriteCommand<Boolean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ComputeReportCommand.class);

	/**
	 * Holds the builder itself rather than copies of its values, so the fields are read when doRun
	 * executes.
	 */
	ComputeReportCommandBuilderImpl builder;

	public ComputeReportCommand(ComputeReportCommandBuilderImpl builder) {
		this.builder = builder;
	}

	/**
	 * Adds the computed model's graph as a whole to the context's transient graph, so the caller
	 * sees the report data without it being written into the root or user model.
	 */
	private void addComputedStatementsToTransientGraph(Model computedModel, PlatformContext ctx) {
		TransientGraph transientGraph = ctx.get(JenaPlatformContext.ContextKey.transientGraph).get();
		transientGraph.addGraph(computedModel.getGraph());
	}

	/**
	 * Attaches the command's SQL connection to the model's store only when the graph is a GraphSDB
	 * backed by an IMCStore; any other graph is left unchanged.
	 */
	private void connect(Model model, Connection con) throws PlatformException {
		if (model.getGraph() instanceof GraphSDB) {
			final Store store = ((GraphSDB) model.getGraph()).getStore();
			if (store instanceof IMCStore) {
				((IMCStore) store).setSqlConnection(con);
			}
		}
	}

	@Override
	public Boolean doRun(PlatformContext ctx, Connection conn) throws PlatformException {

		// A missing report object is logged and reported as false rather than thrown.
		BusinessObject bo = builder.businessObject;
		if (bo == null) {
			LOGGER.error("no report business object supplied");
			return false;
		}

		LOGGER.debug("computing report for {}", bo);

		// Checks run in order: exists and is a Report, then is Calculated. The query is looked up
		// only after both succeed.
		if (reportIsKnownAndOfTypeReport(ctx)) {
			LOGGER.debug("found report for {}", bo);

			if (!isCalculatedType(ctx)) {
				LOGGER.error("Business Object supplied is not of Super Type Calculated");
				return false;
			}

			Optional<Model> computedModel = findAndExecuteConstructQueryOnAnalyticsModel(ctx, conn);

			if (computedModel.isPresent()) {
				Model reportData = computedModel.get();
				// Links are added to the result model before it goes to the transient graph, so
				// they are published along with the data.
				linkCalculatedDataWithReport(ctx, reportData);
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace("report data for {}:\n{}", bo, Utils.toSortedMultilineString(reportData.getGraph()));
				}
				addComputedStatementsToTransientGraph(reportData, ctx);

				return true;
			}

			return false;
		}

		LOGGER.error("Either Business Object supplied does not exist or is not of Super Type Report");
		return false;
	}

	/**
	 * Picks the model, reads the report's sparql meta attribute and substitutes parameters into
	 * the text. It then runs the query as a CONSTRUCT and returns an absent value if the attribute
	 * is missing or the text ends up empty.
	 */
	private Optional<Model> findAndExecuteConstructQueryOnAnalyticsModel(PlatformContext ctx, Connection con) throws PlatformException {

		LOGGER.trace("selected model is {}", builder.modelSelection);

		final Model model;
		// A null selection or an unlisted value falls back to the analytics model. Only the
		// analytics branches call connect; the user and root models are used as they are.
		if (builder.modelSelection != null) {
			switch (builder.modelSelection) {
				case ANALYTICS:
					model = Utils.getAnalyticsModel(ctx);
					connect(model, con);
					break;
				case USER:
					model = Utils.getUserInstanceModel(ctx);
					break;
				case ROOT:
					model = Utils.getRootModel(ctx);
					break;
				default:
					model = Utils.getAnalyticsModel(ctx);
					connect(model, con);
					break;
			}
		} else {
			model = Utils.getAnalyticsModel(ctx);
			connect(model, con);
		}

		BusinessObject bo = builder.businessObject;

		//check if sparql exists and log an error if not.
		Optional<String> sparqlQuery = Optional.fromNullable(
				ctx.commandFactory().getMetaAttrValue()
						.businessMetaAttribute(Platform.sparql)
						.semanticEntity(bo)
						.execute())
				.transform(Functions.toStringFunction());

		if (!sparqlQuery.isPresent()) {
			LOGGER.error("report {} has no sparql assigned", bo);
			return Optional.absent();
		}

		String originalSparql = sparqlQuery.get();
		LOGGER.debug("original SparQL for {}:\n{}", bo, originalSparql);

		String sparql = originalSparql;

		if (!builder.parameters.isEmpty()) {
			// replace parameter bindings

			// convert parameter bindings to smart quoted rdf nodes:
			// - if "value" starts with "http://", convert to resource
			// - otherwise use a literal
			Map<String, String> sortedParams = new TreeMap<>();
			for (Map.Entry<String, String> me : builder.parameters.entrySet()) {
				String varName = me.getKey();
				String stringVal = me.getValue();
				boolean isResource = stringVal.startsWith("http://");
				// Rejects IRI values that FmtUtils would have to place inside <...> with spaces,
				// control characters or delimiter characters. This keeps each substituted value a
				// single IRI token.
				if (isResource && !isValidIriRef(stringVal)) {
					throw new PlatformException("invalid IRI for report parameter " + varName);
				}
				RDFNode val = (isResource
								   ? ResourceFactory.createResource(stringVal)
								   : ResourceFactory.createPlainLiteral(stringVal));
				String smartQuotedString = FmtUtils.stringForNode(val.asNode());
				sortedParams.put(varName, smartQuotedString);
			}

			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("initial parameter bindings for {}:\n{}", bo, Joiner.on('\n').join(sortedParams.entrySet()));
			}

			for (Map.Entry<String, String> me : sortedParams.entrySet()) {
				String varName = me.getKey();
				String val = me.getValue();
				// The word boundary stops a binding for year from also rewriting ?yearly. The
				// variable name is quoted so regex characters in it are taken literally. Each
				// match of ?year is replaced with the formatted term.
				String regex = "\\?" + Pattern.quote(varName) + "\\b";
				// quoteReplacement keeps $ and \ inside the formatted term from being read as
				// group references by replaceAll.
				sparql = sparql.replaceAll(regex, Matcher.quoteReplacement(val));
			}
		}

		if (sparql.isEmpty()) {
			LOGGER.error("resulting query for {} is empty", bo);
			return Optional.absent();
		}

		if (!Objects.equals(originalSparql, sparql)) {
			LOGGER.trace("modified query for {}:\n{}", bo, sparql);
		}

		Model computedModel = SPARQLHelper.executeConstruct(sparql, model);

		if (LOGGER.isTraceEnabled() && !computedModel.isEmpty()) {
			LOGGER.trace("result for {}:\n{}", bo, Utils.toSortedMultilineString(computedModel.getGraph()));
		} else {
			LOGGER.trace("result for {} is empty", bo);
		}

		return Optional.fromNullable(computedModel);
	}

	/**
	 * Scans each character and returns false on the first one at or below 0x20 (controls and
	 * space) or found in the listed delimiter set. An empty string passes.
	 */
	private static boolean isValidIriRef(String iri) {
		for (int i = 0; i < iri.length(); i++) {
			char c = iri.charAt(i);
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	private boolean isCalculatedType(PlatformContext ctx) throws PlatformException {
		return isOfType(builder.businessObject, Platform.Calculated, ctx);
	}

	private boolean isOfType(BusinessObject businessObject, BusinessType expectedType, PlatformContext ctx) throws PlatformException {
		return ctx.commandFactory()
				.hasTypes()
				.businessObject(businessObject)
				.businessTypes(expectedType)
				.execute();
	}

	private boolean isReportType(PlatformContext ctx) throws PlatformException {
		return isOfType(builder.businessObject, Platform.Report, ctx);
	}

	/**
	 * Finds each subject typed Platform.Data in the result and adds report definesData subject to
	 * the same result model. With no such subjects it only logs a warning, and doRun still returns
	 * true.
	 */
	private void linkCalculatedDataWithReport(PlatformContext ctx, Model reportData) {
		Resource subject = JenaUtils.getResource(ctx, builder.businessObject);
		ObjectProperty predicate = JenaUtils.getProperty(ctx, Platform.definesData);

		Set<Resource> dataIndividuals = reportData.listStatements(null, RDF.type, JenaUtils.getResource(ctx, Platform.Data)).mapWith(Statement.Util.getSubject).toSet();
		if (dataIndividuals.isEmpty()) {
			LOGGER.warn("calculated data does not contain individuals of type {}", Platform.Data);
		}
		for (Resource object : dataIndividuals) {
			reportData.add(reportData.createStatement(subject, predicate, object));
		}
	}

	private boolean reportIsKnown(PlatformContext ctx) throws PlatformException {
		// Counts the report as known when the root model holds at least one statement with the
		// report's resource as subject.
		return Utils.getRootModel(ctx).contains(JenaUtils.getResource(ctx, builder.businessObject), null);
	}

	private boolean reportIsKnownAndOfTypeReport(PlatformContext ctx) throws PlatformException {
		// The && means the type check is skipped when the report is unknown.
		return reportIsKnown(ctx) && isReportType(ctx);
	}
}
