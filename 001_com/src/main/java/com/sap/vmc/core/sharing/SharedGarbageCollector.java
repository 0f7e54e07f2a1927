package com.sap.vmc.core.sharing;

/**
 * Collects the shared closures no longer used.
 */
public abstract class SharedGarbageCollector {

	public abstract void requestGC_X(boolean forced);

	/**
	 * May block; an interrupt of the waiting thread ends the wait with InterruptedException.
	 */
	public abstract void waitForEndOfGC_X() throws InterruptedException;
}
