/*
 * Names for the filtered characteristics-and-values call. Import parameters pick an instance and
 * filter by groups, visibility and assignability. One-character INTEREST codes select the
 * attributes wanted. Export names label characteristic headers, values, MIME objects and group
 * status. Several names repeat, with the same strings, ones found in IGetCsticGroups and
 * IGetCsticValues.
 */
package com.sap.spc.document.rfc;

public interface IGetFilteredCsticsAndValues {
	String INST_ID                     = "INST_ID"; //$NON-NLS-1$
	// filter parameters
	String FILTER_GROUPS               = "FILTER_GROUPS"; //$NON-NLS-1$
	String UNGROUPED_CSTICS_ONLY       = "UNGROUPED_CSTICS_ONLY"; //$NON-NLS-1$
	String INCLUDE_UNGROUPED_CSTICS       = "INCLUDE_UNGROUPED_CSTICS"; //$NON-NLS-1$
	String VISIBLE_CSTICS_ONLY         = "VISIBLE_CSTICS_ONLY"; //$NON-NLS-1$
	String ASSIGNABLE_VALUES_ONLY      = "ASSIGNABLE_VALUES_ONLY"; //$NON-NLS-1$
	String CSTIC_INFO_GROUPS           = "CSTIC_INFO_GROUPS"; //$NON-NLS-1$
	String GROUP_ID                    = "GROUP_ID"; //$NON-NLS-1$
	/**
	 * INTEREST names the parameter that carries the codes below. Characteristic-level codes run
	 * 'A' to 'M', then 'X' to 'Z', '1' to '6' and 'd'; value-level codes run 'N' to 'W'.
	 */
	String INTEREST                    = "INTEREST"; //$NON-NLS-1$
	/**
	 * All 33 codes are distinct, so a new code must not reuse any of these characters.
	 */
	char   INTEREST_CSTIC_MIMES        = 'A';
	char   INTEREST_CSTIC_DOMAIN_IS_INTERVAL = 'B';
	char   INTEREST_CSTIC_LNAMES       = 'C';
	char   INTEREST_CSTIC_MULTIS       = 'D';
	char   INTEREST_CSTIC_ADDITS       = 'E';
	char   INTEREST_CSTIC_CONSTRAINEDS = 'F';
	char   INTEREST_CSTIC_GROUPS       = 'G';
	char   INTEREST_CSTIC_UNITS        = 'H';
	char   INTEREST_CSTIC_READONLYS    = 'I';
	char   INTEREST_CSTIC_VISIBLES     = 'J';
	char   INTEREST_CSTIC_AUTHORS      = 'K';
	char   INTEREST_CSTIC_REQUIREDS    = 'L';
	char   INTEREST_CSTIC_CONSISTENTS  = 'M';
	char   INTEREST_CSTIC_ENTRY_FIELD_MASK = 'X';
	char   INTEREST_CSTIC_TYPELENGTH = 'Y';
	char   INTEREST_CSTIC_NUMBERSCALE = 'Z';
	char   INTEREST_CSTIC_VALUETYPE = '1';
	char INTEREST_CSTIC_GROUP_POSITION = '2';
	char INTEREST_CSTIC_INST_POSITION = '3';
	char   INTEREST_CSTIC_VIEWS        = '4';
	char   INTEREST_CSTIC_DISPLAY_MODE = '5';
	char   INTEREST_CSTIC_VARSEARCH_RELEVANCE = '6';
	/**
	 * 'd' differs from INTEREST_CSTIC_MULTIS 'D' only by case, so any comparison of these codes
	 * has to stay case-sensitive.
	 */
	char   INTEREST_CSTIC_DESCRIPTIONS = 'd';
	/**
	 * Each value-level code has an export name that matches it, for example 'N'
	 * INTEREST_VALUE_LNAMES and VALUE_LNAME.
	 */
	char   INTEREST_VALUE_LNAMES       = 'N';
	char   INTEREST_VALUE_IS_DOMAIN_VALUE = 'O';
	char   INTEREST_VALUE_DEFAULTS     = 'P';
	char   INTEREST_VALUE_ASSIGNEDS    = 'Q';
	char   INTEREST_VALUE_AUTHORS      = 'R';
	char   INTEREST_VALUE_PRICES       = 'S';
	char   INTEREST_VALUE_LPRICES      = 'T';
	char   INTEREST_VALUE_CONDITIONS   = 'U';
	char   INTEREST_VALUE_DESCRIPTIONS = 'V';
	char   INTEREST_VALUE_MIMES = 'W';
	String MONITORED_CSTICS            = "MONITORED_CSTICS"; //$NON-NLS-1$
	String CSTIC_NAME                  = "CSTIC_NAME"; //$NON-NLS-1$
	/**
	 * CSTIC_GROUPS, GROUP_NAME, GROUP_CONSISTENT and GROUP_REQUIRED also exist in IGetCsticGroups
	 * with the same strings. A class implementing both interfaces must qualify these names,
	 * because Java treats an unqualified use as ambiguous.
	 */
	String CSTIC_GROUPS                = "CSTIC_GROUPS"; //$NON-NLS-1$
	String GROUP_NAME                  = "GROUP_NAME"; //$NON-NLS-1$
	
	
	// export parameters
	String CSTICS_IN_GROUPS            = "CSTICS_IN_GROUPS"; //$NON-NLS-1$
	/**
	 * Most export names pair by name with an INTEREST code above, such as CSTIC_MIMES with
	 * INTEREST_CSTIC_MIMES 'A' or CSTIC_MULTI with 'D'.
	 */
	String CSTICS                      = "CSTICS"; //$NON-NLS-1$
	String CSTIC_HEADER                = "CSTIC_HEADER"; //$NON-NLS-1$
	String CSTIC_VALUES                = "CSTIC_VALUES"; //$NON-NLS-1$
	String CSTIC_MIMES                 = "CSTIC_MIMES"; //$NON-NLS-1$
	String CSTIC_GROUP_POSITION = "CSTIC_GROUP_POSITION"; //$NON-NLS-1$
	String CSTIC_INST_POSITION = "CSTIC_INST_POSITION"; //$NON-NLS-1$
	String CSTIC_LNAME                 = "CSTIC_LNAME"; //$NON-NLS-1$
	String CSTIC_MULTI                 = "CSTIC_MULTI"; //$NON-NLS-1$
	String CSTIC_ADDIT                 = "CSTIC_ADDIT"; //$NON-NLS-1$
	String CSTIC_CONSTRAINED           = "CSTIC_CONSTRAINED"; //$NON-NLS-1$
	String CSTIC_GROUP                 = "CSTIC_GROUP"; //$NON-NLS-1$
	String CSTIC_UNIT                  = "CSTIC_UNIT"; //$NON-NLS-1$
	String CSTIC_READONLY              = "CSTIC_READONLY"; //$NON-NLS-1$
	String CSTIC_VISIBLE               = "CSTIC_VISIBLE"; //$NON-NLS-1$
	String CSTIC_AUTHOR                = "CSTIC_AUTHOR"; //$NON-NLS-1$
	String CSTIC_REQUIRED              = "CSTIC_REQUIRED"; //$NON-NLS-1$
	String CSTIC_CONSISTENT            = "CSTIC_CONSISTENT"; //$NON-NLS-1$
	String CSTIC_DOMAIN_IS_INTERVAL    = "CSTIC_DOMAIN_IS_INTERVAL"; 
	String CSTIC_ENTRY_FIELD_MASK    = "CSTIC_ENTRY_FIELD_MASK"; //$NON-NLS-1$
	String CSTIC_TYPELENGTH    = "CSTIC_TYPELENGTH"; //$NON-NLS-1$
	String CSTIC_NUMBERSCALE    = "CSTIC_NUMBERSCALE"; //$NON-NLS-1$
	String CSTIC_VALUETYPE    = "CSTIC_VALUETYPE"; //$NON-NLS-1$
	/**
	 * CSTIC_VIEWS and CSTIC_VIEW differ only by the trailing S; they are separate names and are
	 * not interchangeable.
	 */
	String CSTIC_VIEWS                 = "CSTIC_VIEWS";
	String CSTIC_VIEW                  = "CSTIC_VIEW";
	String CSTIC_DISPLAY_MODE          = "CSTIC_DISPLAY_MODE";
	String CSTIC_VARSEARCH_RELEVANT = "CSTIC_VARSEARCH_RELEVANT";
	String CSTIC_DESCRIPTION           = "CSTIC_DESCRIPTION"; //$NON-NLS-1$
	
	// CSTIC_VALUE
	String VALUE_NAME                  = "VALUE_NAME"; //$NON-NLS-1$
	String VALUE_LNAME                 = "VALUE_LNAME"; //$NON-NLS-1$
	String VALUE_IS_DOMAIN_VALUE       = "VALUE_IS_DOMAIN_VALUE"; //$NON-NLS-1$
	String VALUE_DEFAULT               = "VALUE_DEFAULT"; //$NON-NLS-1$
	String VALUE_ASSIGNED              = "VALUE_ASSIGNED"; //$NON-NLS-1$
	String VALUE_AUTHOR                = "VALUE_AUTHOR"; //$NON-NLS-1$
	String VALUE_PRICE                 = "VALUE_PRICE"; //$NON-NLS-1$
	String VALUE_LPRICE                = "VALUE_LPRICE"; //$NON-NLS-1$
	String VALUE_CONDITION             = "VALUE_CONDITION"; //$NON-NLS-1$
	String VALUE_DESCRIPTION           = "VALUE_DESCRIPTION"; //$NON-NLS-1$
	String VALUE_MIMES                 = "VALUE_MIMES"; //$NON-NLS-1$
	
	/**
	 * MIME entries carry an object and an object type under these two names.
	 */
	String MIME_OBJECT                 = "MIME_OBJECT"; //$NON-NLS-1$
	String MIME_OBJECT_TYPE            = "MIME_OBJECT_TYPE"; //$NON-NLS-1$
	
	String GROUP_CONSISTENT            = "GROUP_CONSISTENT"; //$NON-NLS-1$
	String GROUP_REQUIRED              = "GROUP_REQUIRED"; //$NON-NLS-1$
}
