package com.sap.spc.document.rfc;

/**
 * Constants for the find knowledge bases RFC
 */
public interface IFindKnowledgeBases {

	/**
	 * <code>OBJECT_NAME</code> input single structure parameter
	 */
	public static final String OBJECT_NAME = "OBJECT_NAME";
	
	/**
	 * <code>OBJECT_TYPE</code> input single structure parameter
	 */
	public static final String OBJECT_TYPE = "OBJECT_TYPE";
	
	/**
	 * <code>OBJECT_LOGSYS</code> input single structure parameter
	 */
	public static final String OBJECT_LOGSYS = "OBJECT_LOGSYS";
	
	/**
	 * <code>VALID_DATE</code> input single structure parameter
	 */
	public static final String VALID_DATE = "VALID_DATE";
	
	/**
	 * <code>USAGE</code> input single structure parameter
	 */
	public static final String USAGE = "USAGE";
	
	/**
	 * <code>ORG_TYPE</code> input single structure parameter
	 */
	public static final String ORG_TYPE = "ORG_TYPE";
	
	/**
	 * <code>ORG_ID</code> input single structure parameter
	 */
	public static final String ORG_ID = "ORG_ID";
	
	/**
	 * <code>STATUS</code> input single structure parameter
	 */
	public static final String STATUS = "STATUS";
	
	/**
	 * <code>WITH_KB_PROFILES</code> input single structure parameter
	 */
	public static final String WITH_KB_PROFILES = "WITH_KB_PROFILES";
	
	/**
	 * <code>KB_HIERARCHY</code> input single structure parameter
	 */
	public static final String KB_HIERARCHY = "KB_HIERARCHY";
	
	/**
	 * <code>KB_LOGSYS</code> export single structure parameter 
	 */
	public static final String KB_LOGSYS = "KB_LOGSYS";
	
	/**
	 * <code>KB_NAME</code> export single structure parameter 
	 */
	public static final String KB_NAME = "KB_NAME";
	
	/**
	 * <code>KB_VERSION</code> export single structure parameter 
	 */
	public static final String KB_VERSION = "KB_VERSION";
	
	/**
	 * <code>KB_USAGE</code> export single structure parameter 
	 */
	public static final String KB_USAGE = "KB_USAGE";
	
	/**
	 * <code>KB_ORGTYPE</code> export single structure parameter 
	 */
	public static final String KB_ORGTYPE = "KB_ORGTYPE";
	
	/**
	 * <code>KB_ORGID</code> export single structure parameter 
	 */
	public static final String KB_ORGID = "KB_ORGID";
	
	/**
	 * <code>KB_ACTIVE</code> export single structure parameter 
	 */
	public static final String KB_ACTIVE = "KB_ACTIVE";
	
	/**
	 * <code>KB_FROMDATE</code> export single structure parameter 
	 */
	public static final String KB_FROMDATE = "KB_FROMDATE";
	
	/**
	 * <code>KB_TODATE</code> export single structure parameter 
	 */
	public static final String KB_TODATE = "KB_TODATE";
	
	/**
	 * <code>KB_CREATOR</code> export single structure parameter 
	 */
	public static final String KB_CREATOR = "KB_CREATOR";
	
	/**
	 * <code>KB_CHANGER</code> export single structure parameter 
	 */
	public static final String KB_CHANGER = "KB_CHANGER";
	
	/**
	 * <code>KB_CHANGEDATE</code> export single structure parameter 
	 */
	public static final String KB_CHANGEDATE = "KB_CHANGEDATE";
	
	/**
	 * <code>KB_BUILD</code> export single structure parameter 
	 */
	public static final String KB_BUILD = "KB_BUILD";
	
	/**
	 * <code>KB_STATUS</code> export single structure parameter 
	 */
	public static final String KB_STATUS = "KB_STATUS";
	
	/**
	 * <code>KB_ID</code> export single structure parameter 
	 */
	public static final String KB_ID = "KB_ID";
	
	/**
	 * <code>KB_PROFILE</code> export single structure parameter 
	 */
	public static final String KB_PROFILE = "KB_PROFILE";
	
	/**
	 * <code>KB_EXT_REF</code> export single structure parameter 
	 */
	public static final String KB_EXT_REF = "KB_EXT_REF";
	
	/**
	 * <code>KB_HIER_VERSION</code> export single structure parameter 
	 */
	public static final String KB_HIER_VERSION = "KB_HIER_VERSION";
	
	/**
	 * <code>KNOWLEDGEBASES</code> export table parameter 
	 */
	public static final String KNOWLEDGEBASES = "KNOWLEDGEBASES";
}
