/*
 * Creates or finds native shared class loaders under a domain-qualified name and wraps existing
 * ones in descriptors. getSharedClassLoader builds "<domain full name>/L_<encoded name>" and
 * checks the shared memory water marks. It then asks the native side for the loader, running a
 * shared GC and trying again, at most twice, when shared memory runs out.
 * getSharedClassLoaderDescriptor recognizes only NativeSharedClassLoaderImpl instances.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;

////////////////////////////////////////////////////////////////////////////////

/**
 * Factory class for shared class loaders.
 *
 * @see com.sap.vmc.core.sharing.SharingDomain
 */
class SharedClassLoaderFactoryImpl {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// STATIC METHODS
//=============================================================================

    public static ClassLoader getSharedClassLoader(
        SharingDomainImpl domainImpl,
        ClassLoader[] parents,
        URL[] urls,
        String name
    ) {
        // A null name is rejected here with IllegalArgumentException, before name.length() below
        // would fail on it.
        if (name == null) {
            throw new IllegalArgumentException("Invalid name: '<null>'");
        }
        String domainFullName = domainImpl.getFullName();
        StringBuffer nameBuffer =
            new StringBuffer(domainFullName.length() + name.length() + 3);
        nameBuffer.append(domainFullName);
        nameBuffer.append('/');
        nameBuffer.append("L_");
        nameBuffer.append(SharingDomain.encode(name));
        String fullLoaderName = nameBuffer.toString();

        // This uses the no-argument water mark check, and its result is not looked at.
        NativeSharedGarbageCollectorImpl.checkWaterMarks();

        // The native lookup runs at most three times, with a GC and a wait after each of the first
        // two out-of-memory failures. The third failure throws OutOfSharedMemoryError.
        int retry = 0;
        while (retry < 3) {
            try {
                return NativeSharedClassLoaderImpl.getNativeSharedClassLoaderImpl(
                    parents,
                    urls,
                    fullLoaderName
                );
            } catch (NativeOutOfSharedMemoryError noosme) {
                if (retry < 2) {
                    NativeSharedGarbageCollectorImpl.doGCAndWait();
                    retry++;
                } else {
                    throw new OutOfSharedMemoryError(
                        "not enough space to create shared class loader"
                    );
                }
            }
        }
        // The loop leaves only by returning or throwing, so this throw exists only to satisfy
        // Java's rule that the method must not fall off its end.
        throw new InternalError("can't happen");
    }

    public static SharedClassLoaderDescriptorImpl getSharedClassLoaderDescriptor(
        ClassLoader loader
    ) {
        if (loader instanceof NativeSharedClassLoaderImpl) {
            return new SharedClassLoaderDescriptorImpl(
                (NativeSharedClassLoaderImpl) loader
            );
        }

        // Any other loader, including null, yields null rather than an exception.
        return null;
    }

} // SharedClassLoaderFactoryImpl

////////////////////////////////////////////////////////////////////////////////
