package com.sap.spc.document.rfc;

/**
 * Constants of the delete conflicting assumption RFC
 */
public interface IDeleteConflictingAssumption {

	/**
	 * Import parameter for the name of the assumption
	 */
	public static final String ASSUMPTION_ID = "ASSUMPTION_ID";

	/**
	 * Export parameter to get the information if the system
	 * has deleted the assumption
	 */
	public static final String ASSUMPTION_DELETED = "ASSUMPTION_DELETED";

}
