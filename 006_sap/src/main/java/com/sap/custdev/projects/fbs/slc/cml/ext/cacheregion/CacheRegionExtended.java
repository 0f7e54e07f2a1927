/*
 * Abstract region type that adds cache-reader management to the delegating region base class. A
 * reader name is set, a reader is then initialized from configuration, and its loaded instance,
 * initialization flag and a separate availability flag can be queried. CacheRegionExtendedImpl
 * supplies the implementation.
 */
package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import com.sap.custdev.projects.fbs.slc.cml.delegates.CacheRegionDelegateImpl;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.exception.CacheException;

public abstract class CacheRegionExtended extends CacheRegionDelegateImpl
{

    public CacheRegionExtended(CacheRegion delegate)
    {
        super(delegate);
    }

    public abstract CacheReader getCacheReader();

    /**
     * Must not be used in Hybris environment, please use {@link CacheRegionExtendedImpl#initCacheReaderHybris(String)} instead
     * @deprecated
     * @throws CacheException
     */
    @Deprecated
    public abstract void initCacheReader(String cacheReaderName, String appName, String logicalName)
            throws CacheException;

    /**
     * In CacheRegionExtendedImpl this uses the name given earlier to setCacheReaderName and fails
     * when none was set.
     */
    public abstract void initCacheReader(String appName, String logicalName)
            throws CacheException;

    public abstract boolean isReaderInitialized();

    /**
     * Availability is a flag of its own, changed only through setReaderAvailability and not tied
     * to initialization.
     */
    public abstract boolean isReaderAvailable();

    public abstract void setReaderAvailability(boolean readerAvailable);

    public abstract String getCacheReaderName();

    public abstract void setCacheReaderName(String cacheReaderName) throws CacheException;

}
