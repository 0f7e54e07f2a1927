package com.sap.spc.document.rfc;

/**
 * GetKnowledgeBase
 */
public interface IGetKnowledgeBase {

	// input
	String KB_LOGSYS       = "KB_LOGSYS";          //$NON-NLS-1$
	/**
	 * KB_DESIGN sends "DESIGN" and KB_NOT_FOUND sends "KNOWLEDGEBASE_NOT_FOUND"; these differ from
	 * their constant names.
	 */
	String KB_NAME         = "KB_NAME";            //$NON-NLS-1$
	String KB_VERSION      = "KB_VERSION";         //$NON-NLS-1$
	String KB_PROFILE      = "KB_PROFILE";         //$NON-NLS-1$

	//output
	String KB_ID           = "KB_ID";              //$NON-NLS-1$
	String KB_USER_DESIGN  = "KB_USER_DESIGN"; //$NON-NLS-1$
	String KB_DESIGNS      = "KB_DESIGNS"; //$NON-NLS-1$
	String KB_DESIGN       = "DESIGN"; //$NON-NLS-1$
	String KB_NOT_FOUND    = "KNOWLEDGEBASE_NOT_FOUND";//$NON-NLS-1$
}
