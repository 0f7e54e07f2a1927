/*
 * Region wrapper that loads a CacheReader implementation and keeps it alongside the delegated
 * region. initCacheReaderHybris finds the class name and properties through HybrisConstants.
 * initCacheReader retrieves a Configuration through ConfigManagerFactory and lets
 * CacheRegionExtendedImplHelper extract the matching reader plugin's class and init properties.
 * Both load the class through the thread's context class loader, instantiate it and call init.
 * Once a reader is stored, further init calls only log a warning and setCacheReaderName throws, so
 * the name has to be set before the two-argument initCacheReader is called.
 */
package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerException;
import com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerFactory;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.custdev.projects.fbs.slc.hybris.util.HybrisConstants;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.exception.CacheException;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;

public class CacheRegionExtendedImpl extends CacheRegionExtended
{

    /**
     * Stays null until an init method stores a loaded instance; a non-null value makes later init
     * calls return early.
     */
    private CacheReader reader;

    private String cacheReaderName;

    /**
     * Set to true at the end of an init method that did not throw.
     */
    private boolean readerInitialized;

    /* by default the cache reader is available */
    private boolean readerAvailable = true;

    /**
     * Turns the configuration node tree into the class name and properties of the reader plugin.
     */
    private CacheRegionExtendedImplHelper delegateHelper;

    /**
     * When set, getCacheFacade returns this instead of the delegated facade.
     */
    private CacheFacade hybrisFacade;

    private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(CacheRegionExtendedImpl.class);

    public CacheRegionExtendedImpl(CacheRegion delegate)
    {
        super(delegate);
        delegateHelper = new CacheRegionExtendedImplHelper();
    }

    public CacheReader getCacheReader()
    {
        return this.reader;
    }

    /**
     * The reader name is the key for both the class name and the init properties looked up in
     * HybrisConstants.
     */
    public void initCacheReaderHybris(String cacheReaderName) throws CacheException
    {
        if (this.reader != null)
        {
            location
                    .warningT("The cache reader has already been initialized. Doing nothing.");
            return;
        }

        try
        {
            // The thread's context class loader is used, so the class has to be visible to the
            // loader of the calling thread.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class readerClass = classLoader.loadClass(HybrisConstants.getCacheRegionClass(cacheReaderName));
            Object newInst = readerClass.newInstance();
            // An instance that is not a CacheReader is dropped without an error, and reader stays
            // null.
            if (newInst instanceof CacheReader)
            {
                CacheReader readerInst = (CacheReader) newInst;
                readerInst.init(cacheReaderName, HybrisConstants.getProperties(cacheReaderName));
                this.reader = readerInst;
            }
        }
        catch (Exception e)
        {
            // Any failure in lookup, loading, instantiation or the reader's own init, including
            // CacheReaderException, is logged at debug level and rethrown wrapped in a
            // CacheException.
            location.debugT("Could not load cache reader class : "
                    + HybrisConstants.getCacheRegionClass(cacheReaderName)
                    + " for cacheReader : " + cacheReaderName + e.getMessage());
            CacheException e1 = new CacheException("Could not load cache reader class "
                    + cacheReaderName, e);
            location.throwing(e1);
            throw e1;
        }
        this.readerInitialized = true;
    }

    public void initCacheReader(String cacheReaderName, String appName, String logicalName)
            throws CacheException
    {
        if (this.reader != null)
        {
            location
                    .warningT("The cache reader has already been initialized. Doing nothing.");
            return;
        }

        // Checked only after the early return, so null arguments on a region that already has a
        // reader produce just the warning.
        if (cacheReaderName == null || appName == null || logicalName == null)
        {
            throw new IllegalArgumentException("Passed parameters may not be null.");
        }

        Configuration config = null;
        try
        {

            config = ConfigManagerFactory.getInstance().retrieveConfig(appName, logicalName);
            // A missing configuration is turned into a ConfigManagerException so the catch below
            // wraps it the same way as a retrieval failure.
            if (config == null)
            {
                throw new ConfigManagerException("Configuration for (" + appName + "/" + logicalName
                        + ") is not available.");
            }
        }
        catch (ConfigManagerException e)
        {
            CacheException e1 = new CacheException("Could not retrieve configuration.", e);
            location.throwing(e1);
            throw e1;
        }

        ConfigNode rootNode = config.getConfigNode();
        // The helper throws CacheException when no plugin with this name and type "reader" exists,
        // so readerData is not null after this call.
        CacheReaderData readerData = delegateHelper.getCacheConfiguration(rootNode, cacheReaderName,
            appName, logicalName);

        try
        {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class readerClass = classLoader.loadClass(readerData.getClassName());
            Object newInst = readerClass.newInstance();
            if (newInst instanceof CacheReader)
            {
                CacheReader readerInst = (CacheReader) newInst;
                // The properties are null when the plugin configuration has no property entries.
                readerInst.init(readerData.getName(), readerData.getProps());
                this.reader = readerInst;
            }
        }
        catch (Exception e)
        {
            CacheException e1 = new CacheException("Could not load cache reader class "
                    + readerData.getClassName(), e);
            location.throwing(e1);
            throw e1;
        }

        this.readerInitialized = true;
    }

    public void initCacheReader(String appName, String logicalName) throws CacheException
    {

        // Without a name from setCacheReaderName there is nothing to look up, so the call fails
        // before any configuration is read.
        if (this.cacheReaderName == null)
        {
            CacheException e = new CacheException(
                    "Cannot initialize the cache reader. The cache reader name has not been initialized.");
            location.throwing(e);
            throw e;
        }

        initCacheReader(this.cacheReaderName, appName, logicalName);

    }

    public boolean isReaderInitialized()
    {
        return this.readerInitialized;
    }

    /* (non-Javadoc)
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#isReaderAvailable()
     */
    public boolean isReaderAvailable()
    {
        return this.readerAvailable;
    }

    /* (non-Javadoc)
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#setReaderAvailability(boolean)
     */
    public void setReaderAvailability(boolean readerAvailable)
    {
        this.readerAvailable = readerAvailable;
    }

    /* (non-Javadoc)
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#getCacheReaderName()
     */
    public String getCacheReaderName()
    {
        return this.cacheReaderName;
    }

    /* (non-Javadoc)
     * @see com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended#setCacheReaderName(java.lang.String)
     */
    public void setCacheReaderName(String cacheReaderName) throws CacheException
    {

        // The name can be changed any number of times, including to null, until a reader has been
        // loaded.
        if (this.reader != null)
        {
            CacheException e = new CacheException(
                    "Cannot set the cache reader name since the cache reader has already been initialized.");
            location.throwing(e);
            throw e;
        }
        this.cacheReaderName = cacheReaderName;

    }

    public void setHybrisFacade(CacheFacade hybrisFacade)
    {
        this.hybrisFacade = hybrisFacade;
    }

    /**
     * Falls back to the delegated region's facade when no facade was injected.
     */
    public CacheFacade getCacheFacade()
    {
        if (this.hybrisFacade != null)
        {
            return hybrisFacade;
        }
        else
        {
            return super.getCacheFacade();
        }
    }
}
