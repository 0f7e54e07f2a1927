package com.sap.vmc.core.sharing;

/**
 * A shared closure with a name in a sharing domain, whose object graph can be mapped (read only) or copied.
 * create stores a new object graph under the name; the closure object stays pinned to the version
 * it created or last read.
 */
public abstract class MappableSharedClosure {

	private final String name;

	/**
	 * Both arguments are required, but only the name is kept here; a subclass that needs the
	 * domain must store it itself.
	 */
	protected MappableSharedClosure(SharingDomain domain, String name) {
		if (domain == null || name == null) {
			// When both are null, the message names domain.
			throw new NullPointerException(domain == null ? "domain" : "name");
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void create(Object root) throws NotShareableException;

	/**
	 * Creates the closure only if its size does not exceed maxSize (0: no limit).
	 *
	 * @return whether the closure was created
	 */
	public abstract boolean createLimited(Object root, int maxSize, boolean avoidGC) throws NotShareableException;

	/**
	 * @return the shared object graph, mapped into this VM, or null if none was created
	 */
	public abstract Object map();

	/**
	 * @return a private copy of the shared object graph, or null if none was created
	 */
	public abstract Object copy();

	public abstract void delete();

	/**
	 * @return whether the version this object is pinned to is still the current one
	 */
	public abstract boolean isCurrent();

	/**
	 * @return the size of the closure, -1 if there is none
	 */
	public abstract int getSize();

	public abstract boolean isPinned();

	public abstract void unpin();
}
