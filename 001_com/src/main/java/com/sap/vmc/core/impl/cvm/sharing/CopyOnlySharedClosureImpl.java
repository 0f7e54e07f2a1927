/*
 * Backs a named copy-only shared closure with a native closure object. The native object's full
 * name is built from the enclosing domain's full name plus a "C_" prefix and the encoded name.
 * create forwards to createLimited with an object count of 0 and justReturn false. createLimited
 * checks the shared memory water marks and then tries the native creation up to three times,
 * running a shared garbage collection between tries when shared memory is exhausted. The remaining
 * operations forward to the native object unchanged.
 */
package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.ShareabilityProperties;
import com.sap.vmc.core.sharing.SharingDomain;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>CopyOnlySharedClosure</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.CopyOnlySharedClosure
 */
public class CopyOnlySharedClosureImpl extends CopyOnlySharedClosure {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    private NativeSharedClosureImpl nativeImpl;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    private CopyOnlySharedClosureImpl(
        SharingDomainImpl domainImpl,
        String name
    ) {
        super(domainImpl, name);
        // The native name is "<domain full name>/C_<encoded name>". The "C_" prefix keeps
        // copy-only closures apart from other kinds in the same domain, and
        // SharingDomainImpl.copyOnlySharedClosures searches for it. The +3 in the capacity covers
        // the slash and the two prefix characters.
        String domainFullName = domainImpl.getFullName();
        StringBuffer nameBuffer =
            new StringBuffer(domainFullName.length() + name.length() + 3);
        nameBuffer.append(domainFullName);
        nameBuffer.append('/');
        nameBuffer.append("C_");
        nameBuffer.append(SharingDomain.encode(name));
        String fullClosureName = nameBuffer.toString();
        nativeImpl = new NativeSharedClosureImpl(fullClosureName);
    }


//=============================================================================
// STATIC METHODS
//=============================================================================

    static CopyOnlySharedClosureImpl getCopyOnlySharedClosure(
        SharingDomainImpl domainImpl,
        String name
    ) {
        return new CopyOnlySharedClosureImpl(domainImpl, name);
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public void create(
        Object obj
    ) throws NotShareableException {
        createLimited(obj, 0, false);
    }

    public boolean createLimited(
        Object obj,
        int maxObjectCount,
        boolean justReturn
    )
    throws NotShareableException {

        // With justReturn true, a true result from checkWaterMarks(true) makes the method return
        // false without creating anything. With justReturn false the check still runs, but its
        // result is ignored.
        if (justReturn) {
            if (NativeSharedGarbageCollectorImpl.checkWaterMarks(true)) {
                return false;
            }
        } else {
            NativeSharedGarbageCollectorImpl.checkWaterMarks(false);
        }

        // When the native side runs out of shared memory, the first two failures each trigger a GC
        // and a wait, then another try. The third failure is turned into OutOfSharedMemoryError,
        // so the native call runs at most three times.
        int retry = 0;
        while (retry < 3) {
            try {
                // The final true argument is the only difference from the mappable variant, which
                // passes false here.
                return nativeImpl.createLimited(
                    obj,
                    maxObjectCount,
                    justReturn,
                    true
                );
            } catch (NativeNotShareableException nnse) {
                // A not-shareable failure is never retried. It is rethrown as the public
                // exception, carrying the offending class and the native reason code.
                throw new NotShareableException(
                    new ShareabilityProperties(
                        nnse.clazz,
                        nnse.reasonCode
                    )
                );
            } catch (NativeOutOfSharedMemoryError noosme) {
                if (retry < 2) {
                    NativeSharedGarbageCollectorImpl.doGCAndWait();
                    retry++;
                } else {
                    throw new OutOfSharedMemoryError(
                        "not enough space to create shared closure"
                    );
                }
            }
        }
        // Each loop pass either returns, throws, or raises retry to at most 2, so the loop
        // condition never becomes false. Java still requires a return statement after the loop.
        return false; // can't happen
    }

    public Object copy() {
        return nativeImpl.copy();
    }

    public void delete() {
        nativeImpl.delete();
    }

    public boolean isCurrent() {
        return nativeImpl.isCurrent();
    }

    public int getSize() {
        return nativeImpl.getSize();
    }

    public boolean isPinned() {
        return nativeImpl.isPinned();
    }

    public void unpin() {
        nativeImpl.unpin();
    }

} // CopyOnlySharedClosureImpl

////////////////////////////////////////////////////////////////////////////////
