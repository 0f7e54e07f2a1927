package com.sap.custdev.projects.fbs.slc.kbo.util;

import java.io.Serializable;

/**
 * Author codes stored with records; each code is a short string, and category membership is
 * checked against AUTHOR_LIST.
 */
public interface AuthorConstants extends Serializable
{
	/**
	 * Synchronization author. This is internal and
	 * is used when changes are done internally.
	 */
	public static final String KBD_SYNC_AUTHOR = "K";

	/**
	 * Synchronization author. This is internal and
	 * is used when changes are done internally. Description of
	 * this author.
	 */
	public static final String KBD_SYNC_AUTHOR_DESC =
		"KBDecompositionManager Synchronization Author";

	/**
	 * Super user author. This is internal to distiguish changes by super
	 * user.
	 */
	public static final String SUPER_USER_AUTHOR = "*";

	/**
	 * User cateogry of author.
	 */
 	public static final String USER = "U";

	/**
	 * System category of author.
	 */
 	public static final String SYSTEM = "S";
	
	/**
	 * Soft synchronization author.
	 */
 	public static final String C_SOFT_SYNC_DB = "SS";
 	
	/**
	 * No author info.
	 */
 	public static final String C_USER_DB = " ";

	/**
	 * Same as C_USER_DB, once record is saved the C_USER_DB (space) changes
	 * to C_USER_ALT_DB (empty).
	 */
 	public static final String C_USER_ALT_DB = "";

	/**
	 * Action author.
	 */
 	public static final String C_ACTION_DB = "1";

	/**
	 * Selection condition author.
	 */
 	public static final String C_SELCOND_DB = "2";

	/**
	 * Class author.
	 */
 	public static final String C_CLASS_DB = "3";

	/**
	 * Constraint author.
	 */
 	public static final String C_CSTR_DB = "4";

	/**
	 * Description / Website / Plant extension author.
	 */
 	public static final String C_DDB_DB = "5";

	/**
	 * Knowledge base general attributes author.
	 */
 	public static final String C_KB_DB = "6";

	/**
	 * Procedure author.
	 */
 	public static final String C_PROCEDURE_DB = "7";

	/**
	 * Default characteristic author
	 */
 	public static final String C_DEFAULT_DB = "8";

	/**
	 * Modification rule author.
	 */
 	public static final String C_MRULE_DB = "A";

	/**
	 * Restriction rule author.
	 */
 	public static final String C_RRULE_DB = "B";

	/**
	 * Precondition author.
	 */
 	public static final String C_PRECOND_DB = "C";

	/**
	 * External system metadata definitions
	 */
 	public static final String C_EXTERNAL_SYSTEM_DB = "X";

	/**
	 * Loader author.
	 */
 	public static final String C_LOADER_DB = "L";

	/**
	 * Authors list. This list is used to verify to which category
	 * an author belongs.
	 */
 	public static final String [] AUTHOR_LIST =
 	        {
 				AuthorConstants.SYSTEM,
 				AuthorConstants.KBD_SYNC_AUTHOR,
 				AuthorConstants.SUPER_USER_AUTHOR,
 				AuthorConstants.C_ACTION_DB,
 				AuthorConstants.C_SELCOND_DB,
 				AuthorConstants.C_CLASS_DB,
 				AuthorConstants.C_CSTR_DB,
 				AuthorConstants.C_DDB_DB,
 				AuthorConstants.C_KB_DB,
 				AuthorConstants.C_PROCEDURE_DB,
 				AuthorConstants.C_DEFAULT_DB,
 				AuthorConstants.C_MRULE_DB,
 				AuthorConstants.C_RRULE_DB,
 				AuthorConstants.C_PRECOND_DB,
 				AuthorConstants.C_EXTERNAL_SYSTEM_DB,
 				AuthorConstants.C_LOADER_DB,
 		 		AuthorConstants.C_SOFT_SYNC_DB

	 	     };

}
