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
public class BusinessMetaAttribute extends BusinessAttribute {

    private static final long serialVersionUID = -535064235927920336L;

    /* Cached Factory */

    @SuppressWarnings("null")
    static final Cache<String, BusinessMetaAttribute> CACHE = CacheBuilder //
            .newBuilder() //
            .maximumSize(50) //
            .recordStats() //
            .build();

    /**
     * One shared instance per URI while cached; with the small limit of 50, entries are evicted
     * soon, and then a new instance is created.
     */
    @SuppressWarnings("null")
    public static BusinessMetaAttribute create(final String uri) {
        try {
            return CACHE.get(uri, new Callable<BusinessMetaAttribute>() {

                @Override
                public BusinessMetaAttribute call() throws Exception {
                    // Runs only on a cache miss for this URI.
                    return new BusinessMetaAttribute(uri);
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
    private BusinessMetaAttribute(final String uri) {
        super(uri);
    }
}
