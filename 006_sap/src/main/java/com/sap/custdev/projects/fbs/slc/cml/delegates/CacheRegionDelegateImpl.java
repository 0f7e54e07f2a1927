package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * This class is a delegate implementation for cache region specific cache operations with read through.
 *
 */
public class CacheRegionDelegateImpl extends CacheRegionDelegate {

    /** Our cache facade. */
    private CacheFacade facade;

    /**
     * Constructor.
     * 
     * @param delegate The region to be wrapped.
     */
    public CacheRegionDelegateImpl(CacheRegion delegate) {
        super(delegate);
    }

    @Override
    public CacheFacade getCacheFacade() {
        // The facade is built once and reused, with no synchronization, so concurrent first calls
        // may each build one.
        if (facade == null) {
            CacheFacade origFacade = super.getCacheFacade();
            // Passing this wrapper as the region lets the facade find a CacheReader when a
            // subclass implements CacheRegionExtended.
            facade = new CacheFacadeDelegateImpl(origFacade, this);
        }
        return facade;
    }
}
