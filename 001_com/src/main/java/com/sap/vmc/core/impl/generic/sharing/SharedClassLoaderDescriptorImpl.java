package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.SharedClassLoaderDescriptor;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;
import java.net.URLClassLoader;

public class SharedClassLoaderDescriptorImpl extends SharedClassLoaderDescriptor
{
    private SharedClassLoaderImpl loaderImpl;

    // Set directly for the system class loader; otherwise
    // filled lazily from loaderImpl.
    private SharingDomain domain;
    private String name;
    private ClassLoader[] parents;
    private URL[] urls;
    
    SharedClassLoaderDescriptorImpl(SharedClassLoaderImpl loaderImpl)
    {
        this.loaderImpl = loaderImpl;
    }
    
    SharedClassLoaderDescriptorImpl(URLClassLoader urlClassLoader, String name)
    {
        this.domain = SharingDomain.getRootSharingDomain();
        this.name = name;
        // The system descriptor has exactly one parent, the URL loader's own parent, which may be
        // null.
        this.parents = new ClassLoader[] { urlClassLoader.getParent() };
        this.urls = urlClassLoader.getURLs();
    }

    public SharingDomain getDomain()
    {
        if (domain != null)
            return domain;
        
        String fullName = loaderImpl.getName(); /* full name: <domain path>/L_<encoded name> */
        int lastSlashPos = fullName.lastIndexOf('/'); /* end of the domain path */   
        
        // A last slash at index 0 means the name is "/L_x", directly in the root domain. Otherwise
        // the leading slash is dropped: "/a/b/L_x" looks up "a/b".
        domain = lastSlashPos == 0 ? 
            SharingDomain.getRootSharingDomain() : 
            SharingDomain.getRootSharingDomain().getSharingDomain(fullName.substring(1, lastSlashPos)); /* look up the domain */
        
        return domain;
    }

    public String getName()
    {
        if (name != null)
            return name;
        
        String fullName = loaderImpl.getName(); /* full name: <domain path>/L_<encoded name> */
        int lastSlashPos = fullName.lastIndexOf('/'); /* end of the domain path */   
        // The offset of 3 skips "/L_"; "/a/L_x" yields the decoded form of "x".
        name = SharingDomain.decode(fullName.substring(lastSlashPos + 3)); /* skip "/L_" and decode the name */
        return name;
    }

    public ClassLoader[] getParents()
    {
        if (parents != null)
            return parents;
        
        // The parents and URLs are taken from the loader once and then cached, so the same arrays
        // are returned on each call.
        parents = loaderImpl.getParents();
        return parents;
    }

    public URL[] getURLs()
    {
        if (urls != null)
            return urls;
        
        urls = loaderImpl.getURLs();
        return urls;
    }

    /**
     * Disables the shared class loader for the associated shared class
     * loader descriptor. 
     * 
     * @throws IllegalArgumentException if the associated shared class loader is the special-cased system class loader
     */
    public void disable()
    {
        // The system loader cannot be disabled, and it always reports that it is neither disabled
        // nor obsolete.
        if (loaderImpl == null)
            throw new IllegalArgumentException("system class loader cannot be disabled");
        loaderImpl.disable();
    }

    /**
     * Returns true if the shared class loader is disabled.
     * 
     * @return true if the shared class loader is disabled, false otherwise
     */
    public boolean isDisabled()
    {
        if (loaderImpl == null)
            return false;
        return loaderImpl.isDisabled();
    }

    /**
     * Returns true if the shared class loader is obsolete.
     * 
     * @return true if the shared class loader is considered obsolete; false otherwise.
     */
    public boolean isObsolete()
    {
        if (loaderImpl == null)
            return false;
        return loaderImpl.isObsolete();
    }

    /**
     * Disables the shared class loader if it is considered obsolete.
     * 
     * @return the result of the shared class loader; false for the system class loader.
     */
    public boolean disableIfObsolete()
    {
        if (loaderImpl == null)
            return false;
        return loaderImpl.disableIfObsolete();
    }
}
