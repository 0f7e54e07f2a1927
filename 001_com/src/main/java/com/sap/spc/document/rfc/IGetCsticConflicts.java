package com.sap.spc.document.rfc;

/**
 * Parameter names, placeholders, categories and markup tags of the get characteristic conflicts
 * RFC.
 */
public interface IGetCsticConflicts {

	/**
	 * Single structure parameter for the instance id
	 */
	public static final String INST_ID = "INST_ID";

	/**
	 * Single structure parameter for the cstic's name
	 */
	public static final String CSTIC_NAME = "CSTIC_NAME";

	/**
	 * <code>VIEW</code> parameter
	 */
	public static final String VIEW = "VIEW";

	/**
	 * <code>LEVEL</code> parameter
	 */
	public static final String LEVEL = "LEVEL";

	/**
	 * <code>BLOCK_TAG</code> parameter
	 */
	public static final String BLOCK_TAG = "BLOCK_TAG";

	/**
	 * <code>LINE_TAG</code> parameter
	 */
	public static final String LINE_TAG = "LINE_TAG";

	/**
	 * <code>VALUE_LAYOUT_TAG</code> parameter
	 */
	public static final String VALUE_LAYOUT_TAG = "VALUE_LAYOUT_TAG";

	/**
	 * Export table parameter
	 */
	public static final String CONFLICTS = "CONFLICTS";

	/**
	 * <code>CONFLICTS</code> table parameter to return the instance id the
	 * conflict belongs to
	 */
	public static final String CONFLICT_INST_ID = "CONFLICT_INST_ID";

	/**
	 * <code>CONFLICTS</code> table parameter to return the cstic's name
	 * the conflict belongs to
	 */
	public static final String CONFLICT_CSTIC_NAME = "CONFLICT_CSTIC_NAME";

	/**
	 * <code>CONFLICTS</code> table parameter to return the cstic's long name
	 * the conflict belongs to
	 */
	public static final String CONFLICT_CSTIC_LNAME = "CONFLICT_CSTIC_LNAME";

	/**
	 * <code>CONFLICTS</code> table parameter to return the conflict text
	 */
	public static final String CONFLICT_TEXT = "CONFLICT_TEXT";

	/**
	 * <code>CONFLICTS</code> constant to assemble conflict line
	 */
	public static final String NO_CONFLICT_TEXT = "&NO_CONFLICT_TEXT&";
	
	/**
	 * String to substitute for the default in the explanation line(s)
	 */
	public static final String IS_DEFAULT = "&IS_DEFAULT&";
	
	/**
	 * String to substitute for the user creation in the explanation line(s)
	 */
	public static final String IS_USER_CREATED = "&IS_USER_CREATED&";
	
	/**
	 * String to substitute for the inferred by system in the explanation line(s)
	 */
	public static final String INFERRED_BY_SYSTEM = "&INFERRED_BY_SYSTEM&";
	
	/**
	 * String to substitute for the required by user in the explanation line(s)
	 */
	public static final String REQUIRED_BY_USER = "&REQUIRED_BY_USER&";
	
	/**
	 * String to substitute for the excluded by user in the explanation line(s)
	 */
	public static final String EXCLUDED_BY_USER = "&EXCLUDED_BY_USER&";
	
	/**
	 * String to substitute for the statically required in the explanation line(s)
	 */
	public static final String REQUIRED_STATICALLY = "&REQUIRED_STATICALLY&";
	
	/**
	 * Conflict category
	 */
	public static final String CONFLICT_CONSTRAINED = "conflict_constrained";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_VALUE = "conflict_value";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_RESTRICTED_DOMAIN = "conflict_restricted_domain";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_STATIC_DOMAIN = "conflict_static_domain";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_EXCLUDED_VALUE = "conflict_excluded_value";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_NIL_VALUE = "conflict_nil_value";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_NIL_REQUIRED = "conflict_nil_required";

	/**
	 * Conflict category
	 */
	public static final String CONFLICT_OTHER = "conflict_other";

	//
	// tags marking the parts of the conflict text
	//
	
	public static final String CONFLICT_TYPE_BEGIN = "<CONFLICT_TYPE>";
	/**
	 * Each begin tag here has a matching end tag, so text built with them stays balanced.
	 */
	public static final String CONFLICT_TYPE_END = "</CONFLICT_TYPE>";
	public static final String CONFLICT_TEXT_BEGIN = "<CONFLICT_TEXT>";
	public static final String CONFLICT_TEXT_END = "</CONFLICT_TEXT>";
	/**
	 * List tags in HTML form, used inside the conflict text.
	 */
	public static final String UL_BEGIN = "<ul>";
	public static final String UL_END = "</ul>";
	public static final String LI_BEGIN = "<li>";
	public static final String LI_END = "</li>";
	
 }
