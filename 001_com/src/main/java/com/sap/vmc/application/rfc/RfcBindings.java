package com.sap.vmc.application.rfc;

/**
 * This class defines constants which depend on the
 * RFM application server.
 */
public class RfcBindings {
	/**
	 * the RFC/RFC_RFM JCO repository type
	 */
	public final static String RFM_TYPE          = "RFM";
	

}
