package com.sap.spc.document.rfc;

/**
 * Import parameter names for copying an item between documents.
 */
public interface ICopyItem {
	
	/**
	 * Import parameter for the source document guid
	 */
	public static final String SOURCE_DOCUMENT_ID = "SOURCE_DOCUMENT_ID";
	
	/**
	 * Import parameter for the target document guid
	 */
	public static final String TARGET_DOCUMENT_ID = "TARGET_DOCUMENT_ID";
	
	/**
	 * Import parameter for the source item guid
	 */
	public static final String SOURCE_ITEM_ID = "SOURCE_ITEM_ID";
	
	/**
	 * Import parameter for the configuration revert 
	 * flag
	 */
	public static final String REVERT_CONFIG = "REVERT_CONFIG";
	
	/**
	 * Import parameter for the target item guid
	 */
	public static final String TARGET_ITEM_ID = "TARGET_ITEM_ID";

}
