/*
 * Describes an existing native shared class loader. Its domain, plain name, parents and URLs are
 * derived from the native loader on first request and cached in fields. disable and the status
 * queries go to the native loader on every call. The native full name has the form "<domain
 * path>/<two-char prefix><encoded name>", and getDomain and getName split it at the last slash.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.SharedClassLoaderDescriptor;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of descriptor object for a
 * {@code SharedClassLoader}.
 */
public class SharedClassLoaderDescriptorImpl
    extends SharedClassLoaderDescriptor {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// MEMBERS
//=============================================================================

    private NativeSharedClassLoaderImpl nativeLoader;

    /**
     * These caches start as null and are filled by the matching getter on its first call.
     */
    private SharingDomain domain;
    private String name;
    private ClassLoader[] parents;
    private URL[] urls;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    SharedClassLoaderDescriptorImpl(NativeSharedClassLoaderImpl nativeLoader) {
        this.nativeLoader = nativeLoader;
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public SharingDomain getDomain() {
        if (domain != null) {
            return domain;
        }
        // For example, the full name "/d1/d2/L_abc" has its last slash at index 6, so "d1/d2" is
        // resolved from the root domain. For "/L_abc" the last slash is at index 0 and the root
        // domain itself is used.
        String fullName = nativeLoader.getName();
        int lastSlashPos = fullName.lastIndexOf('/');
        if (lastSlashPos == 0) {
            domain = SharingDomain.getRootSharingDomain();
        } else {
            domain = SharingDomain.getRootSharingDomain().getSharingDomain(
                fullName.substring(1, lastSlashPos)
            );
        }
        return domain;
    }

    public String getName() {
        if (name != null) {
            return name;
        }
        // For example, with "/d1/L_abc" lastSlashPos is 3, so decoding starts at index 6 with
        // "abc".
        String fullName = nativeLoader.getName();
        int lastSlashPos = fullName.lastIndexOf('/');
        // skip the slash and the two-character type prefix
        name = SharingDomain.decode(fullName.substring(lastSlashPos + 3));
        return name;
    }

    public ClassLoader[] getParents() {
        if (parents != null) {
            return parents;
        }
        // Only a non-null result stays cached. If the native loader returns null, it is asked
        // again on the next call.
        parents = nativeLoader.getParents();
        return parents;
    }

    public URL[] getURLs() {
        if (urls != null) {
            return urls;
        }
        urls = nativeLoader.getURLs();
        return urls;
    }

    public void disable() {
        // This is a reference comparison, so it rejects only when the wrapped native loader is the
        // system class loader object itself.
        if (nativeLoader == ClassLoader.getSystemClassLoader()) {
            throw new IllegalArgumentException(
                "system class loader cannot be disabled"
            );
        }
        nativeLoader.disable();
    }

    public boolean isDisabled() {
        return nativeLoader.isDisabled();
    }

    public boolean isObsolete() {
        return nativeLoader.isObsolete();
    }

    public boolean disableIfObsolete() {
        return nativeLoader.disableIfObsolete();
    }

} // SharedClassLoaderDescriptorImpl

////////////////////////////////////////////////////////////////////////////////
