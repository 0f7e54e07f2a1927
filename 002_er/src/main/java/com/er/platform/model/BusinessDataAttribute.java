package com.er.platform.model;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Java bean convention capsule object to hold properties of a business
 * attribute, a concept read from an (OWL or other vocabulary technology) model.
 * <p>
 * Instances are created through a cached static factory.
 */
public class BusinessDataAttribute extends BusinessAttribute {

    private static final long serialVersionUID = 8733263459986434968L;

    /* Cached Factory */

    @SuppressWarnings("null")
    static final Cache<String, BusinessDataAttribute> CACHE = CacheBuilder //
            .newBuilder() //
            .maximumSize(1000) //
            .recordStats() //
            .build();

    /**
     * Returns one shared instance per URI while the entry stays cached; with the limit at 1000,
     * entries may be evicted, and then a new instance is created.
     */
    @SuppressWarnings("null")
    public static BusinessDataAttribute create(final String uri) {
        try {
            return CACHE.get(uri, new Callable<BusinessDataAttribute>() {

                @Override
                public BusinessDataAttribute call() throws Exception {
                    // Runs only on a cache miss; the cache handles concurrent calls for the same
                    // key.
                    return new BusinessDataAttribute(uri);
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
    private BusinessDataAttribute(final String uri) {
        super(uri);
    }
}
