/*
 * Wraps another CacheRegion and passes each region call on to it unchanged, so a subclass can
 * replace single calls such as getCacheFacade. The wrapped region is the only state. It must be
 * non-null when constructed and is protected, so subclasses can use it directly.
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
 * Abstract cache region delegate class.
 *
 */
public abstract class CacheRegionDelegate implements CacheRegion {
    /** Delegate object. */
    protected CacheRegion delegate;

    /**
     * Constructor.
     * 
     * @param delegate The delegate. Must not be null.
     */
    protected CacheRegionDelegate(CacheRegion delegate) {
        // Rejecting null here lets the forwarding methods below dereference delegate without a
        // check of their own.
        if (delegate == null) {
            throw new IllegalArgumentException("Parameter may not be null.");
        }
        this.delegate = delegate;
    }

    public void close() {
        delegate.close();
    }

    @SuppressWarnings("fb-contrib:E_SIG_VS_IMPL_METHOD")
    public void execute(String name, Runnable runnable) throws CacheException {
        delegate.execute(name, runnable);
    }

    public CacheControl getCacheControl() {
        return delegate.getCacheControl();
    }

    public CacheFacade getCacheFacade() {
        // The shown subclass overrides this. It builds a CacheFacadeDelegateImpl around this
        // facade on first use, passing itself as the region, and reuses it on later calls.
        return delegate.getCacheFacade();
    }

    public CacheGroup getCacheGroup(String group) {
        return delegate.getCacheGroup(group);
    }

    public Set getCacheGroupNames() {
        return delegate.getCacheGroupNames();
    }

    public ExtendedCacheControl getExtendedCacheControl() {
        return delegate.getExtendedCacheControl();
    }

    public ExtendedCacheFacade getExtendedCacheFacade() {
        // The extended and primitive facades, controls and groups come straight from the wrapped
        // region, without the read-through wrapping that getCacheFacade gets in the subclass.
        return delegate.getExtendedCacheFacade();
    }

    public ExtendedCacheGroup getExtendedCacheGroup(String group) {
        return delegate.getExtendedCacheGroup(group);
    }

    public PrimitiveCacheControl getPrimitiveCacheControl() {
        return delegate.getPrimitiveCacheControl();
    }

    public PrimitiveCacheFacade getPrimitiveCacheFacade() {
        return delegate.getPrimitiveCacheFacade();
    }

    public PrimitiveCacheGroup getPrimitiveCacheGroup(String group) {
        return delegate.getPrimitiveCacheGroup(group);
    }

    public RegionConfigurationInfo getRegionConfigurationInfo() {
        // Forwarded unchanged, so the region name and settings are those of the wrapped region.
        return delegate.getRegionConfigurationInfo();
    }

    public void removeCacheGroup() {
        delegate.removeCacheGroup();
    }

    public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation) {
        // The removeCacheGroup variants mirror the facade's boolean and byte invalidation forms
        // and forward them without conversion.
        delegate.removeCacheGroup(synchronous, suppressInvalidation);
    }

    public void removeCacheGroup(boolean synchronous, byte invalidationScope) {
        delegate.removeCacheGroup(synchronous, invalidationScope);
    }

    public void removeCacheGroup(String group, boolean synchronous, boolean suppressInvalidation) {
        delegate.removeCacheGroup(group, synchronous, suppressInvalidation);
    }

    public void removeCacheGroup(String group, boolean synchronous, byte invalidationScope) {
        delegate.removeCacheGroup(group, synchronous, invalidationScope);
    }

    public void removeCacheGroup(String group) {
        delegate.removeCacheGroup(group);
    }

}
