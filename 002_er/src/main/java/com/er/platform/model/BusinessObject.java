package com.er.platform.model;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Java bean convention capsule object to hold properties of a business
 * concept read from an (OWL or other vocabulary technology) model.
 * <p>
 * Instances are created through a cached static factory.
 */
public class BusinessObject extends SemanticEntity {

    private static final long serialVersionUID = -1103375137431088740L;

    /* Cached Factory */

    @SuppressWarnings("null")
    static final Cache<String, BusinessObject> CACHE = CacheBuilder //
            .newBuilder() //
            .maximumSize(50000) //
            .recordStats() //
            .build();

    /**
     * One shared instance per URI while cached, with room for up to 50000 entries; after eviction
     * a new instance is created.
     */
    @SuppressWarnings("null")
    public static BusinessObject create(final String uri) {
        try {
            return CACHE.get(uri, new Callable<BusinessObject>() {

                @Override
                public BusinessObject call() throws Exception {
                    // Runs only on a cache miss for this URI.
                    return new BusinessObject(uri);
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
    private BusinessObject(final String uri) {
        super(uri);
    }
}
