/*
 * Read-only record of one change between two versions: plain and calculated additions and
 * deletions as graphs, the changed object nodes, the session, a context id and a timestamp. Values
 * are set on the Builder, and build snapshots the builder into a private copy that the Changeset
 * reads from. The same builder can therefore be changed and built again without affecting earlier
 * results. Derived views combine the plain and calculated graphs, or pick the rdf:type objects out
 * of the plain graphs.
 */
package com.er.platform.internal;

import com.er.platform.core.PlatformSession;
import com.er.platform.external.graph.ImmutableGraph;
import com.er.platform.jena.util.Graphs;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Set;

/**
 * 
 * Describes the changes between two versions.
 * 
 */
public class Changeset {

    public static final class Builder {
        private PlatformSession session;

        private String contextId;

        /**
         * Stays 0 if timestamp is never called, because unset fields keep Java defaults; the other
         * fields stay null.
         */
        private long timestamp;

        private ImmutableSet<Node> changedObjects;

        private ImmutableGraph plainAdditions;

        private ImmutableGraph plainDeletions;

        private ImmutableGraph calculationAdditions;

        private ImmutableGraph calculationDeletions;

        private Builder() {
            // use full builder
        }

        /**
         * Copies references only, so the graphs and the node set are shared with the source
         * builder.
         */
        private Builder(final Builder other) {
            this.session = other.session;
            this.contextId = other.contextId;
            this.timestamp = other.timestamp;
            this.changedObjects = other.changedObjects;
            this.plainAdditions = other.plainAdditions;
            this.plainDeletions = other.plainDeletions;
            this.calculationAdditions = other.calculationAdditions;
            this.calculationDeletions = other.calculationDeletions;
        }

        public Changeset build() {
            // Building from a copy keeps later setter calls on this builder from reaching the
            // returned Changeset.
            Builder copy = new Builder(this);
            return new Changeset(copy);
        }

        public Builder calculationAdditions(final ImmutableGraph calculationAdditions) {
            this.calculationAdditions = calculationAdditions;
            return this;
        }

        public Builder calculationDeletions(final ImmutableGraph calculationDeletions) {
            this.calculationDeletions = calculationDeletions;
            return this;
        }

        public Builder changedObjects(final ImmutableSet<Node> changedObjects) {
            this.changedObjects = changedObjects;
            return this;
        }

        public Builder contextId(final String contextId) {
            this.contextId = contextId;
            return this;
        }

        public Builder plainAdditions(final ImmutableGraph plainAdditions) {
            this.plainAdditions = plainAdditions;
            return this;
        }

        public Builder plainDeletions(final ImmutableGraph plainDeletions) {
            this.plainDeletions = plainDeletions;
            return this;
        }

        public Builder session(final PlatformSession session) {
            this.session = session;
            return this;
        }

        public Builder timestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }

    /**
     * This is the only way to start a Changeset, since the constructors of both Builder and
     * Changeset are private.
     */
    public static Builder builder() {
        return new Builder();
    }

    private static Set<Node> getRelatedTypes(final ImmutableGraph g) {
        // Collects the objects of rdf:type triples into a set, so a type shared by several
        // subjects appears once: a type T, b type T, b type U gives {T, U}. A null graph, as when
        // the field was never set, throws NullPointerException here.
        return g.find(null, RDF.Nodes.type, null).mapWith(Triple.getObject).toSet();
    }


    /**
     * The copied builder is the only state, and every getter reads straight from it.
     */
    private final Builder builder;

    private Changeset(final Builder builder) {
        this.builder = builder;
    }

    public Set<Node> getAddedTypeRelations() {
        return getRelatedTypes(builder.plainAdditions);
    }

    public Graph getAllAdditions() {
        return Graphs.createUnionGraph(builder.plainAdditions, builder.calculationAdditions);
    }

    public Graph getAllDeletions() {
        return Graphs.createUnionGraph(builder.plainDeletions, builder.calculationDeletions);
    }

    public ImmutableGraph getCalculationAdditions() {
        return builder.calculationAdditions;
    }

    public ImmutableGraph getCalculationDeletions() {
        return builder.calculationDeletions;
    }

    public ImmutableSet<Node> getChangedObjects() {
        return builder.changedObjects;
    }

    public String getContextId() {
        return builder.contextId;
    }

    public Set<Node> getDeletedTypeRelations() {
        return getRelatedTypes(builder.plainDeletions);
    }

    public ImmutableGraph getPlainAdditions() {
        return builder.plainAdditions;
    }

    public ImmutableGraph getPlainDeletions() {
        return builder.plainDeletions;
    }

    public PlatformSession getSession() {
        return builder.session;
    }

    public long getTimestamp() {
        return builder.timestamp;
    }
}
