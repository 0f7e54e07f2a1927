package com.sap.spc.document.rfc;

/**
 * Parameter names for reading the profiles of a knowledge base given by logical system, name and
 * version.
 */
public interface IGetProfilesOfKB
{
	// import parameters
	String KB_LOGSYS = "KB_LOGSYS";    //$NON-NLS-1$
	String KB_NAME = "KB_NAME";        //$NON-NLS-1$
	String KB_VERSION = "KB_VERSION";  //$NON-NLS-1$

	// export parameters
	String KB_PROFILES       = "KB_PROFILES";        // name //$NON-NLS-1$
	String KB_PROFILE        = "KB_PROFILE";         // name //$NON-NLS-1$
	String ROOT_INSTANCE_NAME= "ROOT_INSTANCE_NAME"; // name //$NON-NLS-1$
	String UINAME            = "UINAME";             // name //$NON-NLS-1$
}
