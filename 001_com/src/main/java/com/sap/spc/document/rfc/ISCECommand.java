/*
 * Constants shared by the SPC RFC handlers, added to those of the inherited base interface. They
 * cover context parameter names, one-letter flag values, a document path, AbapException keys, and
 * export and table names. ResetConfig reads CONFIG_ID as an import and raises its failures with
 * the EXCEPTION_ keys.
 */
package com.sap.spc.document.rfc;

/**
 * constants for SPC RFC function session commands
 */
public interface ISCECommand extends com.sap.custdev.projects.fbs.slc.util.ISCECommand {
	// db contexts
	String               CONFIG_ID                      = "CONFIG_ID";  //$NON-NLS-1$
	/**
	 * ResetConfig uses DOCUMENT_ID and ITEM_ID only in error messages; it derives the ids
	 * themselves from CONFIG_ID.
	 */
	String               DOCUMENT_ID                    = "DOCUMENT_ID"; //$NON-NLS-1$
	String               ITEM_ID                        = "ITEM_ID";   //$NON-NLS-1$

	String               SCE                            = "1"; //$NON-NLS-1$

	// type bits
	String               YES                            = "Y";    //$NON-NLS-1$
	/**
	 * Y/N and T/F are two separate yes-no pairs, and U and S form a third pair, so compare the
	 * exact letters.
	 */
	String               NO                             = "N";    //$NON-NLS-1$
	String               TRUE                           = "T";    //$NON-NLS-1$
	String               FALSE                          = "F";    //$NON-NLS-1$
	String               USER = "U"; //$NON-NLS-1$
	String               SYSTEM = "S"; //$NON-NLS-1$
	
	String SALES_RELEVANT = "X"; //$NON-NLS-1$
	
	String               IPC_DOCUMENT_ROOT              = "ipc/mimes/documents/";  //$NON-NLS-1$

	///////////////////////////////////////////////////////////////
	//
	// exception definition for JCOServerHandling
	//
	///////////////////////////////////////////////////////////////
	String               EXCEPTION_FORM                 = "PARAMETER_EXCEPTION";   //$NON-NLS-1$
	/**
	 * ResetConfig raises PARAMETER_EXCEPTION for a malformed INST_ID and COMMAND_EXCEPTION for a
	 * missing instance. It uses the _NULL keys for a missing configuration, document or item.
	 */
	String               EXCEPTION_PROCESS              = "COMMAND_EXCEPTION";    //$NON-NLS-1$
	String               EXCEPTION_CONFIG_NULL          = "EXCEPTION_CONFIG_NULL";    //$NON-NLS-1$
	String               EXCEPTION_DOCUMENT_NULL        = "EXCEPTION_DOCUMENT_NULL";    //$NON-NLS-1$
	String               EXCEPTION_ITEM_NULL		    = "EXCEPTION_ITEM_NULL";    //$NON-NLS-1$

	////////////////////////////////////////////////////////////////
	//
	// for export parameters
	//
	////////////////////////////////////////////////////////////////
	String				SPC_SESSION		= "SPC_SESSION"; //$NON-NLS-1$

	
	////////////////////////////////////////////////////////////////
	//
	// for ConfigTable
	//
	////////////////////////////////////////////////////////////////
	String               CONFIGTABLE                    = "com.sap.spc-CONFIG_TABLE"; //$NON-NLS-1$

	////////////////////////////////////////////////////////////////
	//
	// for configuration
	//
	////////////////////////////////////////////////////////////////
	String				TEXT_FORMAT = "TEXT_FORMAT"; //$NON-NLS-1$
	String				TEXT_LINE = "TEXT_LINE"; //$NON-NLS-1$
	String				TEXT_LINE_ID = "TEXT_LINE_ID"; //$NON-NLS-1$

	String				CONFIGURATION = "CONFIGURATION"; //$NON-NLS-1$

}
