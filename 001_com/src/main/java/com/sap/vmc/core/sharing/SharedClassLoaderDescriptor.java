package com.sap.vmc.core.sharing;

import java.net.URL;

/**
 * Describes a shared class loader: its domain, name, parents and URLs.
 */
public abstract class SharedClassLoaderDescriptor {

	/**
	 * The domain this loader belongs to.
	 */
	public abstract SharingDomain getDomain();

	public abstract String getName();

	public abstract ClassLoader[] getParents();

	public abstract URL[] getURLs();

	/**
	 * Disables the class loader: no new shared closures take its classes.
	 */
	public abstract void disable();

	public abstract boolean isDisabled();

	/**
	 * An obsolete loader may still be enabled; disableIfObsolete tests this and disables it in one
	 * call.
	 */
	public abstract boolean isObsolete();

	/**
	 * @return whether the loader was obsolete and has been disabled
	 */
	public abstract boolean disableIfObsolete();
}
