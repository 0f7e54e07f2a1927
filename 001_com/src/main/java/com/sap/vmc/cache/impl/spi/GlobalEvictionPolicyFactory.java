package com.sap.vmc.cache.impl.spi;

/**
 *
 * This factory instanciates and returns the global eviction policy object.
 *
 */
public class GlobalEvictionPolicyFactory {

    /**
     * Created lazily by get() and shared by all callers in this class loader.
     */
    private static GlobalEvictionPolicy globalPolicy = null;

    private GlobalEvictionPolicyFactory() {
    }

    /**
     * Synchronized so that concurrent first calls create only one policy instance.
     */
    public synchronized static GlobalEvictionPolicy get() {
        if (globalPolicy == null) {
            globalPolicy = new GlobalPriorityEvictionPolicy();
        }
        return globalPolicy;
    }
}
