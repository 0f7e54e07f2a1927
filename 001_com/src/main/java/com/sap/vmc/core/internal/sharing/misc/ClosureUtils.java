package com.sap.vmc.core.internal.sharing.misc;

import com.sap.vmc.core.internal.NotShareableRuntimeException;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;

/**
 * Helpers for shared closures whose objects are known to be shareable.
 */
public final class ClosureUtils {

	private ClosureUtils() {
	}

	/**
	 * @return the current version of the closure's object graph, mapped, or null
	 */
	public static Object mapCurrent(MappableSharedClosure closure) {
		// A pin on an outdated version is dropped, so map returns the current graph instead of the
		// old pinned one.
		if (!closure.isCurrent()) {
			closure.unpin();
		}
		return closure.map();
	}

	/**
	 * @return a private copy of the current version of the closure's object graph, or null
	 */
	public static Object copyCurrent(MappableSharedClosure closure) {
		if (!closure.isCurrent()) {
			closure.unpin();
		}
		return closure.copy();
	}

	/**
	 * Creates the closure; the object graph must be shareable.
	 *
	 * @throws NotShareableRuntimeException if it is not
	 */
	public static void checkedCreate(MappableSharedClosure closure, Object root) {
		try {
			closure.create(root);
		} catch (NotShareableException ex) {
			// The checked exception becomes unchecked, for callers that treat an unshareable graph
			// as an error.
			throw new NotShareableRuntimeException(ex);
		}
	}

	/**
	 * Places the object graph in the closure.
	 *
	 * @return the shared instance of the root, to be used instead of <code>root</code>
	 */
	public static Object makeShared(MappableSharedClosure closure, Object root) {
		checkedCreate(closure, root);
		// Mapping right after create gives the caller the stored instance.
		return closure.map();
	}
}
