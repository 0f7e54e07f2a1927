package com.sap.spc.document.rfc;

/**
 * Constants for the create instance RFC
 */
public interface ICreateInstance {

	/**
	 * Input parameter for the selected parent instance
	 */
	public static final String PARENT_INST_ID = "PARENT_INST_ID";
	
	/**
	 * Parameter for the instance id
	 */
	public static final String INST_ID = "INST_ID";
	
	/**
	 * Parameter for the decomposition position number
	 */
	public static final String DECOMP_POS_NR = "DECOMP_POS_NR";
	
}
