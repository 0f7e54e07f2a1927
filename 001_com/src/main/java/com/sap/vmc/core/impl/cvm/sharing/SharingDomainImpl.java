/*
 * Acts as a node in a tree of sharing domains and as the factory for the shared objects that live
 * under it. Subdomains, closures, locks and class loaders are requested through new wrapper
 * objects on every call. Their native names begin with this domain's full name.
 * copyOnlySharedClosures lists existing copy-only closures by fetching native names with the "/C_"
 * prefix once, then wrapping each name as the iterator reaches it.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedClassLoaderDescriptor;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>SharingDomain</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.SharingDomain
 */
public class SharingDomainImpl extends SharingDomain {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    /**
     * Creates the root sharing domain.
     */
    public SharingDomainImpl() {
    }

    /**
     * Creates a new subdomain of a given enclosing domain.
     */
    private SharingDomainImpl(
        SharingDomain enclosingDomain,
        String name
    ) {
        super(enclosingDomain, name);
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    // Sharing Domain //////////////////////////////////////////////////////////

    public SharingDomain getSharingDomain(
        String name
    ) {
        // No caching is done, so two calls with the same name return distinct subdomain objects.
        return new SharingDomainImpl(this, name);
    }


    // Mappable Shared Closure /////////////////////////////////////////////////

    public MappableSharedClosure getMappableSharedClosure(
        String name
    ) {
        return MappableSharedClosureImpl.getMappableSharedClosure(this, name);
    }


    // Copy-Only Shared Closure ////////////////////////////////////////////////

    public CopyOnlySharedClosure getCopyOnlySharedClosure(
        String name
    ) {
        return CopyOnlySharedClosureImpl.getCopyOnlySharedClosure(this, name);
    }

    public Set copyOnlySharedClosures() {
        // The prefix matches the names built by CopyOnlySharedClosureImpl. The names are fetched
        // once, when the set is made, so closures created or deleted later are not reflected in
        // it.
        final String prefix = getFullName() + "/C_";
        final String[] names = NativeSharedClosureImpl.findNamesByPrefix(prefix);
        return new AbstractSet() {
            public Iterator iterator() {
                return new Iterator() {
                    private int idx = 0;
                    public boolean hasNext() {
                        return idx < names.length;
                    }
                    public Object next() {
                        String fullName = names[idx++];
                        // This strips the domain path, the slash and "C_" before decoding. For
                        // example, for "/a/C_xyz" the last slash is at index 2, so "xyz" starts at
                        // index 5.
                        String name = fullName.substring(fullName.lastIndexOf('/') + 3);
                        name = SharingDomain.decode(name);
                        // Each call to next builds a fresh closure wrapper for the decoded name.
                        return getCopyOnlySharedClosure(name);
                    }
                    public void remove() {
                        // The set is read-only: iterator removal throws here, and AbstractSet's
                        // add throws UnsupportedOperationException by default.
                        throw new UnsupportedOperationException();
                    }
                };
            }
            public int size() {
                // The size is that of the fetched name array, so it matches the number of elements
                // the iterator yields.
                return names.length;
            }
        };
    }

    // Shared Lock /////////////////////////////////////////////////////////////

    public SharedLock getSharedLock(
        String name
    ) {
        return SharedLockImpl.getSharedLock(this, name);
    }


    // Shared Class Loader /////////////////////////////////////////////////////

    public ClassLoader getSharedClassLoader(
        ClassLoader[] parents,
        URL[] urls,
        String name
    ) {
        // The name check, the water mark check and the retries all happen in the factory, with
        // this domain supplying the name prefix.
        return SharedClassLoaderFactoryImpl.getSharedClassLoader(
            this,
            parents,
            urls,
            name
        );
    }

    protected SharedClassLoaderDescriptor getSharedClassLoaderDescriptorFromDomain(
        ClassLoader classLoader
    ) {
        // The factory returns null for any loader that is not a native shared class loader.
        return SharedClassLoaderFactoryImpl.getSharedClassLoaderDescriptor(
            classLoader
        );
    }

} // SharingDomainImpl

////////////////////////////////////////////////////////////////////////////////
