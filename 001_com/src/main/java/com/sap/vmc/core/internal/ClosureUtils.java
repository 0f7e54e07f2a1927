package com.sap.vmc.core.internal;

import com.sap.vmc.core.sharing.MappableSharedClosure;

/**
 * Helpers for shared closures whose objects are known to be shareable (see
 * sharing.misc.ClosureUtils).
 */
public final class ClosureUtils {

	/**
	 * Static helpers only; no instances.
	 */
	private ClosureUtils() {
	}

	/**
	 * @return the current version of the closure's object graph, mapped, or null
	 */
	public static Object mapCurrent(MappableSharedClosure closure) {
		// Delegates to the implementation in sharing.misc.
		return com.sap.vmc.core.internal.sharing.misc.ClosureUtils.mapCurrent(closure);
	}

	/**
	 * Creates the closure; the object graph must be shareable.
	 *
	 * @throws NotShareableRuntimeException if it is not
	 */
	public static void checkedCreate(MappableSharedClosure closure, Object root) {
		com.sap.vmc.core.internal.sharing.misc.ClosureUtils.checkedCreate(closure, root);
	}
}
