package com.sap.vmc.core.internal;

/**
 * A resource that frees what it holds when its owner goes away.
 */
public interface Reclaimable {

	/**
	 * Frees the held resources when the owner goes away.
	 */
	void reclaim();
}
