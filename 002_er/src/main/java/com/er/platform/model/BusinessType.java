package com.er.platform.model;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Java bean convention capsule object to hold properties of a business
 * type, a concept read from an (OWL or other vocabulary technology) model.
 * <p>
 * Instances are created through a cached static factory.
 */
public class BusinessType extends SemanticEntity {

    private static final long serialVersionUID = -3241551145156399064L;

    /* Cached Factory */

    @SuppressWarnings("null")
    static final Cache<String, BusinessType> CACHE = CacheBuilder //
            .newBuilder() //
            .maximumSize(400) //
            .recordStats() //
            .build();

    /**
     * One shared instance per URI while cached, up to 400 entries; after eviction a new instance
     * is created.
     */
    @SuppressWarnings("null")
    public static BusinessType create(final String uri) {
        try {
            return CACHE.get(uri, new Callable<BusinessType>() {

                @Override
                public BusinessType call() throws Exception {
                    // Runs only on a cache miss for this URI.
                    return new BusinessType(uri);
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
    private BusinessType(final String uri) {
        super(uri);
    }
}
