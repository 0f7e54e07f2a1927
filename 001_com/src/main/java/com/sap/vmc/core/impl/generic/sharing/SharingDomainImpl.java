/*
 * Serves as a sharing domain that creates nested subdomains and hands out closures, locks and
 * shared class loaders. It builds none of these itself; each request goes to a static factory of
 * the matching implementation class, with this domain passed along so the factory can tie the
 * result to it.
 */
package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedClassLoaderDescriptor;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;
import java.util.Set;

/**
 * Base implementation for handling sharing domains in a JVM
 * (including subdomains).
 */
public class SharingDomainImpl extends SharingDomain {     
    public SharingDomainImpl() {
        super();
    }
    
    /**
     * Builds a child domain tied to its enclosing domain; only getSharingDomain calls it.
     */
    private SharingDomainImpl(SharingDomain enclosingDomain, String name) {
        super(enclosingDomain, name);
    }

    /**
     * Returns a new subdomain of this domain for <b>name</b>.
     *
     * @param name the symbolic name of the SharingDomain
     */
    public SharingDomain getSharingDomain(String name) {
        // Nothing is cached, so two calls with the same name return distinct subdomain objects.
        return new SharingDomainImpl(this, name);
    }
    
    public MappableSharedClosure getMappableSharedClosure(String n) {
        return MappableSharedClosureImpl.getMappableSharedClosure(this, n);
    }
    
    public CopyOnlySharedClosure getCopyOnlySharedClosure(String n) {
        return CopyOnlySharedClosureImpl.getCopyOnlySharedClosure(this, n);
    }

    public Set copyOnlySharedClosures() {
        throw new InternalError("Shared Closure Iterators not implemented yet");
    }
    
    public SharedLock getSharedLock(String name) {
        // The lock table keys on this domain's full name plus the given name, so equal names in
        // different domains yield different locks.
        return SharedLockImpl.getSharedLock(this, name);
    }
    
    public ClassLoader getSharedClassLoader(ClassLoader[] parents, URL[] urls, String name) {
        return SharedClassLoaderFactoryImpl.getSharedClassLoader(this, parents, urls, name);
    }

    protected SharedClassLoaderDescriptor getSharedClassLoaderDescriptorFromDomain(ClassLoader loader) {
        return SharedClassLoaderFactoryImpl.getSharedClassLoaderDescriptor(loader);
    }
    
}
