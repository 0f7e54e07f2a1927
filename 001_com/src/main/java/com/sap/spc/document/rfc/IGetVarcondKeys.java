package com.sap.spc.document.rfc;

/**
 * Extracts all variant conditions from a knowledge base that corresponds
 * to a given class (if parameter IV_CLASS_KEY is supplied) or to all classes
 * (if IV_CLASS_KEY is empty).
 */
public interface IGetVarcondKeys {

	// id & name
	String C_VARCOND_CSTIC_KEY        = "VARIANT_CONDITION_KEY";

	// import parameters
	String IV_LOGSYS                  = "IV_LOGSYS";
	/**
	 * Besides the key columns, an ET_VARCOND_KEYS row also holds a language and a description.
	 */
	String IV_KB_NAME                 = "IV_KB_NAME";
	String IV_VERSION                 = "IV_VERSION";
	String KB_USAGE                   = "KB_USAGE";
	String KB_ORGID                   = "KB_ORGID";
	String IV_KB_ID                   = "IV_KB_ID";
	String IV_CLASS_KEY               = "IV_CLASS_KEY";
	String IV_OBJ_TYPE                = "IV_OBJ_TYPE";
	String IV_LANGUAGE                = "IV_LANGUAGE";

	// export table and columns
	String ET_VARCOND_KEYS            = "ET_VARCOND_KEYS";
	String VALUE                      = "VALUE";
	String LANGU                      = "LANGU";
	String DESCR                      = "DESCR";
}
