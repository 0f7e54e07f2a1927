/*
 * Holds the instance parameter name that the ResetConfig handler reads.
 */
package com.sap.spc.document.rfc;

public interface IResetConfig {
	String INST_ID         = "INST_ID";
}
