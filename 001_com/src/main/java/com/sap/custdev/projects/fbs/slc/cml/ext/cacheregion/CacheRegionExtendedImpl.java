package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerException;
import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerFactory;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheRegion;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;

/**
 * Represents a cache region extension of a plugin, extending the regular region
 * represented by {@link CacheRegion} with a {@link CacheReader} plugin.
 * Implemented as a delegate to a regular {@link CacheRegion} object.
 * 
 */
public class CacheRegionExtendedImpl extends CacheRegionExtended {

    /**
     * Stays null until initCacheReader succeeds; getCacheReader returns null until then.
     */
    private CacheReader reader;

    private String cacheReaderName;

    private boolean readerInitialized;

    /**
     * Starts as true and is changed only by setReaderAvailability; no method here reads it.
     */
    private boolean readerAvailable = true;

    private CacheRegionExtendedImplHelper delegateHelper = new CacheRegionExtendedImplHelper();

    private static Location location = Location.getLocation(CacheRegionExtendedImpl.class);

    /**
     * Creates a new <code>CacheRegionExtendedImpl</code> object with the given
     * {@link CacheRegion} delegate, but does not initializes the cache reader
     * defined for the cache region.
     * 
     * @param delegate
     *            The {@link CacheRegion} to be extended
     */
    public CacheRegionExtendedImpl(CacheRegion delegate) {
        super(delegate);
    }

    /**
     * @see CacheRegionExtended#getCacheReader()
     */
    @Override
    public CacheReader getCacheReader() {
        return reader;
    }

    /**
     * @see CacheRegionExtended#initCacheReader(String, String, String)
     */
    @Override
    public void initCacheReader(String cacheReaderName, String appName, String logicalName)
            throws CacheException {

        // A second call is a no-op even with different arguments; a reader is loaded at most once.
        if (reader != null) {
            location.warningT("The cache reader has already been initialized. Doing nothing.");
            return;
        }

        if (cacheReaderName == null || appName == null || logicalName == null) {
            throw new NullPointerException("Passed parameters may not be null.");
        }

        Configuration config = null;
        try {
            // Retrieve configuration
            config = ConfigManagerFactory.getInstance().retrieveConfig(appName, logicalName);

            // A null configuration is turned into the same CacheException path as a lookup
            // failure.
            if (config == null) { // Sanity check
                throw new ConfigManagerException("Configuration for (" + appName + "/" + logicalName
                        + ") is not available.");
            }
        } catch (ConfigManagerException e) {
            CacheException e1 = new CacheException("Could not retrieve configuration.", e);
            location.throwing(e1);
            throw e1;
        }

        ConfigNode rootNode = config.getConfigNode();

        CacheReaderData readerData = delegateHelper.getCacheConfiguration(rootNode, cacheReaderName,
                appName, logicalName);

        try {
            // use context classLoader to load class
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class readerClass = classLoader.loadClass(readerData.getClassName());

            CacheReader readerInst = (CacheReader) readerClass.newInstance();

            readerInst.init(readerData.getName(), readerData.getProps());
            // Assigned only after init succeeds, so a failing init leaves reader null and a retry
            // possible.
            this.reader = readerInst;

        } catch (Exception e) {
            CacheException e1 = new CacheException("Could not load cache reader class "
                    + readerData.getClassName(), e);
            location.throwing(e1);
            throw e1;
        }

        this.readerInitialized = true;
    }

    /**
     * @see CacheRegionExtended#initCacheReader(String, String)
     */
    @Override
    public void initCacheReader(String appName, String logicalName) throws CacheException {
        // Requires setCacheReaderName to have been called first.
        if (cacheReaderName == null) {
            CacheException e = new CacheException(
                    "Cannot initialize the cache reader. The cache reader name has not been initialized.");
            location.throwing(e);
            throw e;
        }
        this.initCacheReader(cacheReaderName, appName, logicalName);
    }

    /**
     * Retrieves the information if the cache reader has already been initialized
     * or not.
     * 
     * @return <code>true</code> if the cache reader has been initialized,
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean isReaderInitialized() {
        return readerInitialized;
    }

    /**
     * Retrieves the information if the cache reader is marked as available. It
     * does not necessarily tell if the the cache reader can be used, since
     * {@link #getCacheReader()} can return <code>null</code>.
     * 
     * @return <code>true</code> if the cache reader is available,
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean isReaderAvailable() {
        return readerAvailable;
    }

    /**
     * Sets the information if the cache reader is available or not.
     * 
     * @param readerAvailable
     *            <code>true</code> if cache reader is available,
     *            <code>false</code> otherwise.
     */
    @Override
    public void setReaderAvailability(boolean readerAvailable) {
        this.readerAvailable = readerAvailable;
    }

    /**
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#getCacheReaderName()
     */
    @Override
    public String getCacheReaderName() {
        return cacheReaderName;
    }

    /**
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#setCacheReaderName(java.lang.String)
     */
    @Override
    public void setCacheReaderName(String cacheReaderName) throws CacheException {
        // The name is frozen once a reader exists, so it cannot drift from the loaded reader.
        if (reader != null) {
            CacheException e = new CacheException(
                    "Cannot set the cache reader name since the cache reader has already been initialized.");
            location.throwing(e);
            throw e;
        }
        this.cacheReaderName = cacheReaderName;

    }

}
