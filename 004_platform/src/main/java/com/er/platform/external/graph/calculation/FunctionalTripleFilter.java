package com.er.platform.external.graph.calculation;

import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Set;

/**
 * {@link Filter} implementation which accepts {@link Triple Triples} that are in a given Set of
 * {@link FunctionalTriple FunctionalTriples}.
 * 
 */
public class FunctionalTripleFilter extends Filter<Triple> {

    /** Creates a new instance with the given set. */
    public static FunctionalTripleFilter create(final Set<FunctionalTriple> functionalTriples) {
        return new FunctionalTripleFilter(functionalTriples);
    }

    private final Set<FunctionalTriple> functionalTriples;

    /** Constructor. */
    public FunctionalTripleFilter(final Set<FunctionalTriple> functionalTriples) {
        this.functionalTriples = functionalTriples;
    }

    @Override
    public boolean accept(final Triple triple) {
        // A null set accepts every triple rather than none.
        if (functionalTriples == null) {
            return true;
        }
        // Matching is by FunctionalTriple, so the object of the given triple does not decide the
        // result.
        return functionalTriples.contains(FunctionalTriple.create(triple));
    }

}
