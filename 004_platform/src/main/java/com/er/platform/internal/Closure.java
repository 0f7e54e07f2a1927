/*
 * Computes sets of class and property nodes from an ontology model by reading its subclass,
 * subproperty, inverse and rule data, and offers helpers that turn instance triples into type and
 * inclusion maps. calcSchemaData is the entry point: it runs the class, data-property and
 * relation-property calculations and the meta-attribute search, then bundles the results into
 * SchemaData. SchemaData forwards each getter to one of three holders. flattenInclusions then
 * walks an inclusion map, such as one built from individual2inclusions, depth-first from a root.
 * The methods share no state apart from the logger.
 */
package com.er.platform.internal;

import com.clarkparsia.pellet.rules.model.Rule;
import com.clarkparsia.pellet.rules.model.RuleAtom;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Map1s;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.jenaext.PlatformPredicates;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.mindswap.pellet.jena.PelletInfGraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Closure {

	/**
	 * Holds the class sets built by calcClassData; the constructor keeps the given collections as
	 * references, so later changes to them show through the getters.
	 */
	public static class ClassData {
		private final Set<Node> attributionClasses;
		private final Set<Node> primaryClasses;
		private final Set<Node> dependentClasses;
		private final Set<Node> transientClasses;
		private final Set<Node> terminalClasses;
		/**
		 * Maps a class to the operands of each union class among its direct superclasses; classes
		 * with no such superclass have no entry.
		 */
		private final Map<Node, Collection<Node>> complexSuperClasses;

		public ClassData(final Set<Node> attributionClasses, final Set<Node> primaryClasses, final Set<Node> dependentClasses, final Set<Node> transientClasses, final Set<Node> terminalClasses, final Map<Node, Collection<Node>> complexSuperClasses) {
			this.attributionClasses = attributionClasses;
			this.primaryClasses = primaryClasses;
			this.dependentClasses = dependentClasses;
			this.transientClasses = transientClasses;
			this.terminalClasses = terminalClasses;
			this.complexSuperClasses = complexSuperClasses;
		}

		public Set<Node> getAttributionClasses() {
			return this.attributionClasses;
		}

		public Map<Node, Collection<Node>> getComplexSuperClasses() {
			return this.complexSuperClasses;
		}

		public Set<Node> getDependentClasses() {
			return this.dependentClasses;
		}

		public Set<Node> getPrimaryClasses() {
			return this.primaryClasses;
		}

		public Set<Node> getTerminalClasses() {
			return this.terminalClasses;
		}

		public Set<Node> getTransientClasses() {
			return this.transientClasses;
		}

	}

	/**
	 * Holds the data-property sets built by calcDataPropertyData.
	 */
	public static class DataPropertyData {
		private final Set<Node> dataAttributes;
		private final Set<Node> calculationProperties;
		/**
		 * Those calculation properties that occur as a predicate in some rule body; empty when the
		 * model graph is not a PelletInfGraph.
		 */
		private final Set<Node> depCalculationProperties;
		private final Set<Node> materializationProperties;
		private final Set<Node> nonRecalculatableProperties;
		/**
		 * The subset of dataAttributes that PlatformPredicates.isFunctional keeps for the model.
		 */
		private final Set<Node> functionalProperties;

		/**
		 * Parameter order differs from field order: calculation, dependent calculation,
		 * materialization, non-recalculatable, data attributes, functional; callers must pass them
		 * in this order.
		 */
		public DataPropertyData(final Set<Node> calculationProperties, final Set<Node> depCalculationProperties, final Set<Node> materializationProperties, final Set<Node> nonRecalculatableProperties, final Set<Node> dataAttributes,
				final Set<Node> functionalProperties) {
			this.calculationProperties = calculationProperties;
			this.materializationProperties = materializationProperties;
			this.dataAttributes = dataAttributes;
			this.depCalculationProperties = depCalculationProperties;
			this.nonRecalculatableProperties = nonRecalculatableProperties;
			this.functionalProperties = functionalProperties;
		}

		public Set<Node> getCalculationProperties() {
			return this.calculationProperties;
		}

		public Set<Node> getDataAttributes() {
			return this.dataAttributes;
		}

		public Set<Node> getDepCalculationProperties() {
			return this.depCalculationProperties;
		}

		public Set<Node> getFunctionalProperties() {
			return this.functionalProperties;
		}

		public Set<Node> getMaterializationProperties() {
			return this.materializationProperties;
		}

		public Set<Node> getNonRecalculatableProperties() {
			return this.nonRecalculatableProperties;
		}

	}

	/**
	 * Holds the relation-property sets built by calcRelationPropertyData, plus the inverse map and
	 * a union of all nine category sets.
	 */
	public static class RelationPropertyData {
		private final Set<Node> containsRelations;
		private final Set<Node> containedByRelations;
		private final Set<Node> includesRelations;
		private final Set<Node> includedByRelations;
		private final Set<Node> definesRelations;
		private final Set<Node> hasRelations;
		private final Set<Node> isRelations;
		/**
		 * Union of the nine category sets, filled once in the constructor.
		 */
		private final Set<Node> relations;
		/**
		 * Maps the object of an owl:inverseOf statement to its named subject; see inverses.
		 */
		private final Map<Node, Node> inverses;
		private final Set<Node> linksRelations;
		private final Set<Node> usesRelations;

		/**
		 * relations is a snapshot taken here, so nodes added to a category set afterwards do not
		 * appear in getRelations.
		 */
		public RelationPropertyData(final Set<Node> containsRelations, final Set<Node> containedByRelations, final Set<Node> includesRelations, final Set<Node> includedByRelations, final Set<Node> definesRelations,
				final Set<Node> hasRelations, final Set<Node> isRelations, final Set<Node> linksRelations, final Set<Node> usesRelations, final Map<Node, Node> inverses) {
			this.containsRelations = containsRelations;
			this.containedByRelations = containedByRelations;
			this.includesRelations = includesRelations;
			this.includedByRelations = includedByRelations;
			this.definesRelations = definesRelations;
			this.hasRelations = hasRelations;
			this.isRelations = isRelations;
			this.linksRelations = linksRelations;
			this.usesRelations = usesRelations;
			this.inverses = inverses;
			this.relations = Sets.newHashSet();
			this.relations.addAll(containsRelations);
			this.relations.addAll(containedByRelations);
			this.relations.addAll(includesRelations);
			this.relations.addAll(includedByRelations);
			this.relations.addAll(definesRelations);
			this.relations.addAll(hasRelations);
			this.relations.addAll(isRelations);
			this.relations.addAll(linksRelations);
			this.relations.addAll(usesRelations);
		}

		public Set<Node> getContainedByRelations() {
			return this.containedByRelations;
		}

		public Set<Node> getContainsRelations() {
			return this.containsRelations;
		}

		public Set<Node> getDefinesRelations() {
			return this.definesRelations;
		}

		public Set<Node> getHasRelations() {
			return this.hasRelations;
		}

		public Set<Node> getIncludedByRelations() {
			return this.includedByRelations;
		}

		public Set<Node> getIncludesRelations() {
			return this.includesRelations;
		}

		public Map<Node, Node> getInverses() {
			return this.inverses;
		}

		/**
		 * Returns the subproperty set of the opposite direction for the four containment and
		 * inclusion base relations; for example includes gives includedByRelations and containedBy
		 * gives containsRelations. Any other relation gives an empty immutable set. The node's URI
		 * is used to build the resource that is compared.
		 */
		public Set<Node> getInverseSubRelations(final Node relation) {
			Resource node = ResourceFactory.createResource(relation.getURI());

			if (Platform.includes.equals(node)) {
				return this.includedByRelations;
			}
			else if (Platform.includedBy.equals(node)) {
				return this.includesRelations;
			}
			else if (Platform.containedBy.equals(node)) {
				return this.containsRelations;
			}
			else if (Platform.contains.equals(node)) {
				return this.containedByRelations;
			}
			else {
				return ImmutableSet.of();
			}
		}

		public Set<Node> getIsRelations() {
			return this.isRelations;
		}

		public Set<Node> getLinksRelations() {
			return this.linksRelations;
		}

		public Set<Node> getRelations() {
			return this.relations;
		}

		/**
		 * Returns the subproperty set for a base relation, for example defines gives
		 * definesRelations. The uses relation has no branch here and falls to the empty set, so
		 * its set is reached only through getUsesRelations.
		 */
		public Set<Node> getSubRelations(final Node relation) {
			Resource node = ResourceFactory.createResource(relation.getURI());

			if (Platform.includes.equals(node)) {
				return this.includesRelations;
			}
			else if (Platform.includedBy.equals(node)) {
				return this.includedByRelations;
			}
			else if (Platform.containedBy.equals(node)) {
				return this.containedByRelations;
			}
			else if (Platform.contains.equals(node)) {
				return this.containsRelations;
			}
			else if (Platform.defines.equals(node)) {
				return this.definesRelations;
			}
			else if (Platform.is.equals(node)) {
				return this.isRelations;
			}
			// hasProduct is excluded from the effective has relations
			else if (Platform.has.equals(node)) {
				// Sets.difference returns a view, so this result follows later changes to
				// hasRelations rather than being a copy.
				return Sets.difference(this.hasRelations, Collections.singleton(Application.Nodes.hasProduct));
			}
			else if (Platform.links.equals(node)) {
				return this.linksRelations;
			}
			else {
				return ImmutableSet.of();
			}
		}

		public Set<Node> getUsesRelations() {
			return this.usesRelations;
		}
	}

	/**
	 * Single access point for all schema sets; each getter delegates to the class, data-property
	 * or relation holder, except metaAttributes, which it keeps itself.
	 */
	public static class SchemaData {
		private final ClassData classData;
		private final DataPropertyData dataPropData;
		private final RelationPropertyData relPropData;
		private final Set<Node> metaAttributes;

		public SchemaData(final ClassData classData, final DataPropertyData dataPropData, final RelationPropertyData relPropData, final Set<Node> metaAttributes) {
			this.classData = classData;
			this.dataPropData = dataPropData;
			this.relPropData = relPropData;
			this.metaAttributes = metaAttributes;
		}

		public Set<Node> getAttributionClasses() {
			return this.classData.getAttributionClasses();
		}

		public Set<Node> getCalculationProperties() {
			return this.dataPropData.getCalculationProperties();
		}

		public Map<Node, Collection<Node>> getComplexSuperClasses() {
			return this.classData.getComplexSuperClasses();
		}

		public Set<Node> getContainedByRelations() {
			return this.relPropData.getContainedByRelations();
		}

		public Set<Node> getContainsRelations() {
			return this.relPropData.getContainsRelations();
		}

		public Set<Node> getDataAttributes() {
			return this.dataPropData.getDataAttributes();
		}

		public Set<Node> getDefinesRelations() {
			return this.relPropData.getDefinesRelations();
		}

		public Set<Node> getDepCalculationProperties() {
			return this.dataPropData.getDepCalculationProperties();
		}

		public Set<Node> getDependentClasses() {
			return this.classData.getDependentClasses();
		}

		public Set<Node> getFunctionalProperties() {
			return this.dataPropData.getFunctionalProperties();
		}

		public Set<Node> getHasRelations() {
			return this.relPropData.getHasRelations();
		}

		public Set<Node> getIncludedByRelations() {
			return this.relPropData.getIncludedByRelations();
		}

		public Set<Node> getIncludesRelations() {
			return this.relPropData.getIncludesRelations();
		}

		public Map<Node, Node> getInverses() {
			return this.relPropData.getInverses();
		}

		public Set<Node> getInverseSubRelations(final Node relation) {
			return this.relPropData.getInverseSubRelations(relation);
		}

		public Set<Node> getIsRelations() {
			return this.relPropData.getIsRelations();
		}

		public Set<Node> getLinksRelations() {
			return this.relPropData.getLinksRelations();
		}

		public Set<Node> getMaterializationProperties() {
			return this.dataPropData.getMaterializationProperties();
		}

		public Set<Node> getMetaAttributes() {
			return this.metaAttributes;
		}

		public Set<Node> getNonRecalculatableProperties() {
			return this.dataPropData.getNonRecalculatableProperties();
		}

		public Set<Node> getPrimaryClasses() {
			return this.classData.getPrimaryClasses();
		}

		/**
		 * Returns the union built in the RelationPropertyData constructor.
		 */
		public Set<Node> getRelationProperties() {
			return this.relPropData.getRelations();
		}

		public Set<Node> getSubRelations(final Node relation) {
			return this.relPropData.getSubRelations(relation);
		}

		public Set<Node> getTerminalClasses() {
			return this.classData.getTerminalClasses();
		}

		public Set<Node> getTransientClasses() {
			return this.classData.getTransientClasses();
		}

		public Set<Node> getUsesRelations() {
			return this.relPropData.getUsesRelations();
		}

	}

	private static final Logger LOGGER = LoggerFactory.getLogger(Closure.class);

	/**
	 * Fills smm with parent to child edges below rootClass, using the reasoner's directSubClassOf
	 * statements after dropping those PlatformFilters.statementSubjectIsNothing matches. Each edge
	 * is added before recursing. A child is expanded only if it is not yet a key, which stops
	 * repeated walks and loops. For example, A direct under BusinessType and B direct under A
	 * gives {BusinessType: [A], A: [B]}. B has no children, so it never becomes a key.
	 */
	static void buildClassHierarchy(final SetMultimap<Node, Node> smm, final Model srm, final RDFNode rootClass) {
		ExtendedIterator<Statement> stmts = srm.listStatements(null, ReasonerVocabulary.directSubClassOf, rootClass).filterDrop(PlatformFilters.statementSubjectIsNothing);

		while (stmts.hasNext()) {
			Statement stmt = stmts.next();
			Resource childClassRes = stmt.getSubject();
			Node childClass = childClassRes.asNode();
			Node parentClass = stmt.getObject().asNode();

			smm.put(parentClass, childClass);

			if (!smm.containsKey(childClass)) {
				buildClassHierarchy(smm, srm, childClassRes);
			}
		}
	}

	/**
	 * Each set comes from the model alone, so the six calculations are independent of one another.
	 */
	private static ClassData calcClassData(final OntModel m) {
		Set<Node> attributionClasses = subClassClosure(Platform.Attribution, m);
		Set<Node> primaryClasses = subClassClosure(Platform.Primary, m);
		Set<Node> dependentClasses = subClassClosure(Platform.Dependent, m);
		Set<Node> transientClasses = subClassClosure(Platform.Transient, m);
		Set<Node> terminalClasses = terminalClasses(m);
		Map<Node, Collection<Node>> complexSuperClasses = complexSuperClasses(m);

		return new ClassData(attributionClasses, primaryClasses, dependentClasses, transientClasses, terminalClasses, complexSuperClasses);
	}

	private static DataPropertyData calcDataPropertyData(final OntModel m) {
		Set<Node> materializationProperties = subPropertyClosure(Platform.materialization, m);
		Set<Node> calculationProperties = subPropertyClosure(Platform.calculation, m);
		// Must follow the calculation set above, since dependent properties are filtered against
		// it.
		Set<Node> depCalculationProperties = calcDepDataProperty(m, calculationProperties);
		Set<Node> nonRecalculatableProperties = subPropertyClosure(Platform.nonRecalculatable, m);
		Set<Node> dataAttributes = subPropertyClosure(Platform.businessData, m);
		Set<Node> functionalProperties = ImmutableSet.copyOf(Sets.filter(dataAttributes, PlatformPredicates.isFunctional(m)));

		return new DataPropertyData(calculationProperties, depCalculationProperties, materializationProperties, nonRecalculatableProperties, dataAttributes, functionalProperties);
	}

	/**
	 * Reads the rule base only when the model's graph is a PelletInfGraph; otherwise it returns an
	 * empty mutable set. Each predicate in each rule body is turned into a URI node from its
	 * string form and kept if it is among srcProperties. For example, a rule whose body uses
	 * calculation property p adds p, while a body predicate that is not a calculation property is
	 * ignored.
	 */
	private static Set<Node> calcDepDataProperty(final OntModel m, final Set<Node> srcProperties) {
		Set<Node> depCalculationProperties = Sets.newHashSet();
		Graph g = m.getGraph();

		if (g instanceof PelletInfGraph) {
			PelletInfGraph pelletGraph = (PelletInfGraph) g;
			Set<Rule> rules = pelletGraph.getKB().getRules();

			for (Rule rule : rules) {
				Collection<? extends RuleAtom> conditions = rule.getBody();

				for (RuleAtom condition : conditions) {
					Node n = NodeFactory.createURI(condition.getPredicate().toString());

					if (srcProperties.contains(n)) {
						depCalculationProperties.add(n);
					}
				}
			}

			LOGGER.debug("Dependent properties: {}", depCalculationProperties.toString());
		}

		return depCalculationProperties;
	}

	/**
	 * Collects every sub-property of the business meta-attribute by repeating until nothing new
	 * appears, then drops the super property itself and maps the rest to nodes. For example, with
	 * S over P and P over Q: the first pass gives {S,P} and the second gives {S,P,Q}. The third
	 * pass expands only Q, finds nothing new and returns {P,Q}.
	 */
	private static Set<Node> calcMetaAttributes(final OntModel m) {
		OntProperty superAttribute = m.getAnnotationProperty(Platform.businessmetaattribute.getURI());
		Set<OntProperty> attributes = Sets.newHashSet(superAttribute);
		Set<OntProperty> processedAttributes = Sets.newHashSet();

		while (true) {
			Set<OntProperty> subAttributes = Sets.newHashSet(attributes);

			// Only properties not yet expanded are asked for sub-properties, so each is listed
			// once.
			for (OntProperty attribute : Sets.difference(attributes, processedAttributes)) {
				subAttributes.addAll(attribute.listSubProperties().toSet());
			}

			// An unchanged set means a fixed point; the filter on Resource keeps only elements
			// that can be mapped to a node.
			if (attributes.equals(subAttributes)) {
				return FluentIterable.from(subAttributes).filter(Predicates.not(Predicates.equalTo(superAttribute))).filter(Resource.class).transform(Map1s.adapt(PlatformMappers.resourceAsNode)).toSet();
			}

			processedAttributes.addAll(attributes);
			attributes.addAll(subAttributes);
		}
	}

	/**
	 * Builds one subproperty set per base relation, plus the inverse map; these calculations do
	 * not depend on one another.
	 */
	private static RelationPropertyData calcRelationPropertyData(final OntModel m) {
		Set<Node> containsRelations = subPropertyClosure(Platform.contains, m);
		Set<Node> containedByRelations = subPropertyClosure(Platform.containedBy, m);
		Set<Node> includesRelations = subPropertyClosure(Platform.includes, m);
		Set<Node> includedByRelations = subPropertyClosure(Platform.includedBy, m);
		Set<Node> definesRelations = subPropertyClosure(Platform.defines, m);
		Set<Node> hasRelations = subPropertyClosure(Platform.has, m);
		Set<Node> isRelations = subPropertyClosure(Platform.is, m);
		Set<Node> linksRelations = subPropertyClosure(Platform.links, m);
		Set<Node> usesRelations = subPropertyClosure(Platform.uses, m);
		Map<Node, Node> inverses = inverses(m);

		return new RelationPropertyData(containsRelations, containedByRelations, includesRelations, includedByRelations, definesRelations, hasRelations, isRelations, linksRelations, usesRelations, inverses);
	}

	/**
	 * Runs the four calculations on the same model and wraps them; the results are computed fresh
	 * on each call.
	 */
	public static SchemaData calcSchemaData(final OntModel m) {
		ClassData classData = calcClassData(m);
		DataPropertyData dataPropData = calcDataPropertyData(m);
		RelationPropertyData relPropData = calcRelationPropertyData(m);
		Set<Node> metaAttributes = calcMetaAttributes(m);

		return new SchemaData(classData, dataPropData, relPropData, metaAttributes);
	}

	/**
	 * Checks only direct superclasses of each class, and only union classes among them. For
	 * example, C as a direct subclass of (A or B) gives C -> [A, B]. The result is the immutable
	 * set-multimap's map view.
	 */
	private static Map<Node, Collection<Node>> complexSuperClasses(final OntModel m) {
		ImmutableMultimap.Builder<Node, Node> builder = ImmutableSetMultimap.builder();
		ExtendedIterator<OntClass> classes = m.listClasses();

		while (classes.hasNext()) {
			OntClass clazz = classes.next();
			ExtendedIterator<OntClass> superClasses = clazz.listSuperClasses(true);

			while (superClasses.hasNext()) {
				OntClass superClass = superClasses.next();

				if (superClass.isUnionClass()) {
					ExtendedIterator<? extends OntClass> operands = superClass.asUnionClass().listOperands();

					while (operands.hasNext()) {
						builder.put(clazz.asNode(), operands.next().asNode());
					}
				}
			}
		}

		return builder.build().asMap();
	}

	/**
	 * Returns a one-element set holding just the root when the map has no entry for it. For
	 * example, R -> {A} and A -> {B, R} gives [R, A, B]; R is already present, so it is not
	 * expanded again and the cycle ends.
	 */
	public static Set<Node> flattenInclusions(final Node root, final Map<Node, Set<Node>> inclusions) {
		Set<Node> s = new LinkedHashSet<Node>();
		s.add(root);

		if (!inclusions.containsKey(root)) {
			return s;
		}

		Set<Node> related = inclusions.get(root);

		// The root comes first, then each included node followed by what it includes, in
		// depth-first order; a node already in the set is neither added nor expanded again.
		for (Node n : related) {
			addInclusions(n, inclusions, s);
		}

		return s;
	}

	/**
	 * s.add is both the visited test and the insert; a node already seen, or one with no entry in
	 * the map, stops the recursion there.
	 */
	private static void addInclusions(final Node node, final Map<Node, Set<Node>> inclusions, final Set<Node> s) {
		if (!s.add(node) || !inclusions.containsKey(node)) {
			return;
		}

		for (Node n : inclusions.get(node)) {
			addInclusions(n, inclusions, s);
		}
	}

	/**
	 * Maps each individual to the individuals it includes or defines, based on the given triples.
	 */
	public static SetMultimap<Node, Node> individual2inclusions(final Iterator<Triple> triples, final Set<Node> includesRelations, final Set<Node> includedByRelations, final Set<Node> definesRelations) {
		// includedBy triples are reversed so the key is always the including side. For example, (x
		// includedBy y) gives y -> x. Only the first matching branch applies, and triples with
		// other predicates are ignored. The iterator is consumed.
		SetMultimap<Node, Node> smm = HashMultimap.create();

		while (triples.hasNext()) {
			Triple triple = triples.next();

			Node subject = triple.getSubject();
			Node predicate = triple.getPredicate();
			Node object = triple.getObject();

			if (includesRelations.contains(predicate)) {
				smm.put(subject, object);
			}
			else if (includedByRelations.contains(predicate)) {
				smm.put(object, subject);
			}
			else if (definesRelations.contains(predicate)) {
				smm.put(subject, object);
			}
		}

		return smm;
	}

	/**
	 * Keeps the triples PlatformFilters.triplePredicateIsType accepts, drops those
	 * tripleObjectIsNamedIndividual matches, and groups the remaining objects by subject. The
	 * returned map is a view of the multimap.
	 */
	static Map<Node, Set<Node>> individual2types(final Iterator<Triple> triples) {
		SetMultimap<Node, Node> smm = MultimapBuilder.hashKeys().hashSetValues().build();
		@SuppressWarnings("unchecked")
		ExtendedIterator<Triple> typeTriples = WrappedIterator.create(triples).filterKeep(PlatformFilters.triplePredicateIsType).filterDrop(PlatformFilters.tripleObjectIsNamedIndividual);

		while (typeTriples.hasNext()) {
			Triple triple = typeTriples.next();

			smm.put(triple.getSubject(), triple.getObject());
		}

		Map<Node, Set<Node>> m = Multimaps.asMap(smm);

		// The check avoids walking every entry when debug output is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("type assignments");

			for (Map.Entry<Node, Set<Node>> e : m.entrySet()) {
				LOGGER.debug(e.getKey() + " -> " + e.getValue());
			}
		}

		return m;
	}

	/**
	 * Each owl:inverseOf statement maps its object to its subject. For example, hasPart inverseOf
	 * partOf gives partOf -> hasPart. Statements with a blank subject are skipped, and when one
	 * object has several subjects the last one listed wins.
	 */
	static Map<Node, Node> inverses(final Model srm) {
		Map<Node, Node> m = new HashMap<Node, Node>();
		StmtIterator stmts = srm.listStatements(null, OWL2.inverseOf, (RDFNode) null);

		while (stmts.hasNext()) {
			Statement stmt = stmts.next();
			Node object = stmt.getObject().asNode();
			Node subject = stmt.getSubject().asNode();

			if (!subject.isBlank()) {
				m.put(object, subject);
			}
		}

		return m;
	}

	/**
	 * Lists the subjects of rdfs:subClassOf statements on the class, so the result is a full
	 * closure only if the model holds the entailed statements. Unlike subPropertyClosure, the
	 * class itself is not dropped, so it appears when the model states that it is a subclass of
	 * itself.
	 */
	public static Set<Node> subClassClosure(final Resource classResource, final Model srm) {
		Set<Node> subClassClosure = srm.listStatements(null, RDFS.subClassOf, classResource).filterDrop(PlatformFilters.statementSubjectIsNothing).mapWith(PlatformMappers.statementSubjectAsNode).toSet();

		LOGGER.debug("subClass closure of class '{}': {}", classResource, subClassClosure);

		return subClassClosure;
	}

	/**
	 * Lists the subjects of rdfs:subPropertyOf statements on the property. It drops the subjects
	 * matched by the two bottom-property filters and the property itself. For example, a model
	 * with p subPropertyOf has and has subPropertyOf has yields {p}.
	 */
	static Set<Node> subPropertyClosure(final Property property, final Model srm) {
		Set<Node> subPropertyClosure = srm.listStatements(null, RDFS.subPropertyOf, property).filterDrop(PlatformFilters.statementSubjectIsBottomObjectProperty).filterDrop(PlatformFilters.statementSubjectIsBottomDataProperty).filterDrop(PlatformFilters.statementSubjectIs(property))
				.mapWith(PlatformMappers.statementSubjectAsNode).toSet();

		LOGGER.debug("subProperty closure of property '{}': {}", property, subPropertyClosure);

		return subPropertyClosure;
	}

	/**
	 * Returns the classes that are children in the BusinessType hierarchy but never parents. With
	 * {BusinessType: [A], A: [B]}, the children are {A, B}, the keys are {BusinessType, A}, and
	 * the terminal set is {B}.
	 */
	static Set<Node> terminalClasses(final Model srm) {
		SetMultimap<Node, Node> smm = MultimapBuilder.hashKeys().hashSetValues().build();

		buildClassHierarchy(smm, srm, Platform.BusinessType);

		Map<Node, Set<Node>> classHierarchy = Multimaps.asMap(smm);
		ImmutableSet<Node> subClasses = FluentIterable.from(Iterables.concat(classHierarchy.values())).toSet();
		ImmutableSet<Node> terminalClasses = Sets.difference(subClasses, classHierarchy.keySet()).immutableCopy();

		LOGGER.debug("terminal classes: {}", terminalClasses);

		return terminalClasses;
	}

	public Set<Node> dataAttributes;
}
