/*
 * Wraps a CacheRegion and forwards every CacheRegion method to it unchanged, passing arguments
 * through and returning the wrapped region's results and exceptions as they are. Subclasses extend
 * it and override only the calls whose behaviour they change, reaching the wrapped region through
 * the protected field. No state is kept here beyond that one reference.
 */
package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheControl;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheGroup;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ExtendedCacheControl;
import com.sap.util.cache.ExtendedCacheFacade;
import com.sap.util.cache.ExtendedCacheGroup;
import com.sap.util.cache.PrimitiveCacheControl;
import com.sap.util.cache.PrimitiveCacheFacade;
import com.sap.util.cache.PrimitiveCacheGroup;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Set;

/**
 * Delegate class for <code>com.sap.util.cache.CacheRegion</code>. Acts as
 * superclass for all classes wishing to extend <code>CacheRegion</code>-based
 * classes with further functionality.
 */
public abstract class CacheRegionDelegate implements CacheRegion {

    /**
     * The wrapped region, non-null once construction finishes. None of the forwarding methods
     * checks it again, so they all rely on the constructor's check. Subclasses may read it
     * directly.
     */
    protected CacheRegion delegate;

    /**
     * Creates a new instance of this class with the given delegate.
     * 
     * @param delegate
     *            the delegate object
     */
    protected CacheRegionDelegate(CacheRegion delegate) {
        // Rejecting null here makes a missing region fail at construction with a clear message.
        // Otherwise it would surface as a NullPointerException from whichever forwarding call
        // happens to come first.
        if (delegate == null) {
            throw new NullPointerException("Parameter may not be null.");
        }
        this.delegate = delegate;
    }

    /**
     * @see com.sap.util.cache.CacheRegion#close()
     */
    @Override
    public void close() {
        // Closing goes straight to the wrapped region, so closing this wrapper also closes the
        // region it wraps.
        delegate.close();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#execute(java.lang.String,
     *      java.lang.Runnable)
     */
    @Override
    public void execute(String name, Runnable runnable) throws CacheException {
        // The name and runnable reach the wrapped region as given, and any CacheException it
        // throws passes to the caller unchanged.
        delegate.execute(name, runnable);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getCacheControl()
     */
    @Override
    public CacheControl getCacheControl() {
        return delegate.getCacheControl();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getCacheFacade()
     */
    @Override
    public CacheFacade getCacheFacade() {
        // Returns the wrapped region's own facade rather than a wrapping one. Callers of this base
        // class therefore get no added read behaviour unless a subclass overrides this method.
        return delegate.getCacheFacade();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getCacheGroup(java.lang.String)
     */
    @Override
    public CacheGroup getCacheGroup(String group) {
        return delegate.getCacheGroup(group);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getCacheGroupNames()
     */
    @Override
    public Set getCacheGroupNames() {
        // The set is exactly what the wrapped region returns; this class neither copies nor
        // filters it.
        return delegate.getCacheGroupNames();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getExtendedCacheControl()
     */
    @Override
    public ExtendedCacheControl getExtendedCacheControl() {
        return delegate.getExtendedCacheControl();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getExtendedCacheFacade()
     */
    @Override
    public ExtendedCacheFacade getExtendedCacheFacade() {
        return delegate.getExtendedCacheFacade();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getExtendedCacheGroup(java.lang.String)
     */
    @Override
    public ExtendedCacheGroup getExtendedCacheGroup(String group) {
        return delegate.getExtendedCacheGroup(group);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getPrimitiveCacheControl()
     */
    @Override
    public PrimitiveCacheControl getPrimitiveCacheControl() {
        return delegate.getPrimitiveCacheControl();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getPrimitiveCacheFacade()
     */
    @Override
    public PrimitiveCacheFacade getPrimitiveCacheFacade() {
        return delegate.getPrimitiveCacheFacade();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getPrimitiveCacheGroup(java.lang.String)
     */
    @Override
    public PrimitiveCacheGroup getPrimitiveCacheGroup(String group) {
        return delegate.getPrimitiveCacheGroup(group);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#getRegionConfigurationInfo()
     */
    @Override
    public RegionConfigurationInfo getRegionConfigurationInfo() {
        // Configuration info, including the region name, comes from the wrapped region, so a
        // wrapper reports the same name as the region it wraps.
        return delegate.getRegionConfigurationInfo();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup()
     */
    @Override
    public void removeCacheGroup() {
        // All six removeCacheGroup overloads pass group names and flags through untouched. The
        // meaning of synchronous, suppressInvalidation and invalidationScope is left entirely to
        // the wrapped region.
        delegate.removeCacheGroup();
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup(boolean, boolean)
     */
    @Override
    public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation) {
        delegate.removeCacheGroup(synchronous, suppressInvalidation);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup(boolean, byte)
     */
    @Override
    public void removeCacheGroup(boolean synchronous, byte invalidationScope) {
        delegate.removeCacheGroup(synchronous, invalidationScope);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup(java.lang.String,
     *      boolean, boolean)
     */
    @Override
    public void removeCacheGroup(String group, boolean synchronous, boolean suppressInvalidation) {
        delegate.removeCacheGroup(group, synchronous, suppressInvalidation);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup(java.lang.String,
     *      boolean, byte)
     */
    @Override
    public void removeCacheGroup(String group, boolean synchronous, byte invalidationScope) {
        delegate.removeCacheGroup(group, synchronous, invalidationScope);
    }

    /**
     * @see com.sap.util.cache.CacheRegion#removeCacheGroup(java.lang.String)
     */
    @Override
    public void removeCacheGroup(String group) {
        delegate.removeCacheGroup(group);
    }

}
