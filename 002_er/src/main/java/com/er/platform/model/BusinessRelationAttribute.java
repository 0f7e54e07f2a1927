package com.er.platform.model;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Java bean convention capsule object to hold properties of a business
 * relation, a concept read from an (OWL or other vocabulary technology) model.
 * <p>
 * Instances are created through a cached static factory.
 */
public class BusinessRelationAttribute extends BusinessAttribute {

    private static final long serialVersionUID = -6775807804136293533L;

    /* Cached Factory */

    @SuppressWarnings("null")
    static final Cache<String, BusinessRelationAttribute> CACHE = CacheBuilder //
            .newBuilder() //
            .maximumSize(1000) //
            .recordStats() //
            .build();

    /**
     * One shared instance per URI while cached, up to 1000 entries; after eviction a new instance
     * is created.
     */
    @SuppressWarnings("null")
    public static BusinessRelationAttribute create(final String uri) {
        try {
            return CACHE.get(uri, new Callable<BusinessRelationAttribute>() {

                @Override
                public BusinessRelationAttribute call() throws Exception {
                    // Runs only on a cache miss for this URI.
                    return new BusinessRelationAttribute(uri);
                }
            });
        } catch (final ExecutionException e) {
            // Rethrows the loader's failure as an unchecked exception.
            throw Throwables.propagate(e);
        }
    }

    /**
     * @param uri the URI representing that entity
     */
    private BusinessRelationAttribute(final String uri) {
        super(uri);
    }
}
