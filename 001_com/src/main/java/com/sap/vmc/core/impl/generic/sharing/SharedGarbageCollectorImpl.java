package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.SharedGarbageCollector;

/**
 * Delegates to the standard JDK garbage collector.
 */ 
public class SharedGarbageCollectorImpl extends SharedGarbageCollector {    
    /** Calls System.gc().
     */
    public synchronized void requestGC_X(boolean forced) {
        // Only a request; the JVM may ignore it, and the forced flag has no effect.
        System.gc();
    }
    
    /** Does nothing.
     */
    public synchronized void waitForEndOfGC_X() {
    }
}
