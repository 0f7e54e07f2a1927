/*
 * Each key's value is exactly its own field name, so the key shown in a log or message matches the
 * constant used in code. The numbering has gaps; for example, FOM103, FOM106 and FOM112 are not
 * defined here.
 */
package com.sap.custdev.projects.fbs.slc.ordermapper;

import java.io.Serializable;

/**
 * This interface contains the error keys to be used for handling exceptions in
 * E2E Processing
 * 
 * 
 */
public interface E2EXMLParserErrors extends Serializable {
	String FOM101 = "FOM101";
	String FOM102 = "FOM102";
	String FOM104 = "FOM104";
	String FOM105 = "FOM105";
	String FOM107 = "FOM107";
	String FOM108 = "FOM108";
	String FOM109 = "FOM109";
	String FOM110 = "FOM110";
	String FOM111 = "FOM111";
	String FOM113 = "FOM113";
	String FOM114 = "FOM114";
	String FOM117 = "FOM117";
	String FOM118 = "FOM118";
	String FOM119 = "FOM119";
	String FOM120 = "FOM120";
	String FOM121 = "FOM121";
	String FOM122 = "FOM122";
	String FOM123 = "FOM123";
	String FOM124 = "FOM124";
	String FOM125 = "FOM125";
	String FOM126 = "FOM126";
	String FOM127 = "FOM127";
	String FOM128 = "FOM128";
	String FOM129 = "FOM129";
	String FOM130 = "FOM130";
	String FOM131 = "FOM131";
	String FOM132 = "FOM132";
	String FOM133 = "FOM133";
}
