/*
 * Wraps, for one VM, a component activation whose data lives in shared closures. Shared holds the
 * class loader, the referent of the per-VM wrapper, a reference count and Data, a copy of the
 * component's properties taken at creation. release counts down under the manager's activations
 * lock; when the count runs out, reclaim cleans up resources with this activation current and its
 * class loader as context loader, then tears down the shared state and removes it from the
 * manager. Configurations are read as base and optional custom XML from the class loader. The
 * bytes are cached once as a shared ConfigResource among the resources and are parsed and merged
 * again on every request.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.Resources;
import com.sap.vmc.classload.Component;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.classload.admin.impl.ConfigHelper;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.impl.ConfigurationImpl;
import com.sap.vmc.config.persistence.file.XMLConfigReader;
import com.sap.vmc.core.internal.Reclaimable;
import com.sap.vmc.core.internal.VmLocal;
import com.sap.vmc.core.internal.sharing.misc.ClosureUtils;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.ref.SharedReferent;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Map;

/**
 * Implementation class for SPIs.
 */
public class ActivationImpl implements Activation
{
    /**
     * The Class object is looked up by name on first use and kept in activationImplClass.
     */
    private static final Location msLoc = Location.getLocation(ActivationImpl.activationImplClass != null ? ActivationImpl.activationImplClass : (ActivationImpl.activationImplClass = classForName("com.sap.vmc.application.admin.impl.ActivationImpl")));

    /**
     * createShared and the config cache take their closures from this "activations" sub-domain.
     */
    public static final SharingDomain DOMAIN = Utility.DOMAIN.getSharingDomain("activations");


    private final Shared mShared;
    /**
     * Cached from shared.mData so the getters skip one indirection.
     */
    private final Shared.Data mSharedData;
    private final AppManagerImpl mManager;
    /**
     * The manager's activations lock, passed to addRef and release on the shared counter.
     */
    private final SharedLock mManagerLock;

    private final ResourcesImpl mResources;

    /**
     * Parsed lazily from the stored URL string by getCodeSourceURL.
     */
    private URL mCodeSourceUrl;

    ActivationImpl(Shared shared)
    {
        mShared = shared;
        mSharedData = shared.mData;
        mManager = AppManagerFactoryImpl.msInstance;
        mManagerLock = mManager.getActivationsLock();

        mResources = new ResourcesImpl(shared);
    }

    public String getId()
    {
        return mSharedData.mId;
    }

    public String getName()
    {
        return mSharedData.mName;
    }

    /**
     * Synchronized, so each wrapper parses the URL at most once. A parse failure is wrapped in
     * RuntimeException and is not cached, so later calls try again.
     */
    public synchronized URL getCodeSourceURL()
    {
        if(mCodeSourceUrl != null)
        {
            return mCodeSourceUrl;
        }

        try
        {
            return mCodeSourceUrl = new URL(mSharedData.mCodeSourceUrl);
        }
        catch(Exception exc)
        {
            throw new RuntimeException(exc);
        }
    }

    public Map getBindings()
    {
        return mSharedData.mBindings;
    }

    public ClassLoader getClassLoader()
    {
        return mShared.mClassLoader;
    }

    public boolean isObsolete()
    {
        return mManager.isObsolete(mShared);
    }

    public void addRef()
    {
        mShared.addRef(mManagerLock);
    }

    /**
     * Returns false when the shared counter's release reports false; otherwise it reclaims first
     * and then returns true.
     */
    public boolean release()
    {
        if(!mShared.release(mManagerLock))
        {
            return false;
        }
        reclaim();
        return true;
    }


    public VmLocal.Shared getShared()
    {
        return mShared;
    }

    /**
     * Same as getResources(true): the synchronized view.
     */
    public Resources getResources()
    {
        return mResources.mSyncedImpl;
    }

    /**
     * true gives the synchronized view; false gives the unsynchronized one used by the config
     * cache.
     */
    public Resources getResources(boolean doBlockingSync)
    {
        return doBlockingSync ? mResources.mSyncedImpl : mResources.mImpl;
    }


    /**
     * Data is made shared first, then Shared, both in the closure named extId. The referent is
     * created only after Data succeeds, so it is destroyed only if it exists. The component's
     * shared data is always reclaimed before the exception is rethrown.
     */
    static Shared createShared(String id, String extId, Component comp, ClassLoader classLoader)
    {
        MappableSharedClosure closure = DOMAIN.getMappableSharedClosure(extId);

        SharedReferent ref = null;

        Component.SharedData sharedData = comp.getSharedData();
        try
        {
            Shared.Data data = (Shared.Data)ClosureUtils.makeShared(closure, new Shared.Data(id, extId, comp, sharedData));
            ref = SharedReferent.create();
            return (Shared)ClosureUtils.makeShared(closure, new Shared(classLoader, ref, data));
        }
        catch(RuntimeException exc)
        {
            if(ref != null)
            {
                ref.destroy();
            }
            sharedData.reclaim();

            throw exc;
        }
    }


    /**
     * Reclaims when the shared reference count is zero or below.
     */
    void check()
    {
        if(mShared.getRefCount() <= 0)
        {
            reclaim();
        }
    }

    /**
     * Saves the current activation and context class loader, and the finally block restores both
     * even if resource cleanup throws. Cleanup failures are only logged at severity 400, so
     * mShared.reclaim and removal from the manager still run afterwards.
     */
    void reclaim()
    {
        Activation current = mManager.getCurrentActivation();

        ClassLoader oldContextClassLoader = Thread.currentThread().getContextClassLoader();

        mManager.setCurrentActivation(this);

        Thread.currentThread().setContextClassLoader(mShared.mClassLoader);
        try
        {
            mResources.mSyncedImpl.reclaim();
        }
        catch(Exception exc)
        {
            msLoc.traceThrowableT(400, "Reclamation of resources of activation " + mSharedData.mExtId + " failed.", exc);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(oldContextClassLoader);
            mManager.setCurrentActivation(current);
        }

        mShared.reclaim();

        mManager.removeActivation(mShared);
    }


    /**
     * The cache key combines both names, for example "app" and "db" give "app/db" of type "CFG".
     * The first lookup takes no lock. A missing base resource returns null without caching, so it
     * is checked again on later calls.
     */
    public Configuration internalGetConfiguration(final String application, final String logical) throws Exception
    {
        final TypedName key = new TypedName("CFG", application + "/" + logical);

        ConfigResource confRes = (ConfigResource)mResources.mImpl.getResource(key);
        if(confRes == null)
        {
            String configResourceName = ConfigHelper.getConfigurationName(application, logical, true);
            InputStream baseIs = getClassLoader().getResourceAsStream(configResourceName);
            if(baseIs == null)
            {
                return null;
            }

            byte[] baseData = com.sap.vmc.classload.impl.Utility.readStream(baseIs, -1L);

            configResourceName = ConfigHelper.getConfigurationName(application, logical, false);
            InputStream customIs = getClassLoader().getResourceAsStream(configResourceName);
            byte[] customData = null;
            if(customIs != null)
            {
                customData = com.sap.vmc.classload.impl.Utility.readStream(customIs, -1L);
            }

            // Index 0 holds the base bytes and index 1 the custom bytes, or null when there is no
            // custom resource.
            final byte[][] data = new byte[][] { baseData, customData };

            final ActivationImpl fThis = this;
            
            // The check is repeated under the resources lock; if another caller stored a
            // ConfigResource first, that one is kept and this data is discarded.
            confRes = (ConfigResource)mResources.mImpl.getLock().executeLockedWithException(new SharedLock.RunnableWithException() {
                public Object run(Object[] args) throws Exception
                {
                    return fThis.internalGetConfigResourceLocked(key, data);
                }
            });
        }

        // Parsed on every call, so each caller gets a new ConfigurationImpl; custom settings are
        // merged onto the base.
        ConfigNode configNode = XMLConfigReader.readConfig(new ByteArrayInputStream(confRes.mData[0]), null);
        if(confRes.mData[1] != null)
        {
            ConfigNode custConfigNode = XMLConfigReader.readConfig(new ByteArrayInputStream(confRes.mData[1]), null);
            configNode.mergeConfig(custConfigNode);
        }

        return new ConfigurationImpl(configNode);
    }
    
    
    /**
     * Runs only under the resources lock. The byte arrays are made shared in the closure named
     * after the external id plus "_CFGS", and the returned shared copy replaces the local one.
     */
    private ConfigResource internalGetConfigResourceLocked(TypedName key, byte[][] data) throws IOException
    {
        ConfigResource confRes = (ConfigResource)mResources.mImpl.getResource(key);
        if(confRes == null)
        {
            String configDecsName = mSharedData.mExtId + "_CFGS";

            MappableSharedClosure closure = DOMAIN.getMappableSharedClosure(configDecsName);

            data = (byte[][])ClosureUtils.makeShared(closure, data);

            confRes = new ConfigResource(data);

            mResources.mImpl.addResource(key, confRes);
        }

        return confRes;
    }


    static Class activationImplClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
        }
    }

    
    /**
     * Holds the base and custom bytes; reclaim does nothing because the bytes need no cleanup.
     */
    private static class ConfigResource implements Serializable, Reclaimable
    {
        private final byte[][] mData;


        ConfigResource(byte[][] data)
        {
            mData = data;
        }


        public void reclaim()
        {
        }
    }
    

    static class Shared extends Utility.RefCounter implements VmLocal.Shared
    {
        final ClassLoader mClassLoader;
        final SharedReferent mRef;
        final Data mData;


        Shared(ClassLoader classLoader, SharedReferent ref, Data data)
        {
            mClassLoader = classLoader;
            mRef = ref;
            mData = data;
        }


        /**
         * Creates the wrapper on first access and returns whatever mRef.set hands back.
         */
        public VmLocal getLocal()
        {
            ActivationImpl local = (ActivationImpl)mRef.get();
            if(local == null)
            {
                local = (ActivationImpl)mRef.set(new ActivationImpl(this));
            }
            return local;
        }

        /**
         * A wrapper built here is not stored in the referent.
         */
        ActivationImpl getNonNullLocal()
        {
            ActivationImpl local = (ActivationImpl)mRef.get();
            return local != null ? local : new ActivationImpl(this);
        }

        /**
         * Forces the count to 0, destroys the referent, disables sharing for the class loader, and
         * reclaims the component's shared data when there is any.
         */
        void reclaim()
        {
            mRefs.set(0);
            mRef.destroy();

            SharingDomain.getSharedClassLoaderDescriptor(mClassLoader).disable();
            
            if(mData.mSharedData != null)
            {
                mData.mSharedData.reclaim();
            }
        }


        static class Data implements Serializable
        {
            final String mId;
            final String mExtId;


            final String mName;
            final int mRepositoryId;
            final long mTimeStamp;
            final String mCodeSourceUrl;
            final Map mBindings;
            final Component.SharedData mSharedData;


            final MutableInteger mResourcesReclaimState;


            /**
             * The code source URL is stored as a string; getCodeSourceURL turns it back into a URL
             * for each wrapper.
             */
            Data(String id, String extId, Component comp, Component.SharedData sharedData)
            {
                mId = id;
                mExtId = extId;


                mName = comp.getName();
                mRepositoryId = comp.getRepository().getId();
                mTimeStamp = comp.getTimeStamp();
                mCodeSourceUrl = comp.getCodeSourceURL().toString();
                mBindings = comp.getBindings();
                mSharedData = sharedData;


                mResourcesReclaimState = new MutableInteger(-1);
            }
        }
    }
}
