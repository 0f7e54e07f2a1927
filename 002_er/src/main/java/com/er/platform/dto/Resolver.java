/*
 * Follows a chain of relation attributes through a graph of business object DTOs and reads values
 * from the object it reaches. using(graph) makes a builder, followPath sets the chain, and get
 * fixes what to read: a data attribute filtered to a class, or a relation's targets.
 * resolveAllFrom walks the chain and hands the last DTO to getValues; resolveFrom narrows the
 * result to one value.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.util.Collections3;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Resolver<T> {
    private final static class BDAResolver<T> extends Resolver<T> {
        private final BusinessDataAttribute bda;
        private final Class<T> clazz;

        private BDAResolver(Builder b, BusinessDataAttribute bda, Class<T> clazz) {
            super(b);
            this.bda = bda;
            this.clazz = clazz;
        }

        /**
         * Example: data [1, "x", 2] with Integer.class gives [1, 2]; an attribute with no entry
         * gives an empty list.
         */
        @Override
        protected List<T> getValues(BusinessObjectDTO boDto) {
            List<Object> values = boDto.getData().get(bda);
            return values != null ? FluentIterable.from(values).filter(clazz).toList() : ImmutableList.<T>of();
        }
    }

    private final static class BRAResolver extends Resolver<BusinessObject> {
        private final BusinessRelationAttribute bra;

        private BRAResolver(Builder b, BusinessRelationAttribute bra) {
            super(b);
            this.bra = bra;
        }

        @Override
        protected List<BusinessObject> getValues(BusinessObjectDTO boDto) {
            // This returns the DTO's own list, but resolveAllFrom copies it into a new list.
            List<BusinessObject> values = boDto.getRefs().get(bra);
            return values != null ? values : ImmutableList.<BusinessObject>of();
        }
    }

    public final static class Builder {
        private final Map<BusinessObject, BusinessObjectDTO> graph;
        /**
         * Stays null until followPath is called, in which case values are read straight from the
         * start object.
         */
        private Collection<BusinessRelationAttribute> path;

        private Builder(Map<BusinessObject, BusinessObjectDTO> graph) {
            this.graph = graph;
        }

        private Builder(Builder r) {
            graph = r.graph;
            path = r.path;
        }

        public Builder followPath(BusinessRelationAttribute bra,
                                  BusinessRelationAttribute... bras) {
            path = Collections3.concat(bra, bras);
            return this;
        }

        public Resolver<Object> get(BusinessDataAttribute bda) {
            return get(bda, Object.class);
        }

        public <T> Resolver<T> get(BusinessDataAttribute bda, Class<T> clazz) {
            // The copy snapshots graph and path, so a later followPath on this builder, which
            // replaces the path, does not change resolvers already made.
            return new BDAResolver<>(new Builder(this), bda, clazz);
        }

        public Resolver<BusinessObject> get(BusinessRelationAttribute bra) {
            return new BRAResolver(new Builder(this), bra);
        }
    }

    public static Builder using(Map<BusinessObject, BusinessObjectDTO> graph) {
        return new Builder(graph);
    }

    final Builder b;

    Resolver(Builder b) {
        this.b = b;
    }

    abstract List<T> getValues(BusinessObjectDTO boDto);

    public List<T> resolveAllFrom(BusinessObject start) {
        ArrayDeque<BusinessRelationAttribute> queue = new ArrayDeque<>();
        if (b.path != null) {
            queue.addAll(b.path);
        }

        BusinessObject bo = start;
        BusinessObjectDTO boDto = b.graph.get(bo);
        // Each hop takes the next attribute from the front of the path; the walk ends early once
        // no DTO is found.
        while (boDto != null && !queue.isEmpty()) {
            List<BusinessObject> refs = boDto.getRefs().get(queue.pop());
            if (refs != null) {
                // Only a single target continues the walk. With zero or several targets bo becomes
                // null, which ends the walk for a map without a null key. Example: start refs a to
                // X, X refs b to Y and Z, so path [a, b] yields an empty list.
                bo = refs.size() == 1 ? Iterables.getOnlyElement(refs) : null;
                boDto = b.graph.get(bo);
            } else {
                boDto = null;
            }
        }

        List<T> ts = new LinkedList<>();
        if (boDto != null) {
            List<T> values = getValues(boDto);
            ts.addAll(values);
        }
        return ts;
    }

    /**
     * Present only when exactly one value is found; none or several give absent.
     */
    public Optional<T> resolveFrom(BusinessObject start) {
        List<T> values = resolveAllFrom(start);
        return values.size() == 1 ? Optional.of(Iterables.getOnlyElement(values)) : Optional.<T>absent();
    }
}
