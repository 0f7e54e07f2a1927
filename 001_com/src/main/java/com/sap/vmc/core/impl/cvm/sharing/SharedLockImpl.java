/*
 * Binds a named shared lock to a native lock object that is fetched during construction. The
 * constructor builds "<domain full name>/X_<encoded name>" and checks the shared memory water
 * marks. It then obtains the native lock, using the same three-try loop with a shared GC in
 * between that the closure classes use. executeLocked hands the runnable to that native lock.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>SharedLock</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.SharedLock
 */
public class SharedLockImpl extends SharedLock {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    private NativeSharedLockImpl nativeImpl;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    private SharedLockImpl(
        SharingDomainImpl domainImpl,
        String name
    ) {
        super(domainImpl, name);
        // The "X_" prefix marks locks, keeping their native names apart from closures and class
        // loaders in the same domain.
        String domainFullName = domainImpl.getFullName();
        StringBuffer nameBuffer =
            new StringBuffer(domainFullName.length() + name.length() + 3);
        nameBuffer.append(domainFullName);
        nameBuffer.append('/');
        nameBuffer.append("X_");
        nameBuffer.append(SharingDomain.encode(name));
        String fullLockName = nameBuffer.toString();

        // The result of the water mark check is ignored; the call only runs the check before the
        // allocation.
        NativeSharedGarbageCollectorImpl.checkWaterMarks();

        // Trace: the first failure runs a GC and sets retry to 1, and the second runs a GC and
        // sets retry to 2. The third failure throws, so nativeImpl is always set when the
        // constructor returns.
        int retry = 0;
        while (retry < 3) {
            try {
                nativeImpl = NativeSharedLockImpl.getNativeSharedLockImpl(
                    fullLockName
                );
                // The break is required because the success path does not return. Without it the
                // loop would fetch the lock again until retry reached 3, which never happens on
                // success.
                break;
            } catch (NativeOutOfSharedMemoryError noosme) {
                if (retry < 2) {
                    NativeSharedGarbageCollectorImpl.doGCAndWait();
                    retry++;
                } else {
                    throw new OutOfSharedMemoryError(
                        "not enough space to create shared lock"
                    );
                }
            }
        }
    }


//=============================================================================
// STATIC METHODS
//=============================================================================

    static SharedLockImpl getSharedLock(
        SharingDomainImpl domainImpl,
        String name
    ) {
        return new SharedLockImpl(domainImpl, name);
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public void executeLocked(
        Runnable runnable
    ) {
        // nativeImpl is non-null here, because the constructor either assigns it or throws.
        nativeImpl.executeLocked(runnable);
    }

} // SharedLockImpl

////////////////////////////////////////////////////////////////////////////////
