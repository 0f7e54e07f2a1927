/*
 * Names of the parameters and columns used to read an instance's characteristic groups.
 */
package com.sap.spc.document.rfc;

public interface IGetCsticGroups {
	String INST_ID         = "INST_ID";
	String CSTIC_GROUPS    = "CSTIC_GROUPS";
	String GROUP_NAME      = "GROUP_NAME";
	String GROUP_CONSISTENT = "GROUP_CONSISTENT";
	String GROUP_REQUIRED  = "GROUP_REQUIRED";
}
