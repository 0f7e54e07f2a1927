package com.sap.vmc.core.monitor;

/**
 * Identifies class loaders by their address in the VM; each VM type has its delegate.
 */
public abstract class ClassLoaderIdentifier {

	/**
	 * Callers must check for -1 before using the result as an address.
	 */
	protected interface ClassLoaderIdentifierDelegate {
		/**
		 * @return the address of the class loader, -1 if the VM has none
		 */
		long getAddress(ClassLoader loader);
	}
}
