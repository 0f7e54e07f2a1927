/*
 * Builds SPARQL CONSTRUCT queries that pick the triples to copy for a business object, and
 * recursively for every object reached through its copy relations. bo() fixes the object and
 * returns a QueryBuilder; the optional ignore calls narrow the property filters or block objects,
 * and build() emits the queries and descends into dependents. All builders in one recursion share
 * a single set of blocked objects, so each dependent is recursed into at most once and cycles end.
 */
package com.er.platform.commands.copy;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.internal.Closure;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.sparql.ArqSparqlBuilder;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.expr.E_OneOf;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprList;
import com.hp.hpl.jena.sparql.expr.ExprVar;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.jena.arq.querybuilder.ConstructBuilder;
import org.apache.jena.arq.querybuilder.handlers.WhereHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalCopyConstructBuilder {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(InternalCopyConstructBuilder.class);

	private static final String VAR_P = "p";
	private static final String VAR_O = "o";

	private final PlatformContext ctx;
	private final Closure.SchemaData schemaData;

	/**
	 * Read when build() runs, whereas a QueryBuilder's helper keeps the object that was set at its
	 * creation, so one instance should serve one object.
	 */
	private BusinessObject bo;
	/**
	 * Objects that are not descended into; during recursion it is replaced by the parent's set, so
	 * the whole tree shares one instance.
	 */
	private Set<RDFNode> ignoreBusinessObjects = Sets.newHashSet();

	public InternalCopyConstructBuilder(PlatformContext ctx) {
		this.ctx = ctx;
		this.schemaData = Utils.getSchema(ctx).taxonomy();
	}

	public QueryBuilder bo(BusinessObject bo) {
		this.bo = bo;
		return new QueryBuilder();
	}

	private Pair<Var, Var> getVars(ConstructBuilder constructBuilder) {
		Var p = constructBuilder.makeVar(VAR_P);
		Var o = constructBuilder.makeVar(VAR_O);
		return Pair.of(p, o);
	}

	public class QueryBuilder {

		private final CopyHelperFunctionImpl helperFunctions;

		private final Set<Node> ignoreAttributes = Sets.newHashSet();
		private final Set<Node> ignoreAttributesInverse = Sets.newHashSet();

		public QueryBuilder() {
			this.helperFunctions = new CopyHelperFunctionImpl(ctx, bo);
		}

		/**
		 * Emits four queries for bo: outgoing attributes, annotations and reference relations;
		 * incoming inverse reference relations; and outgoing and incoming copy relations. It then
		 * appends the dependents' queries. Every helper function is re-run here, so each call
		 * queries the model again.
		 */
		public CopyBoQueries build() {
			CopyBoQueries copyResultQueries = new CopyBoQueries();

			Set<Query> results = Sets.newHashSet();
			results.add(buildQuery(helperFunctions.getBDAs,
					helperFunctions.getAnnotations,
					helperFunctions.getBRAsToRefrence));
			results.add(buildInverseQuery(helperFunctions.getBRAsToRefrence));

			results.add(buildQuery(helperFunctions.getBRAsToCopy));
			results.add(buildInverseQuery(helperFunctions.getBRAsToCopy));

			copyResultQueries.add(bo, results);
			copyResultQueries.addAll(buildRecursively(helperFunctions.getBRAsToCopy));
			return copyResultQueries;
		}

		/**
		 * Produces CONSTRUCT { ?o ?p <bo> } WHERE { ?o ?p <bo> FILTER(?p IN (...)) }, covering the
		 * triples that point at bo through the inverse concrete relations.
		 */
		private Query buildInverseQuery(CopyHelperFunction... functions) {
			ConstructBuilder constructBuilder = ArqSparqlBuilder.construct();
			WhereHandler whereHandler = constructBuilder.getWhereHandler();
			Pair<Var, Var> vars = getVars(constructBuilder);

			Expr filter = new E_OneOf(new ExprVar(vars.getLeft()),
					getFilter(true, functions));
			whereHandler.addFilter(filter);

			Triple where = new Triple(vars.getRight(), vars.getLeft(),
					JenaUtils.makeNode(bo));
			whereHandler.addWhere(where);

			Triple construct = new Triple(vars.getRight(), vars.getLeft(),
					JenaUtils.makeNode(bo));
			constructBuilder.addConstruct(construct);
			return constructBuilder.build();
		}

		/**
		 * The outgoing counterpart, with bo as subject and the left side of the concrete
		 * properties.
		 */
		private Query buildQuery(CopyHelperFunction... functions) {
			ConstructBuilder constructBuilder = ArqSparqlBuilder.construct();
			WhereHandler whereHandler = constructBuilder.getWhereHandler();
			Pair<Var, Var> vars = getVars(constructBuilder);

			Expr filter = new E_OneOf(new ExprVar(vars.getLeft()),
					getFilter(false, functions));
			whereHandler.addFilter(filter);

			Triple where = new Triple(JenaUtils.makeNode(bo), vars.getLeft(),
					vars.getRight());
			whereHandler.addWhere(where);
			Triple construct = new Triple(JenaUtils.makeNode(bo), vars.getLeft(),
					vars.getRight());

			constructBuilder.addConstruct(construct);
			return constructBuilder.build();
		}

		/**
		 * Drops objects that are already in the shared set and adds the rest before recursing. If
		 * A copies B, B copies C and C copies B, then A's pass adds B, B's pass adds C, and C's
		 * pass finds B already present and goes no deeper.
		 */
		private CopyBoQueries buildRecursively(CopyHelperFunction function) {
			CopyBoQueries result = new CopyBoQueries();

			Set<RDFNode> dependentObjectsToCopy = helperFunctions
					.getRelatedObjectsFunction(
							Sets.union(ignoreAttributes, ignoreAttributesInverse)).apply(
							function.get());

			Sets.SetView<RDFNode> intersection = Sets.intersection(
					dependentObjectsToCopy, ignoreBusinessObjects);
			if (!intersection.isEmpty()) {
				LOGGER.trace(
						"Found circle in Copy dependency computation, objects affected: {}",
						intersection);
			}
			dependentObjectsToCopy.removeAll(ignoreBusinessObjects);
			ignoreBusinessObjects.addAll(dependentObjectsToCopy);

			for (RDFNode dependent : dependentObjectsToCopy) {
				InternalCopyConstructBuilder recBuilder = new InternalCopyConstructBuilder(
						ctx);
				result.addAll(recBuilder
						.bo(JenaUtils.node2BO(dependent.asNode()))
						.ignoreAttributesForRecursion(ignoreAttributes,
								ignoreAttributesInverse)
						.ignoreBusinessObjectsForRecursion(ignoreBusinessObjects)
						.build());
			}

			return result;
		}

		/**
		 * rdf:type always heads the IN list, so type triples are copied and the list is never
		 * empty. The results are copied into a HashSet because the helper returns immutable sets.
		 */
		private ExprList getFilter(boolean inverse, CopyHelperFunction... functions) {
			ExprList propertyReferenceFilter = new ExprList();
			propertyReferenceFilter.add(NodeValue.makeNode(RDF.type.asNode()));
			for (CopyHelperFunction function : functions) {
				Set<Node> concreteRelations;
				if (inverse) {
					concreteRelations = Sets
							.newHashSet(helperFunctions.extractConcreteProperties
									.apply(function.get()).getRight());
					if (ignoreAttributesInverse != null)
						concreteRelations.removeAll(ignoreAttributesInverse);
				} else {
					concreteRelations = Sets
							.newHashSet(helperFunctions.extractConcreteProperties
									.apply(function.get()).getLeft());
					if (ignoreAttributes != null)
						concreteRelations.removeAll(ignoreAttributes);
				}

				for (Node concreteRelation : concreteRelations) {
					propertyReferenceFilter.add(NodeValue
							.makeNode(concreteRelation));
				}
			}
			return propertyReferenceFilter;
		}

		public QueryBuilder ignoreAttributes(Set<BusinessAttribute> ignoreAttributes) {
			if (ignoreAttributes != null) {
				this.ignoreAttributes.addAll(JenaUtils.makeNodes(ignoreAttributes));
				for (Node ba : this.ignoreAttributes) {
					// Loops over all attributes gathered so far, not just the new ones, and the
					// set absorbs any repeated inverses.
					Node inverse = schemaData.getInverses().get(ba);
					if (inverse != null) {
						this.ignoreAttributesInverse.add(inverse);
					}
				}
			}
			return this;
		}

		private QueryBuilder ignoreAttributesForRecursion(Set<Node> ignoreAttributes,
				Set<Node> ignoreAttributesInverse) {
			this.ignoreAttributes.addAll(ignoreAttributes);
			this.ignoreAttributesInverse.addAll(ignoreAttributesInverse);
			return this;
		}

		/**
		 * Adds to the outer instance's set, which every QueryBuilder of that instance and all its
		 * recursion share; a null argument adds nothing.
		 */
		public QueryBuilder ignoreBusinessObjects(Set<BusinessObject> ignoreBOs)
				throws PlatformException {
			if (ignoreBOs != null) {
				for (BusinessObject ignoreBO : ignoreBOs) {
					ignoreBusinessObjects
							.add(JenaUtils.getResource(ctx, ignoreBO));
				}
			}
			return this;
		}

		// shares the caller's ignore set so that recursion detects cycles
		private QueryBuilder ignoreBusinessObjectsForRecursion(
				Set<RDFNode> ignoreBOs) {
			// A new recursive builder starts with an empty set, so this only fires if objects were
			// added earlier, which the replacement would discard.
			if (!ignoreBusinessObjects.isEmpty())
				throw new PlatformRuntimeException(
						"Preventing assigning not empty BOs to ignore from being re-assigend");
			ignoreBusinessObjects = ignoreBOs;

			return this;
		}
	}
}
