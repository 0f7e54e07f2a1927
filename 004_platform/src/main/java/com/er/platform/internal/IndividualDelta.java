/*
 * Holds one individual's part of a Delta: the triples added, deleted and materialized for it, each
 * kept as an immutable list in the order it was given.
 */
package com.er.platform.internal;

import com.google.common.collect.ImmutableList;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

public final class IndividualDelta {
    private final ImmutableList<Triple> addedTriples;
    private final ImmutableList<Triple> deletedTriples;
    private final ImmutableList<Triple> materializedTriples;
    private final Node touchedIndividual;

    /**
     * Takes the individual first, unlike the field order; lists are stored as passed, and Delta
     * passes non-null, possibly empty ones.
     */
    IndividualDelta(final Node touchedIndividual, final ImmutableList<Triple> addedTriples,
            final ImmutableList<Triple> deletedTriples, final ImmutableList<Triple> materializedTriples) {
        this.touchedIndividual = touchedIndividual;
        this.addedTriples = addedTriples;
        this.deletedTriples = deletedTriples;
        this.materializedTriples = materializedTriples;
    }

    public ImmutableList<Triple> getAddedTriples() {
        return addedTriples;
    }

    public ImmutableList<Triple> getDeletedTriples() {
        return deletedTriples;
    }

    public ImmutableList<Triple> getMaterializedTriples() {
        return materializedTriples;
    }

    public Node getTouchedIndividual() {
        return touchedIndividual;
    }
}
