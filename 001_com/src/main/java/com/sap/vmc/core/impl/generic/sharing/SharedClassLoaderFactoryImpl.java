/*
 * Creates and reuses shared class loaders, keyed by parents, URLs and a domain-qualified name, and
 * decides which loaders count as shared. getSharedClassLoader validates its arguments and builds
 * the key. It then returns the table's existing loader or registers a new SharedClassLoaderImpl; a
 * disabled entry is removed and replaced.
 */
package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.util.collection.WeakDataHashMap;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

class SharedClassLoaderFactoryImpl
{
    /**
     * Initialized before loaderTable, in textual order. It is null when the property is "false",
     * which leaves only null and SharedClassLoaderImpl counting as shared.
     */
    private static ClassLoader sharedSystemClassLoader = initSharedSystemClassLoader();
    private static Map loaderTable = new WeakDataHashMap();

    public static synchronized ClassLoader getSharedClassLoader(SharingDomainImpl domainImpl, ClassLoader[] parents, URL[] urls, String name)
    {
        if (name == null)
            throw new IllegalArgumentException("Invalid name: '<null>'");
        if (parents == null)
            throw new NullPointerException("parents must not be null");
        if (parents.length == 0)
            throw new IllegalArgumentException("must have at least one parent class loader");

        for (int i = 0; i < parents.length; i++)
            if (!isSharedClassLoader(parents[i]))
                throw new IllegalArgumentException("parents[" + i + "] is not a shared class loader");

        if (urls == null)
            throw new NullPointerException("urls must not be null");

        // The domain path and encoded name are part of key equality, so the same parents and URLs
        // under another domain or name get a separate loader.
        String fullName = new StringBuffer().append(domainImpl.getFullName()).append('/').append("L_").append(
                SharingDomain.encode(name)).toString();

        SharedClassLoaderKey key = new SharedClassLoaderKey(parents, urls, fullName);

        SharedClassLoaderImpl loaderImpl = (SharedClassLoaderImpl) loaderTable.get(key);

        // The class monitor makes the get, remove and put one atomic step for concurrent callers.
        if (loaderImpl != null && loaderImpl.disabled)
        {
            loaderImpl = null;
            loaderTable.remove(key);
        }

        if (loaderImpl != null)
            return loaderImpl;
        else
        {
            loaderImpl = new SharedClassLoaderImpl(key);
            loaderTable.put(key, loaderImpl );
            return loaderImpl ;
        }
    }

    public static SharedClassLoaderDescriptorImpl getSharedClassLoaderDescriptor(ClassLoader loader)
    {
        // The bootstrap loader counts as shared but gets no descriptor. The system loader gets one
        // named "system" only when it is a URLClassLoader.
        if (loader == null || !isSharedClassLoader(loader))
            return null;
        if (loader instanceof SharedClassLoaderImpl)
            return new SharedClassLoaderDescriptorImpl((SharedClassLoaderImpl) loader);
        if (loader instanceof URLClassLoader)
            return new SharedClassLoaderDescriptorImpl((URLClassLoader) loader, "system");
        
        return null;
    }
    
    static boolean isSharedClassLoader(ClassLoader loader)
    {
        return (loader == null || loader == sharedSystemClassLoader || loader instanceof SharedClassLoaderImpl);
    }
    
    private static ClassLoader initSharedSystemClassLoader()
    {
        String prop = System.getProperty("com.sap.vmc.sharedSystemClassLoader");
        if (prop != null && prop.equals("false")) /* system class loader is not shared */
            return null;
        else
            return ClassLoader.getSystemClassLoader();
    }
}
