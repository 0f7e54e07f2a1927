package com.sap.spc.document.rfc;

public interface IGetObjectCstics {
	// import parameters
	String KB_LOGSYS = "LOGSYS"; //$NON-NLS-1$
	String KB_NAME   = "KBNAME"; //$NON-NLS-1$
	String KB_VERSION= "VERSION"; //$NON-NLS-1$
	String KB_ID     = "KBID";     //$NON-NLS-1$
	
	// tables
	String OBJS         = "OBJS";    //$NON-NLS-1$
	String OBJECT_CSTICS= "OBJECT_CSTICS";//$NON-NLS-1$

	String OBJ          = "OBJ";     //$NON-NLS-1$
	String OBJ_KEY      = "OBJ_KEY"; //$NON-NLS-1$
	String OBJ_TYPE     = "OBJ_TYPE";//$NON-NLS-1$
	String CLASS_TYPE   = "CLASS_TYPE";  //$NON-NLS-1$
	String CHARC        = "CHARC";   //$NON-NLS-1$
	String TABLENAME    = "TABLENAME";//$NON-NLS-1$
	String FIELDNAME    = "FIELDNAME";//$NON-NLS-1$
	String ALIASNAME    = "ALIASNAME";//$NON-NLS-1$
	String WRITABLE    = "WRITABLE";//$NON-NLS-1$		
	String DATATYPE     = "DATATYPE"; //$NON-NLS-1$
	String LENGTH       = "LENGTH";   //$NON-NLS-1$
	String DECIMALS     = "DECIMALS"; //$NON-NLS-1$
}
