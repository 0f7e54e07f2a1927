package com.sap.spc.document.rfc;

/**
 * VarTab
 */
public interface IGetVarTable
{
	// import parameters
	String DOCUMENT_ID                 = "IV_DOCUMENT_ID"; // name
	/**
	 * Import names carry the prefix IV_ for single values and IT_ for tables.
	 */
	String ITEM_ID                     = "IV_ITEM_ID"; // name
	String TAB_NAME_IM                 ="IV_TAB_NAME"; // name
	String   NAME_CSTICS_TABLE           = "IT_NAME_CSTICS"; // name
	String     CSTIC_NAME                  = "CSTIC_NAMES"; // id & name
	String FILTER_NAME                 = "IV_FILTER_NAME"; // id & name
	String FILTER_VALUE                = "IV_FILTER_VALUE"; // id & name
	String FILTER_DEFAULT              = "IV_FILTER_DEFAULT"; // id & name

	// export parameters
	String TAB_NAME_EX                   = "EV_TAB_NAME"; // name
	String CSTIC_NAMES_TABLE             = "ET_CSTICS_NAMES"; // name
	String CSTIC_VALUES_TABLE            = "ET_CSTICS_VALUES"; // name
	/**
	 * CSTIC_NAMES is both the import column name and the export column name.
	 */
	String     CSTIC_NAMES              = "CSTIC_NAMES"; // id & name
	String     CSTIC_VALUES             = "CSTIC_VALUES"; // id & value
}
