package com.sap.spc.document.rfc;

/**
 * Parameter, table and field names for reading the instances of a configuration.
 */
public interface IGetInstances {
	// import parameters
	String INST_ID         = "INST_ID"; //$NON-NLS-1$

	// export parameters
	String INSTANCES       = "INSTANCES"; //$NON-NLS-1$
	String INSTANCE        = "INSTANCE"; //$NON-NLS-1$
	String INST_MIMES      = "INST_MIMES"; //$NON-NLS-1$
	String INST_NAME       = "INST_NAME"; //$NON-NLS-1$
	String INST_LNAME      = "INST_LNAME"; //$NON-NLS-1$
	String INST_PID        = "INST_PID"; //$NON-NLS-1$
	/**
	 * The field name here is "INST_UNSPECABLE"; only the constant name is spelled otherwise.
	 */
	String INST_UNSPECALBE = "INST_UNSPECABLE"; //$NON-NLS-1$
	String INST_PRICE      = "INST_PRICE"; //$NON-NLS-1$
	String INST_AUTHOR     = "INST_AUTHOR"; //$NON-NLS-1$
	/**
	 * The field name sent is "INST_CONSISTENT", although the constant is named INST_CONFLICT.
	 */
	String INST_CONFLICT   = "INST_CONSISTENT"; //$NON-NLS-1$
	String INST_COMPLETE   = "INST_COMPLETE"; //$NON-NLS-1$
	String INST_IMAGE      = "INST_IMAGE"; //$NON-NLS-1$
	String INST_DESCRIPTION = "INST_DESCRIPTION";//$NON-NLS-1$
	String INST_QUANTITY   = "INST_QUANTITY";//$NON-NLS-1$
	String INST_POSITION   = "INST_POSITION";//$NON-NLS-1$

	String GET_MIME_OBJECTS= "GET_MIME_OBJECTS"; //$NON-NLS-1$
	String MIME_OBJECT     = "MIME_OBJECT"; //$NON-NLS-1$
	String MIME_OBJECT_TYPE= "MIME_OBJECT_TYPE"; //$NON-NLS-1$

	/**
	 * ROOT "0" and NONPART "-1" are instance id strings, not field names.
	 */
	String ROOT            = "0";	//$NON-NLS-1$
	String NONPART         = "-1";   	//$NON-NLS-1$
}
