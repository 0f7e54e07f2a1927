package com.sap.vmc.core.internal.sharing.ref;

import com.sap.vmc.core.sharing.SharingDomain;

/**
 * A reference, placed in a shared closure, whose object is made by its factory in each VM when
 * first asked for.
 */
public abstract class SharedReference {

	/**
	 * Makes the object of a reference in the current VM.
	 */
	public interface Factory {
		/**
		 * Receives the reference the object is made for, so one factory can serve several
		 * references.
		 */
		Object create(SharedReference reference);
	}

	/**
	 * Makes the references of one kind of VM.
	 */
	protected static abstract class Builder {
		/**
		 * The factory passed here is the one each VM calls when it first asks for the object.
		 */
		public abstract SharedReference create(SharingDomain domain, String name, Factory factory);
	}

	/**
	 * @return the object of the current VM, made by the factory if needed; null once cleared
	 */
	public abstract Object get();

	/**
	 * @return whether the reference was set and is now cleared
	 */
	public abstract boolean clear();
}
