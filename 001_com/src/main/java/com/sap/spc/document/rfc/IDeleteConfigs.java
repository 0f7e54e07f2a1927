package com.sap.spc.document.rfc;

/**
 * Parameter names for deleting configurations.
 */
public interface IDeleteConfigs {

	/**
	 * Import parameter for the ids of the configurations
	 */
	public static final String CONFIG_IDS = "CONFIG_IDS";

}
