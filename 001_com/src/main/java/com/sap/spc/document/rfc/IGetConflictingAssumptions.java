package com.sap.spc.document.rfc;

/**
 * Constants for the get conflicting assumptions RFC
 */
public interface IGetConflictingAssumptions {

	/**
	 * Export table parameter for all assumptions that have been made,
	 * grouped by assumptions that have the same explanation
	 */
	public static final String GROUPED_ASSUMPTIONS = "GROUPED_ASSUMPTIONS";

	/**
	 * Export table parameter for all assumptions that have been made
	 */
	public static final String ASSUMPTIONS = "ASSUMPTIONS";

	/**
	 * Table parameter for the name of the assumption <code>GroupAssumption</code>
	 */
	public static final String ASSUMPTION_GROUP_ID = "GROUP_ID";

	/**
	 * Table parameter for the name of the assumption <code>Assumption</code>
	 */
	public static final String ASSUMPTION_ID = "ASSUMPTION_ID";

	/**
	 * Table parameter for the long name of the assumption
	 */
	public static final String ASSUMPTION_LNAME = "ASSUMPTION_LNAME";

	/**
	 * Table parameter for the value of the author. Possible values are
	 * <code>ASSUMPTION_AUTHOR_DEFAULT</code> and <code>ASSUMPTION_AUTHOR_USER</code>
	 * 
	 * @see #ASSUMPTION_AUTHOR_DEFAULT
	 * @see #ASSUMPTION_AUTHOR_USER
	 */
	public static final String ASSUMPTION_AUTHOR = "ASSUMPTION_AUTHOR";

	/**
	 * Possible value for the assumption author: Default
	 */
	public static final String ASSUMPTION_AUTHOR_DEFAULT = "D";

	/**
	 * Possible value for the assumption author: User. Used for
	 * assumptions that the user created
	 */
	public static final String ASSUMPTION_AUTHOR_USER = "U";
}
