package com.sap.spc.document.rfc;

/**
 * Parameter names of the get conflicts RFC and its CONFLICTS export table.
 */
public interface IGetConflicts {

	/**
	 * Single parameter for the instance id
	 */
	public static final String INST_ID = "INST_ID";
	
	/**
	 * Export table parameter
	 */
	public static final String CONFLICTS = "CONFLICTS";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the instance id
	 */
	public static final String CONFLICT_INST_ID = "CONFLICT_INST_ID";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the instance's long name
	 */
	public static final String CONFLICT_INST_LNAME = "CONFLICT_INST_LNAME";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the conflict text
	 */
	public static final String CONFLICT_TEXT = "CONFLICT_TEXT";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the author
	 */
	public static final String CONFLICT_AUTHOR = "CONFLICT_AUTHOR";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the conflict id
	 */
	public static final String CONFLICT_ID = "CONFLICT_ID";
	
	/**
	 * <code>CONFLICTS</code> table parameter to return the conflict long text
	 */
	public static final String CONFLICT_LONG_TEXT = "CONFLICT_LONG_TEXT";
}
