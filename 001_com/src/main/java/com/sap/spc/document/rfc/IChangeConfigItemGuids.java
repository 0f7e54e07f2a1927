package com.sap.spc.document.rfc;

/**
 * Names of the RFC table and its fields that pair instance ids with configuration guids.
 */
public interface IChangeConfigItemGuids {

	/**
	 * <code>INST_IDS_ITEM_GUIDS</code> table parameter input
	 */
	public static final String ITEM_GUIDS_INST_IDS = "INST_IDS_ITEM_GUIDS";
	
	/**
	 * <code>INST_IDS_ITEM_GUIDS</code> table parameter parameter for the instance id
	 */
	public static final String INST_ID = "INST_ID";
	
	/**
	 * <code>INST_IDS_ITEM_GUIDS</code> table parameter parameter for the configuration guid
	 */
	public static final String GUID = "GUID";

}
