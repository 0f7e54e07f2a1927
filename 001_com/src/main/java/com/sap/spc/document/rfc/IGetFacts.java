/*
 * Field names for the justification facts call, plus the markers and index constants used with
 * fact keys.
 */
package com.sap.spc.document.rfc;

public interface IGetFacts {
	String JUST_ID             = "JUSTIFICATION_ID"; //$NON-NLS-1$
	String            FACTS              = "FACTS"; //$NON-NLS-1$
	String            FACT_ID            = "FACT_ID"; //$NON-NLS-1$
	String            FACT_LNAME         = "FACT_LNAME"; //$NON-NLS-1$
	String            FACT_AUTHOR        = "FACT_AUTHOR"; //$NON-NLS-1$
	/**
	 * These are tags that mark the start and end of a fact key. FACT_KEY_DELIMITER separates the
	 * key's fields, and the int constants 0 to 4 give each field its own index.
	 */
	String            FACT_KEY_BEGIN     = "<FACT_KEY>"; //$NON-NLS-1$
	String            FACT_KEY_END       = "</FACT_KEY>"; //$NON-NLS-1$
	String            FACT_KEY_DELIMITER = "|"; //$NON-NLS-1$
	String            FACT_KEY_PLACEHOLDER = "*"; //$NON-NLS-1$
	int               FACT_KEY_ID        = 0;
	int               FACT_KEY_INST_ID   = 1;
	int               FACT_KEY_OBSERV_TYPE = 2;
	int               FACT_KEY_OBSERVABLE = 3;
	int               FACT_KEY_BINDING   = 4;
}
