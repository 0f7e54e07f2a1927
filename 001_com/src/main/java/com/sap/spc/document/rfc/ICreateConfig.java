package com.sap.spc.document.rfc;

/**
 * Constants for the create configuration RFC
 */
public interface ICreateConfig {
	
	/**
	 * <code>PRODUCT_ID</code> single structure input parameter
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	
	/**
	 * <code>PRODUCT_TYPE</code> single structure input parameter
	 */
	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
	
	/**
	 * <code>PRODUCT_LOGSYS</code> single structure input parameter
	 */
	public static final String PRODUCT_LOGSYS = "PRODUCT_LOGSYS";
	
	/**
	 * <code>KB_DATE</code> single structure input parameter
	 */
	public static final String KB_DATE = "KB_DATE";
	
	/**
	 * <code>KB_LOGSYS</code> single structure input parameter
	 */
	public static final String KB_LOG_SYS = "KB_LOGSYS";
	
	/**
	 * <code>KB_NAME</code> single structure input parameter
	 */
	public static final String KB_NAME = "KB_NAME";
	
	/**
	 * <code>KB_VERSION</code> single structure input parameter
	 */
	public static final String KB_VERSION = "KB_VERSION";
	
	/**
	 * <code>KB_PROFILE</code> single structure input parameter
	 */
	public static final String KB_PROFILE = "KB_PROFILE";
	
	/**
	 * <code>KB_ID</code> single structure input parameter
	 */
	public static final String KB_ID = "KB_ID";
	
	/**
	 * <code>CONTEXT</code> table input parameter to provide
	 * default context attributes. 
	 */
	public static final String CONTEXT = "CONTEXT";
	
	/**
	 * <code>CONTEXT</code> table parameter for the name of a context attribute
	 */
	public static final String CONTEXT_NAME = "NAME";
	
	/**
	 * <code>CONTEXT</code> table parameter for the value of a context attribute
	 */
	public static final String CONTEXT_VALUE = "VALUE";
	
	/**
	 * <code>USE_TRACE</code> single structure input parameter
	 */
	public static final String USE_TRACE = "USE_TRACE";
	
	/**
	 * <code>RETURN_CODE</code> single structure output parameter
	 */
	public static final String RETURN_CODE = "RETURN_CODE";
}
