/*
 * Registers and later unregisters Task objects with a background job facility.
 */
package com.sap.vmc.cache.internal.job;

public interface Background {

    public abstract void registerTask(Task aTask);

    public abstract void unregisterTask(Task aTask);
}
