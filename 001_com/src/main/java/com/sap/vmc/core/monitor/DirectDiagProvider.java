package com.sap.vmc.core.monitor;

/**
 * A DiagProvider that can list the shared closures directly.
 */
public interface DirectDiagProvider {

	/**
	 * @return the full names of all shared closures: the domain path, '/', "M_" or "C_" and the
	 *         encoded name
	 */
	String[] getSharedClosureNames();
}
