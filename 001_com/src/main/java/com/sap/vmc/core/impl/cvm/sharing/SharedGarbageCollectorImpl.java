package com.sap.vmc.core.impl.cvm.sharing;

import com.sap.vmc.core.sharing.SharedGarbageCollector;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of <CODE>SharedGarbageCollector</CODE> class.
 *
 * @see com.sap.vmc.core.sharing.SharedGarbageCollector
 */
public class SharedGarbageCollectorImpl extends SharedGarbageCollector {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    /**
     * Requests the shared garbage collector to clean up the shared memory
     * entities which are no longer used by any VM.
     *
     * @param forced    passed on to the native shared garbage collector
     */
    public void requestGC_X(boolean forced) {
        // Forwards the request to the native collector.
        NativeSharedGarbageCollectorImpl.requestGC(forced);
    }

    /**
     * Waits until the shared garbage collector has finished his last activity.
     */
    public void waitForEndOfGC_X()
    throws InterruptedException {
        // Blocks until the native collector reports that it has finished.
        NativeSharedGarbageCollectorImpl.waitForEndOfGC();
    }

} // SharedGarbageCollectorImpl

////////////////////////////////////////////////////////////////////////////////
