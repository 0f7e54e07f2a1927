/*
 * Ready-made Jena filters over RDF statements, graph triples, nodes and ontology resources, built
 * mostly by composing a value test with a getter through Filters.compose. Statement filters
 * compare model-level resources and properties. Triple filters compare raw Nodes, so vocabulary
 * terms are converted with asNode before use. The constant filters hold no state and can be
 * shared; the factory methods return new filters wrapping their arguments.
 */
package com.er.platform.jenaext;

import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;

public final class PlatformFilters {

	/**
	 * Accepts statements whose object equals Platform.BusinessType, using the RDFNode overload of
	 * statementObjectIs.
	 */
	public static final Filter<Statement> statementObjectIsBusinessType = statementObjectIs(Platform.BusinessType);
	public static final Filter<Statement> statementObjectIsNamedIndividual = statementObjectIs(OWL2.NamedIndividual); 
	public static final Filter<Statement> statementObjectIsThing = statementObjectIs(OWL2.Thing);
	public static final Filter<RDFNode> rdfNodeIsURIResource = new Filter<RDFNode>() {
		@Override
		public boolean accept(RDFNode rdfNode) {
			return rdfNode.isURIResource();
		}
	};
	public static final Filter<ObjectProperty> isBottomObjectProperty = new Filter<ObjectProperty>() {
		@Override
		public boolean accept(ObjectProperty objectProperty) {
			return objectProperty.equals(OWL2.bottomObjectProperty);
		}
	};

	public static final Filter<Node> nodeIsURI = new Filter<Node>() {
		@Override
		public boolean accept(Node node) {
			return node.isURI();
		}
	};
	
	/**
	 * Accepts statements whose object is a named resource and rejects literals and blank-node
	 * objects. Static fields initialize in textual order, so this line must stay below
	 * rdfNodeIsURIResource; otherwise it would compose a null filter.
	 */
	public static final Filter<Statement> statementObjectIsURIResource = statementObjectIs(rdfNodeIsURIResource);
	public static final Filter<Statement> statementPredicateIsDifferentFrom = statementPredicateIs(OWL2.differentFrom);
	public static final Filter<Statement> statementPredicateIsSameAs = statementPredicateIs(OWL2.sameAs);
	public static final Filter<Statement> statementSubjectIsBottomDataProperty = statementSubjectIs(OWL2.bottomDataProperty);
	public static final Filter<Statement> statementSubjectIsBottomObjectProperty = statementSubjectIs(OWL2.bottomObjectProperty);
	public static final Filter<Statement> statementSubjectIsNothing = statementSubjectIs(OWL2.Nothing);
	/**
	 * Triples carry Nodes rather than Resources, so the vocabulary terms are turned into Nodes
	 * before the equality test.
	 */
	public static final Filter<Triple> tripleObjectIsNamedIndividual = PlatformFilters.tripleObjectIs(OWL2.NamedIndividual.asNode());
	public static final Filter<Triple> triplePredicateIsType = PlatformFilters.triplePredicateIs(RDF.type.asNode());
	public static final Filter<? extends OntResource> isUri = new Filter<OntResource>() {
		@Override
		public boolean accept(OntResource o) {
			return o.isURIResource();
		}
	};

	/**
	 * Checks graph membership each time accept runs, so the result follows the graph's current
	 * content, not its content when the filter was made.
	 */
	public static Filter<Triple> containedIn(final Graph g) {
		return new Filter<Triple>() {
			@Override
			public boolean accept(Triple t) {
				return g.contains(t);
			}
		};
	}

	/**
	 * Applies the given node test to each statement's object; the RDFNode overload below feeds
	 * this one an equality test.
	 */
	public static Filter<Statement> statementObjectIs(Filter<RDFNode> f) {
		return Filters.compose(f, Statement.Util.getObject);
	}

	public static Filter<Statement> statementObjectIs(RDFNode rdfNode) {
		return statementObjectIs(Filters.equalTo(rdfNode));
	}

	public static Filter<Statement> statementPredicateIs(Property property) {
		return Filters.compose(Filters.equalTo(property), Statement.Util.getPredicate);
	}

	public static Filter<Statement> statementSubjectIs(Resource resource) {
		return Filters.compose(Filters.equalTo(resource), Statement.Util.getSubject);
	}

	/**
	 * Each triple...Is(Filter) method extracts one position with a Jena getter and applies the
	 * given node test. The Node overloads wrap an equality test, and the ...IsIn overloads wrap a
	 * membership test over the collection.
	 */
	public static Filter<Triple> tripleObjectIs(Filter<Node> f) {
		return Filters.compose(f, Triple.getObject);
	}

	public static Filter<Triple> tripleObjectIs(Node node) {
		return PlatformFilters.tripleObjectIs(Filters.equalTo(node));
	}

	public static Filter<Triple> tripleObjectIsIn(final Collection<Node> nodes) {
		return PlatformFilters.tripleObjectIs(Filters.in(nodes));
	}
	
	public static Filter<Triple> tripleSubjectIsIn(final Collection<Node> nodes) {
		return PlatformFilters.tripleSubjectIs(Filters.in(nodes));
	}

	public static Filter<Triple> triplePredicateIs(Filter<Node> f) {
		return Filters.compose(f, Triple.getPredicate);
	}

	public static Filter<Triple> triplePredicateIs(Node node) {
		return PlatformFilters.triplePredicateIs(Filters.equalTo(node));
	}
	
	public static Filter<Triple> triplePredicateIsIn(final Collection<Node> nodes) {
		return PlatformFilters.triplePredicateIs(Filters.in(nodes));
	}	

	public static Filter<Triple> tripleSubjectIs(Filter<Node> f) {
		return Filters.compose(f, Triple.getSubject);
	}

	public static Filter<Triple> tripleSubjectIs(Node node) {
		return PlatformFilters.tripleSubjectIs(Filters.equalTo(node));
	}

	/**
	 * Accepts a triple when the test holds for its subject or its object; the object is tested
	 * only if the subject fails.
	 */
	public static Filter<Triple> tripleSubjectOrObjectIs(Filter<Node> f) {
		return Filters.or(tripleSubjectIs(f), tripleObjectIs(f));
	}

}
