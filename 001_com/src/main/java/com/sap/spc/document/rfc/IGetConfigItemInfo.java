/*
 * Parameter names for product id, logical system, type and external configuration guid.
 */
package com.sap.spc.document.rfc;

public interface IGetConfigItemInfo {

	public static final String PRODUCT_ID = "PRODUCT_ID";
	
	/**
	 * The constant's value has no underscore in LOGSYS.
	 */
	public static final String PRODUCT_LOG_SYS = "PRODUCT_LOGSYS";
	
	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";

	public static final String EXT_CONFIG_GUID = "EXT_CONFIG_GUID";

}
