/*
 * Works out, for one business object, which properties a copy should include: attribute,
 * annotation, reference-relation and copy-relation nodes. It also finds the objects reached from
 * that object through given relations. Every property set comes from the object's rdf:type values
 * in the root model, read by getBusinessTypes, and from the schema types that bts2bts returns for
 * each of those types. The function fields read ctx, schema and bo only when they are invoked, so
 * they work once the constructor has assigned them. extractConcreteProperties turns generic
 * relation nodes into concrete taxonomy properties and their inverses.
 */
package com.er.platform.commands.copy;

import com.er.platform.PlatformContext;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.AnnotationProperty;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyHelperFunctionImpl {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(CopyHelperFunctionImpl.class);

	private final PlatformContext ctx;
	private final StaticSchema schema;
	/**
	 * The object every function of this instance is evaluated for; it never changes after
	 * construction.
	 */
	private final BusinessObject bo;

	/**
	 * For each of bo's types, walks every type that bts2bts returns and gathers its attribute
	 * nodes. The immutable builder removes duplicates when two types share an attribute, and an
	 * untyped object yields an empty set.
	 */
	CopyHelperFunction getBDAs = new CopyHelperFunction() {

		@Override
		public Set<Node> get() {
			StaticSchema schema = Utils.getSchema(ctx);
			Set<Resource> businessTypes = getBusinessTypes.apply(bo);
			LOGGER.trace("Bo is of types: {}", businessTypes);

			ImmutableSet.Builder<Node> bdaBuilder = ImmutableSet.builder();
			for (Resource type : businessTypes) {
				for (BusinessType parentType : schema
						.bts2bts(JenaUtils.resource2businessType(type))) {
					bdaBuilder.addAll(JenaUtils.makeNodes(schema
							.bts2bdas(parentType)));
				}
			}
			return bdaBuilder.build();
		}

	};

	/**
	 * Returns every annotation property of the root model, whatever bo is, by draining the
	 * iterator.
	 */
	CopyHelperFunction getAnnotations = new CopyHelperFunction() {

		@Override
		public Set<Node> get() {
			OntModel rootModel = Utils.getRootModel(ctx);
			ImmutableSet.Builder<Node> builder = ImmutableSet.builder();
			ExtendedIterator<AnnotationProperty> annotations = rootModel
					.listAnnotationProperties();
			while (annotations.hasNext()) {
				builder.add(annotations.next().asNode());
			}
			return builder.build();
		}

	};

	/**
	 * Uses the same type walk as getBDAs, but each schema type contributes the relations
	 * getCopyReferenceRelations returns for it. These nodes are expanded into concrete properties
	 * later by extractConcreteProperties.
	 */
	CopyHelperFunction getBRAsToRefrence = new CopyHelperFunction() {

		@Override
		public Set<Node> get() {
			Set<Resource> businessTypes = getBusinessTypes.apply(bo);
			LOGGER.trace("Bo is of types: {}", businessTypes);

			ImmutableSet.Builder<Node> relationsBuilder = ImmutableSet
					.builder();
			for (Resource type : businessTypes) {
				for (BusinessType parentType : schema
						.bts2bts(JenaUtils.resource2businessType(type))) {
					Set<Node> relevantRelations = PlatformFunctions.getCopyReferenceRelations
							.apply(JenaUtils.makeNode(parentType));
					LOGGER.trace(
							"Parent type {} gives following relations for copy: {}",
							parentType, relevantRelations);
					relationsBuilder.addAll(relevantRelations);

				}
			}
			return relationsBuilder.build();
		}

	};

	/**
	 * Like getBRAsToRefrence but built from getCopyFullRelations; the recursive copy also follows
	 * these relations to find dependent objects.
	 */
	CopyHelperFunction getBRAsToCopy = new CopyHelperFunction() {

		@Override
		public Set<Node> get() {
			StaticSchema schema = Utils.getSchema(ctx);
			Set<Resource> businessTypes = getBusinessTypes.apply(bo);
			LOGGER.trace("Bo is of types: {}", businessTypes);
			ImmutableSet.Builder<Node> relationsBuilder = ImmutableSet
					.builder();
			for (Resource type : businessTypes) {

				for (BusinessType parentType : schema
						.bts2bts(JenaUtils.resource2businessType(type))) {

					Set<Node> relevantRelations = PlatformFunctions.getCopyFullRelations
							.apply(JenaUtils.makeNode(parentType));
					LOGGER.trace(
							"Parent type {} gives following relations for copy: {}",
							parentType, relevantRelations);
					relationsBuilder.addAll(relevantRelations);
				}
			}
			return relationsBuilder.build();
		}

	};

	/**
	 * Matches triples (bo, rdf:type, any) in the root model graph and drops those the
	 * named-individual filter accepts. It then maps the remaining objects to resources. If all of
	 * an object's types are filtered out, every type-driven function returns an empty set.
	 */
	Function<BusinessObject, Set<Resource>> getBusinessTypes = new Function<BusinessObject, Set<Resource>>() {

		public Set<Resource> apply(BusinessObject bo) {
			ImmutableSet.Builder<Resource> typeSet = ImmutableSet.builder();
			ExtendedIterator<Resource> types = Utils.getRootModel(ctx)
					.getGraph()
					.find(NodeFactory.createURI(bo.getUriAsString()), RDF.type
							.asNode(), Node.ANY)
					.filterDrop(PlatformFilters.tripleObjectIsNamedIndividual)
					.mapWith(Triple.getObject).mapWith(PlatformMappers.nodesAsRes);
			typeSet.addAll(types);
			return typeSet.build();
		}

	};

	/**
	 * Left holds the concrete properties to follow out of bo; right holds the inverses to follow
	 * into bo, which only includes, includedBy and contains supply.
	 */
	Function<Set<Node>, Pair<Set<Node>, Set<Node>>> extractConcreteProperties = new Function<Set<Node>, Pair<Set<Node>, Set<Node>>>() {

		public Pair<Set<Node>, Set<Node>> apply(
				Set<Node> relevantBusinessRelations) {

			ImmutableSet.Builder<Node> relationBuilder = ImmutableSet.builder();
			ImmutableSet.Builder<Node> inverseRelationBuilder = ImmutableSet
					.builder();
			for (Node relationNode : relevantBusinessRelations) {

				if (relationNode.equals(Platform.Nodes.includes)) {
					relationBuilder.addAll(schema.taxonomy()
							.getIncludesRelations());
					inverseRelationBuilder.addAll(schema.taxonomy()
							.getIncludedByRelations());
				}

				if (relationNode.equals(Platform.Nodes.includedBy)) {
					relationBuilder.addAll(schema.taxonomy()
							.getIncludedByRelations());
					inverseRelationBuilder.addAll(schema.taxonomy()
							.getIncludesRelations());
				}

				if (relationNode.equals(Platform.Nodes.contains)) {
					relationBuilder.addAll(schema.taxonomy()
							.getContainsRelations());
					inverseRelationBuilder.addAll(schema.taxonomy()
							.getContainedByRelations());
				}

				if (relationNode.equals(Platform.Nodes.defines)) {
					relationBuilder.addAll(schema.taxonomy()
							.getDefinesRelations());
				}

				if (relationNode.equals(Platform.Nodes.links)) {
					relationBuilder.addAll(schema.taxonomy()
							.getLinksRelations());
				}

				if (relationNode.equals(Platform.Nodes.has)) {
					relationBuilder.addAll(schema.taxonomy().getHasRelations());
				}

				if (relationNode.equals(Platform.Nodes.uses)) {
					relationBuilder.addAll(schema.taxonomy()
							.getUsesRelations());
				}

				// Only is is swapped for its concrete relations; every other node is also kept as
				// it stands. For {includes, x}, left is the includes relations plus includes and
				// x, and right is the includedBy relations.
				if (relationNode.equals(Platform.Nodes.is)) {
					relationBuilder.addAll(schema.taxonomy().getIsRelations());
				} else {
					relationBuilder.add(relationNode);
				}
			}

			Set<Node> objectsSet = relationBuilder.build();
			Set<Node> objectsSetInverse = inverseRelationBuilder.build();

			LOGGER.trace("Relevant concrete relations to be copied: {}",
					objectsSet);
			LOGGER.trace(
					"Relevant concrete inverse relations to be copied: {}",
					objectsSetInverse);

			return Pair.of(objectsSet, objectsSetInverse);
		}
	};

	/**
	 * Runs one SELECT per given relation against the root model and collects the value bound to
	 * the variable that the helper returns. The same filterProperties go to the helper for every
	 * relation.
	 */
	public class RelatedObjects implements
			Function<Set<Node>, Set<RDFNode>> {

		private final Set<Node> filterProperties;

		public RelatedObjects(Set<Node> filterProperties) {
			this.filterProperties = filterProperties;
		}

		public Set<RDFNode> apply(Set<Node> relations) {
			// A mutable HashSet, because the caller removes entries from the returned set.
			Set<RDFNode> related = Sets.newHashSet();
			for (Node prop : relations) {

				Pair<Query, Var> query = SPARQLHelper
						.getSparqlRelatedObjectsWithPropertyFilter(
								JenaUtils.makeNode(bo), prop, filterProperties);
				LOGGER.debug("Finding related objects to copy using {}",
						query.getLeft());
				List<Map<String, RDFNode>> result = SPARQLHelper
						.executeSelectWithResultList(query.getLeft(),
								Utils.getRootModel(ctx), null);
				for (Map<String, RDFNode> resultEl : result) {
					related.add(resultEl.get(query.getRight().getVarName()));
				}

			}
			// remove self-reference
			related.remove(JenaUtils.getResource(ctx, bo));
			LOGGER.debug("Found related objects to copy {}", related);
			return related;
		};

	}

	/**
	 * The schema is captured once here, while ctx and bo are read later by the function fields.
	 */
	public CopyHelperFunctionImpl(PlatformContext ctx, BusinessObject bo) {
		this.ctx = ctx;
		this.schema = Utils.getSchema(ctx);
		this.bo = bo;
	}

	/**
	 * Each call yields a new RelatedObjects bound to this instance's bo.
	 */
	public RelatedObjects getRelatedObjectsFunction(Set<Node> filterProperties) {
		return new RelatedObjects(filterProperties);
	}
}
