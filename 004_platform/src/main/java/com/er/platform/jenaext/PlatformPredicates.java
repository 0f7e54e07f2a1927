package com.er.platform.jenaext;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Predicate;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A collection of predicates
 */
public final class PlatformPredicates {

    /**
     * Static factory methods only; not instantiable.
     */
    private PlatformPredicates() {

    }

    public static Predicate<Triple> extendSubject(
            final Multimap<BusinessRelationAttribute, BusinessObject> invertedExtensionRelations) {
       return new Predicate<Triple>() {

            /**
             * The predicate is satisfied when the predicate of the Triple is
             * a key of the inverted extension relations and the object of the
             * Triple is among the values mapped to that key
             */
            @Override
            public boolean apply(Triple input) {
                BusinessRelationAttribute relation = JenaUtils.node2BRA(input.getPredicate());
                // Guava's get returns an empty collection for an absent key, so this check only
                // skips the lookup. The result is false either way.
                if (invertedExtensionRelations.containsKey(relation)) {
                    Collection<BusinessObject> objects = invertedExtensionRelations.get(relation);
                    // A match relies on equality between the converted BusinessObject and the
                    // stored values.
                    return objects.contains(JenaUtils.node2BO(input.getObject()));
                } else {
                    return false;
                }
            }
        };

    }

    /**
     * The predicate is satisfied when the element is found in all the sets
     */
    public static <T> Predicate<T> inAll(final Set<Set<T>> components) {
        return new Predicate<T>() {

            @Override
            public boolean apply(T input) {
                // An empty set of components yields true. After the first miss, contains is no
                // longer called, but the loop still runs to the end.
                boolean valid = true;
                for (Set<T> component : components) {
                    valid = valid && component.contains(input);
                }
                return valid;
            }

        };
    }

    /**
     * Functional predicate, i.e. the predicate is satisfied if the node is a
     * functional data attribute in the ontology.
     */
    public static Predicate<Node> isFunctional(OntModel m) {
        return new Functional(m);
    }

    /**
     * The predicate is satisfied if the property is recalculatable.
     */
    public static Predicate<FunctionalTriple> isRecalculatable(PlatformContext ctx) {
        return new Recalculatable(ctx);
    }

    /**
     * The predicate is satisfied if the property is recalculatable.
     */
    public static Predicate<Triple> isRecalculatableTriple(PlatformContext ctx) {
        return new RecalculatableTriple(ctx);
    }

    /*********************** Private classes ***************************/

    /**
     * Wrapper class for isFunctional
     */
    private static final class Functional implements Predicate<Node> {

        private final OntModel model;

        private Functional(OntModel model) {
            this.model = model;
        }

        @Override
        public boolean apply(Node input) {
            // The node must be a URI naming a datatype property in this model. Otherwise
            // getDatatypeProperty gives null and this call throws.
            return model.getDatatypeProperty(input.getURI()).isFunctionalProperty();
        }

    }

    /**
     * Wrapper class for isRecalculatable
     */
    private static final class Recalculatable implements Predicate<FunctionalTriple> {

        private final PlatformContext ctx;

        private Recalculatable(PlatformContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public boolean apply(@Nonnull FunctionalTriple input) {
            // Read on every call, so the result follows the current schema of ctx. An empty set
            // makes every triple recalculatable.
            Set<Node> nonRecalculatableProperties = Utils.getSchema(ctx).taxonomy()
                    .getNonRecalculatableProperties();
            // Only the predicate is examined; subject and object play no part.
            return !nonRecalculatableProperties.contains(input.getPredicate());
        }

    }

    /**
     * Wrapper class for isRecalculatableTriple
     */
    private static final class RecalculatableTriple implements Predicate<Triple> {

        private final PlatformContext ctx;

        private RecalculatableTriple(PlatformContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public boolean apply(@Nonnull Triple input) {
            Set<Node> nonRecalculatableProperties = Utils.getSchema(ctx).taxonomy()
                    .getNonRecalculatableProperties();
            // Same rule as Recalculatable, for plain triples.
            return !nonRecalculatableProperties.contains(input.getPredicate());
        }

    }
}
