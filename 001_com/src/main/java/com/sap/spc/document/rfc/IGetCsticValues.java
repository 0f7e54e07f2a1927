/*
 * String names for the import parameters and result fields of the characteristic-values call, such
 * as instance, characteristic and value names.
 */
package com.sap.spc.document.rfc;

public interface IGetCsticValues {
	String CSTIC_NAME              = "CSTIC_NAME";
	String INST_ID                 = "INST_ID";
	String VALUES                  = "VALUES";
	String VALUE_DESCRIPTION       = "VALUE_DESCRIPTION";
	String ASSIGNABLE_VALUES_ONLY  = "ASSIGNABLE_VALUES_ONLY";
	String VALUE_NAME              = "VALUE_NAME";
}
