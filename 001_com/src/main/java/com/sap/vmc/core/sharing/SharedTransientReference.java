package com.sap.vmc.core.sharing;

/**
 * A reference from a shared closure to an object that is not shared with it.
 */
public abstract class SharedTransientReference {

	/**
	 * Subclasses decide what is returned; callers get an Object and must cast it.
	 */
	public abstract Object get();
}
