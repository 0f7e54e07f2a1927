package com.sap.vmc.sat.admin;

import com.sap.vmc.sat.SatManagerFactory;

/**
 * Gives the SAT controller: the SatManager singleton.
 */
public abstract class SatControllerFactory {

	/**
	 * @return the controller, or null if its implementation cannot be loaded
	 */
	public static SatController getInstance() {
		// A null manager passes the cast; one that is no SatController throws ClassCastException.
		return (SatController) SatManagerFactory.getInstance();
	}
}
