/*
 * Parameter and field names for the display-data call. They cover knowledge-base identification,
 * language, objects, characteristics, values and their texts.
 */
package com.sap.spc.document.rfc;

public interface IGetDisplayData {
	String KB_LOGSYS             = "KB_LOGSYS";
	String KB_NAME               = "KB_NAME";
	String KB_VERSION            = "KB_VERSION";
	String LANGUAGE              = "LANGUAGE";
	String OBJ                   = "OBJ";
	String CSTIC                 = "CSTIC";
	String VALUE                 = "VALUE";
	String CSTIC_INFO            = "CSTIC_INFO";
	String OBJ_KEY               = "OBJ_KEY";
	String OBJ_TYPE              = "OBJ_TYPE";
	String CLASS_TYPE            = "CLASS_TYPE";
	String TEXT                  = "TEXT";
	String POSNR                 = "POSNR";
	String VISIBLE               = "VISIBLE";
	String VIEWS                 = "VIEWS";
	/**
	 * Unlike the other constants, these two are values for the OBJ_TYPE field, not field names.
	 */
	String OBJ_TYPE_CLASS        = "KLAH";
	String OBJ_TYPE_MATERIAL     = "MARA";
}
