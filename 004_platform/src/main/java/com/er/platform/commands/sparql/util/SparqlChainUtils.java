/*
 * Static helpers that build a SparqlDependencyChain of attribute calculations and navigate SPARQL
 * triple-path links through the root model. resolveChain starts from one business object attribute
 * and looks at each candidate in turn. It skips candidates that already have a correct result and
 * links candidates that are already in the chain to their parent. Each remaining candidate needs a
 * SPARQL query and a matching domain before it is added; its dependent triples are then resolved
 * recursively, and a node left with no valid children becomes a leaf. getSubject, getObjects and
 * their helpers follow a list of links from a business object, expanding one-or-more paths
 * transitively.
 */
package com.er.platform.commands.sparql.util;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.sparql.core.TriplePath;
import com.hp.hpl.jena.sparql.path.P_Link;
import com.hp.hpl.jena.sparql.path.P_OneOrMore1;
import com.hp.hpl.jena.sparql.path.Path;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparqlChainUtils {

	private final static Logger LOGGER = LoggerFactory.getLogger(SparqlChainUtils.class);

	/**
	 * Uses only the subject and predicate URIs of the triple and ignores its object, so it expects
	 * URI nodes in both positions.
	 */
	public static Function<Triple, Pair<BusinessObject, BusinessDataAttribute>> toPairs = new Function<Triple, Pair<BusinessObject, BusinessDataAttribute>>() {
		@Override
		public Pair<BusinessObject, BusinessDataAttribute> apply(Triple input) {
			BusinessObject depSubject = BusinessObject.create(input.getSubject().getURI());
			BusinessDataAttribute depAttr = BusinessDataAttribute.create(input.getPredicate().getURI());
			return Pair.of(depSubject, depAttr);
		}
	};

	/**
	 * Collects objects of one link for all subjects into one list; duplicates are kept, except
	 * for a transitive link.
	 */
	public static List<Node> getNextObjects(Collection<Node> subjects, TriplePath link, PlatformContext ctx) {
		// One list is threaded through all subjects, so for a plain link two subjects that both
		// point to C yield [C, C], while for a transitive link the duplicate check spans all
		// subjects and yields [C].
		List<Node> results = Lists.newArrayList();
		for (Node subject : subjects) {
			Resource subjectResource = ResourceFactory.createResource(subject.getURI());
			Property predicate = ResourceFactory.createProperty(getPredicate(link).getURI());
			results = getObjectsForSingleSubject(subjectResource, predicate,
					isTransitivePredicate(link), results, ctx);
		}
		return results;
	}

	/**
	 * Follows the links recursively in order, starting at the given subjects.
	 *
	 * @return the objects reached after the last link
	 */
	@SuppressWarnings("unchecked")
	public static List<Node> getObjects(List<Node> subjects, Iterator<TriplePath> links, PlatformContext ctx) {
		// Consumes one link per call. With links [p, q] and subjects [s], this returns the
		// q-objects of the p-objects of s; with no links left, the subjects are returned
		// unchanged.
		if (links.hasNext()) {
			TriplePath currentTriple = links.next();
			List<Node> nextSubjects = getNextObjects(subjects, currentTriple,
					ctx);
			return getObjects(nextSubjects, links, ctx);
		}
		return subjects;
	}

	/**
	 * For a transitive link, recurses from each newly found object; objects already in the
	 * results are not followed again.
	 */
	public static List<Node> getObjectsForSingleSubject(Resource subject, Property predicate, boolean isTransitive, List<Node> results, PlatformContext ctx) {
		NodeIterator nodes = Utils.getRootModel(ctx).listObjectsOfProperty(
				subject, predicate);
		while (nodes.hasNext()) {
			Node node = nodes.next().asNode();
			// For a transitive link, skipping nodes already collected stops the recursion from
			// looping on a cycle such as a to b to a.
			if (isTransitive && results.contains(node)) {
				continue;
			}
			results.add(node);

			if (isTransitive) {
				// The walk is depth-first, so each object's transitive descendants are appended
				// directly after it.
				results = getObjectsForSingleSubject(ResourceFactory.createResource(node.getURI()), predicate,
						isTransitive, results, ctx);
			}
		}
		return results;
	}

	/**
	 * Returns the predicate of a plain link and p for a one-or-more path p+; any other path shape
	 * yields null.
	 */
	public static Node getPredicate(TriplePath queryPath) {
		Node predicate = queryPath.getPredicate();
		if (predicate == null) {
			Path path = queryPath.getPath();
			if (path instanceof P_OneOrMore1) {
				P_OneOrMore1 ppath = (P_OneOrMore1) path;
				path = ppath.getSubPath();
				if (path instanceof P_Link) {
					predicate = ((P_Link) path).getNode();
				}
			}
		}
		return predicate;
	}

	public static List<Node> getSubject(BusinessObject businessObject,
			TriplePath queryPath, Node rootSubjectVar, PlatformContext ctx, List<TriplePath> objectLinks) {
		Node subjectVar = queryPath.getSubject();

		// A single forward pass in list order finds the reachable variables. With root ?x, the
		// links [?x p ?y, ?y q ?z] reach {?x, ?y, ?z}, but the reversed order reaches only {?x,
		// ?y}.
		Set<Node> reachableSubjects = Sets.newHashSet(rootSubjectVar);
		for (TriplePath triple : objectLinks) {
			if (reachableSubjects.contains(triple.getSubject())) {
				reachableSubjects.add(triple.getObject());
			}
		}

		if(!reachableSubjects.contains(subjectVar)) {
			throw new UnsupportedOperationException("Calculation not reachable from root subject: "+businessObject.getUriAsString());
		}

		// The traversal starts at the business object's URI and follows every link in objectLinks,
		// not only those leading to this path's subject.
		return getObjects(ImmutableList.of(NodeFactory.createURI(businessObject.getUriAsString())), objectLinks
				.iterator(), ctx);
	}

	/**
	 * Calendar attributes map to the XSD dateTime datatype; any other type is looked up in the
	 * TypeMapper by its class.
	 */
	public static RDFDatatype getType(BusinessDataAttribute businessAttribute, PlatformContext ctx) throws PlatformException {
		Type type = ctx
				.commandFactory().getDataAttrType()
				.businessAttribute(businessAttribute).execute();
		if (type.equals(Calendar.class)) {
			return TypeMapper.getInstance().getTypeByClass(XSDDateTime.class);
		} else {
			return TypeMapper.getInstance().getTypeByClass((Class) type);
		}
	}

	/**
	 * Returns true when the individual belongs to every declared domain class of the attribute, so
	 * an attribute with no domain always passes. A missing individual fails the precondition with
	 * a NullPointerException.
	 */
	public static boolean hasDomain(BusinessObject bo, BusinessDataAttribute bda, PlatformContext ctx) throws PlatformException {
		OntModel rootModel = Utils.getRootModel(ctx);
		DatatypeProperty predicate = rootModel.getDatatypeProperty(bda.getUriAsString());
		ExtendedIterator<? extends OntResource> domain = predicate.listDomain();
		Individual object = rootModel.getIndividual(bo.getUriAsString());
		Preconditions.checkNotNull(object, "BusinessObject: %s not existent in current context", bo.getUriAsString());
		boolean possible = true;
		// The loop stops at the first domain class the individual lacks.
		while(domain.hasNext() && possible) {
			OntClass clazz = domain.next().asClass();
			if(!object.hasOntClass(clazz)) {
				possible = false;
				LOGGER.trace("Found object not in domain of Sparql - domain of {} is {}, direct bo types are {}", bda.getId().getFragment(), clazz, object.listOntClasses(true));
			}
		}
		return possible;
	}

	public static boolean isTransitivePredicate(TriplePath queryPath) {
		Path path = queryPath.getPath();
		if (path instanceof P_OneOrMore1) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves the dependency chain starting from a single business object attribute.
	 */
	public static SparqlDependencyChain resolveChain(PlatformContext ctx, BusinessObject ivBbusinessObject,
			BusinessDataAttribute ivBusinessAttribute, SparqlDependencyChain chain, FlushableDelta resultGraph) throws PlatformException {
		// The single entry triple is resolved with no parent, so nothing becomes a leaf at the top
		// level even when it turns out invalid.
		return resolveChain(ctx, null, ImmutableList.of(FunctionalTriple.create(ivBbusinessObject, ivBusinessAttribute)),
				chain, resultGraph);
	}

	public static SparqlDependencyChain resolveChain(PlatformContext ctx, FunctionalTriple parent,
			Collection<FunctionalTriple> children, SparqlDependencyChain chain, FlushableDelta resultGraph) throws PlatformException {

		boolean validChildFound = false;

		for(FunctionalTriple child : children) {
			BusinessObject object = JenaUtils.node2BO(child.getSubject());
			BusinessDataAttribute attribute = JenaUtils.node2BDA(child.getPredicate());
			// A candidate that already has a correct result is neither added nor counted as a
			// valid child.
			if(Utils.getResultGraph(ctx).hasCorrectResult(object, attribute)) {
				LOGGER.trace("Bypassing calculation of {} - {} as result is already available.", object
						.getId().getFragment(), attribute.getId().getFragment());
				continue;
			}

			// A candidate already in the chain only gains another parent and counts as valid; it
			// is not expanded again.
			if(chain.contains(child)) {
				LOGGER.trace("No recursion for calculation of {} - {} as it is already queued." , object
						.getId().getFragment(), attribute.getId().getFragment());
				validChildFound = true;
				chain.setParent(child, parent);
				continue;
			}

			String sparql = ctx
					.commandFactory().getDataAttrQuery()
					.businessAttribute(attribute).execute();

			/* check if query is valid */
			if (NullUtil.isNullorEmpty(sparql)) {
				LOGGER.warn("No sparql query found for {} - {} ", object.getId().getFragment(),
						attribute.getId().getFragment());
				continue;
			}

			/* check whether domain of sparql matches object*/
			if(!hasDomain(object, attribute, ctx)) {
				LOGGER.debug("Ignoring calculation of {} - {} as domain of does not match. Adding the parent calculation as leave node for calulation if no further valid children will be found." , object
						.getId().getFragment(), attribute.getId().getFragment());
				continue;
			}

			if (parent != null) {
				chain.setParent(child, parent);
			}

			// The node joins the chain before its dependencies are resolved, so a dependency cycle
			// leading back to it hits the contains check above instead of recursing forever.
			chain.addNode(child);

			LOGGER.trace("Added calculation for {} - {} to chain.", object.getId().getFragment(),
					attribute.getId().getFragment());

			// Asks for the triples that this attribute's query depends on; these become the
			// children of the next recursive step.
			@SuppressWarnings("unchecked")
			Collection<FunctionalTriple> calculatedPredicates = (Collection<FunctionalTriple>) ctx
					.commandFactory().getDepCalculations().object(object)
					.attribute(attribute).query(sparql).execute();

			if (calculatedPredicates.isEmpty()) {
				LOGGER.debug("Set to leave node: {} - {}", object.getId().getFragment(),
						attribute.getId().getFragment());
				chain.setLeave(child);
			} else {
				resolveChain(ctx, child, calculatedPredicates, chain, resultGraph);
			}
			validChildFound = true;
		}


		// A parent whose children were all skipped becomes a leaf. For example, when every
		// dependency already has a correct result, the parent is calculated directly.
		if(parent != null) {
			if (!validChildFound) {
				LOGGER.debug("Set to leave node as no vaild children were found: {}", parent);
				chain.setLeave(parent);
			}
		} else {
			LOGGER.trace("Could not find valid calculations for: {}", children);
		}

		// The same chain instance that was passed in is returned after being changed in place.
		return chain;
	}
}
