package com.sap.spc.document.rfc;

/**
 * Parameter names for deleting characteristic values of one instance.
 */
public interface IDeleteCsticsValues {

	/**
	 * Input parameter for the instance id
	 */
	public static final String INST_ID = "INST_ID";
	
	
	/**
	 * Table parameter for the characteristic values
	 */
	public static final String VALUES_TO_DELETE = "VALUES_TO_DELETE";
	
	/**
	 * Internal fields of VALUES_TO_DELETE
	 */
	public static final String CSTIC_VALUES		= "CSTIC_VALUES";
	/**
	 * The field constants below name nested fields inside VALUES_TO_DELETE rows.
	 */
	public static final String CSTIC_NAME		= "CSTIC_NAME";
	public static final String VALUE_NAME		= "VALUE_NAME";
	public static final String	FORMAT_VALUES	= "FORMAT_VALUES";
	public static final String	FORMAT_VALUE	= "FORMAT_VALUE";
}
