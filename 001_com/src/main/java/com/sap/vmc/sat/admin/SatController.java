package com.sap.vmc.sat.admin;

import com.sap.vmc.sat.SatManager;

/**
 * The SAT manager as the request processing sees it: the data of the current request and the
 * processing layer it is in (see SatConstants).
 */
public interface SatController extends SatManager {

	String getUser();

	String getRfcHandler();

	String getSessionId();

	/**
	 * The three setters switch the current layer; getProcessingLayer returns it as an int, see
	 * SatConstants.
	 */
	void setSystemProcessingLayer();

	void setApplicationProcessingLayer();

	void setDatabaseProcessingLayer();

	int getProcessingLayer();

	boolean beMediumLevelTraced();
}
