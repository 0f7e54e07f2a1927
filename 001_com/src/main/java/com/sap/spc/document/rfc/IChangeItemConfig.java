package com.sap.spc.document.rfc;

/**
 * Parameter and key names used by the change item configuration RFC.
 */
public interface IChangeItemConfig {

	/**
	 * Single structure parameter for the product's key date
	 */
	public static final String KB_DATE = "KB_DATE";

	/**
	 * Single structure parameter for the sub items allowed flag
	 */
	public static final String SUB_ITEMS_ALLOWED = "SUB_ITEMS_ALLOWED";

	/**
	 * Parameter for the configuration guid
	 */
	public static final String EXT_CONFIG_GUID = "EXT_CONFIG_GUID";

	
	/**
	 * Table parameter for the scecontext
	 */
	public static final String SCE_CONTEXT = "CONTEXT";
	
	/**
	 * <code>CONTEXT</code> table parameter parameter for the context item's name
	 */
	public static final String SCE_CONTEXT_NAME = "NAME";
	
	/**
	 * <code>CONTEXT</code> table parameter parameter for the context item's value
	 */
	public static final String SCE_CONTEXT_VALUE = "VALUE";

	/**
	 * <code>ONLY_VAR_FIND</code>
	 */
	public static final String ONLY_VAR_FIND = "ONLY_VAR_FIND";

	/**
	 * <code>RESET_CONFIG</code>
	 */
	public static final String RESET_CONFIG = "RESET_CONFIG";

	/**
	 * Key for the <code>documents</code> data treated in here
	 */
	public static final String DOCUMENTS = "documents";

	/**
	 * <code>CONTEXT</code> key for SCE context
	 */
	public static final String CONTEXT = "CONTEXT";

	/**
	 * Shortcut used in log output
	 */
	public static final String LOG_SHORTCUT = "ChItCo";

}
