package com.sap.spc.document.rfc;

/**
 * Constants for the delete instance RFC
 */
public interface IDeleteInstance {

	/**
	 * Import parameter:
	 * The id of the instance to be deleted
	 */
	public static final String INST_ID = "INST_ID";
	
	/**
	 * Export parameter:
	 * Flag whether the instance has been deleted
	 */
	public static final String SUCCESS = "SUCCESS";
	
}
