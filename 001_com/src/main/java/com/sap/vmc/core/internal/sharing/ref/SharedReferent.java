package com.sap.vmc.core.internal.sharing.ref;

import com.sap.vmc.core.SystemInfo;

/**
 * A handle, placed in a shared closure, to an object of the current VM. create makes a new one
 * through the builder of the current VM.
 */
public abstract class SharedReferent {

	private static final String GENERIC_BUILDER =
		"com.sap.vmc.core.impl.generic.internal.sharing.ref.SharedReferent$BuilderImpl";
	private static final String CVM_BUILDER =
		"com.sap.vmc.core.impl.cvm.internal.sharing.ref.SharedReferent$BuilderImpl";

	private static Builder builder;

	/**
	 * Makes the referents of one kind of VM.
	 */
	protected static abstract class Builder {
		public abstract SharedReferent create();
	}

	public static SharedReferent create() {
		return getBuilder().create();
	}

	/**
	 * Synchronized, so concurrent first calls load only one builder; later calls return the cached
	 * one.
	 */
	private static synchronized Builder getBuilder() {
		if (builder == null) {
			String name = SystemInfo.isCVM() ? CVM_BUILDER : GENERIC_BUILDER;
			try {
				// Loaded by name, so only the implementation for the current VM type has to be
				// present; it needs a public no-argument constructor.
				builder = (Builder) Class.forName(name).newInstance();
			} catch (Exception ex) {
				// Every load or instantiation failure becomes a NoClassDefFoundError with the
				// cause kept. builder stays null, so the next call tries again.
				throw (NoClassDefFoundError) new NoClassDefFoundError(name).initCause(ex);
			}
		}
		return builder;
	}

	/**
	 * @return the id of the referent, 0 once it is destroyed
	 */
	public abstract long id();

	/**
	 * @return the object of the current VM, or null
	 */
	public abstract Object get();

	/**
	 * Sets the object of the current VM.
	 *
	 * @return the object set, or null if the referent is destroyed
	 */
	public abstract Object set(Object object);

	/**
	 * @return whether the referent existed and was destroyed
	 */
	public abstract boolean destroy();
}
