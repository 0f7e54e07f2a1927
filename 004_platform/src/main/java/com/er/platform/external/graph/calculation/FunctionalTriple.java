/*
 * Identifies where a calculated value sits in an RDF graph by the subject and predicate of a Jena
 * triple, leaving out the object. Two triples that give different values to the same property of
 * the same resource therefore compare equal. Factories build it from a Jena triple, from a
 * resource and property, or from a business object and data attribute. The collection factory
 * reduces many triples to a set keyed this way.
 */
package com.er.platform.external.graph.calculation;

import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The subject and predicate of a functional property's triple: the place a calculated value goes,
 * whatever the value is. Equal when subject and predicate are.
 */
public final class FunctionalTriple {

    public static FunctionalTriple create(final Triple triple) {
        return new FunctionalTriple(triple.getSubject(), triple.getPredicate());
    }

    public static FunctionalTriple create(final Resource subject, final Property predicate) {
        return new FunctionalTriple(subject.asNode(), predicate.asNode());
    }

    public static FunctionalTriple create(final BusinessObject subject, final BusinessDataAttribute predicate) {
        return new FunctionalTriple(JenaUtils.makeNode(subject), JenaUtils.makeNode(predicate));
    }

    public static Set<FunctionalTriple> create(final Collection<Triple> triples) {
        // The LinkedHashSet keeps first-seen order and merges triples that differ only in their
        // object: (s, p, 1) and (s, p, 2) give one entry.
        final Set<FunctionalTriple> functionalTriples = new LinkedHashSet<>();
        for (final Triple triple : triples) {
            functionalTriples.add(create(triple));
        }
        return functionalTriples;
    }

    private final Node subject;
    private final Node predicate;

    public FunctionalTriple(final Node subject, final Node predicate) {
        this.subject = subject;
        this.predicate = predicate;
    }

    public Node getSubject() {
        return subject;
    }

    public Node getPredicate() {
        return predicate;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof FunctionalTriple)) {
            return false;
        }
        final FunctionalTriple other = (FunctionalTriple) obj;
        // Both nodes have to be non-null for this comparison. The triple's object plays no part in
        // equality.
        return subject.equals(other.subject) && predicate.equals(other.predicate);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two nodes that equals compares, so equal instances give equal hash
        // codes.
        return Objects.hash(subject, predicate);
    }

    @Override
    public String toString() {
        return subject + " " + predicate;
    }
}
