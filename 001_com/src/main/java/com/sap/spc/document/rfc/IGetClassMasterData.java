/*
 * Names of the import parameters, export tables and table columns used by the class master data
 * RFC. Several columns share one value across tables, such as CLASS_KEY, CSTIC_KEY, LANGU and
 * DESCR, so each constant must match the structure of the table it is written to.
 */
package com.sap.spc.document.rfc;

public interface IGetClassMasterData {

	/**
	 * Parameter definitions for the RFC <b>GetClassMasterData</b>
	 */

	public static final String KB_LOGSYS = "IV_LOGSYS";
	public static final String KB_NAME = "IV_KB_NAME";
	public static final String KB_VERSION = "IV_VERSION";
	/**
	 * KB_ID, CLASS_KEY and OBJECT_TYPE hold the same strings that GetVarcondKeys reads as
	 * literals, so renaming one here does not change that handler.
	 */
	public static final String KB_ID = "IV_KB_ID";
	public static final String CLASS_KEY = "IV_CLASS_KEY";
	public static final String OBJECT_TYPE = "IV_OBJ_TYPE";
	public static final String INHERITED_INFO = "IV_INHERITED_INFO";
	/**
	 * The language import is named with IT_ rather than IV_, unlike the single values above it.
	 */
	public static final String LANGUAGE_KEY = "IT_LANGUAGE";

	/**
	 * Each export table name is followed by the names of its columns.
	 */
	public static final String CLASS_DESCRIPTIONS = "ET_CLASS_DESCRIPTIONS";
	public static final String CLASS_DESCR_KEY = "CLASS_KEY";
	public static final String CLASS_DESCR_LANGUAGE = "LANGU";
	public static final String CLASS_DESCR_DESCRIPTION = "DESCR";
	
	public static final String BASIC_ATTRS = "ET_BASIC_ATTRS";
	public static final String BASIC_ATTRS_CLASS_KEY = "CLASS_KEY";
	public static final String BASIC_ATTRS_CSTIC_KEY = "CSTIC_KEY";
	public static final String BASIC_ATTRS_DATATYPE = "DATATYPE";
	public static final String BASIC_ATTRS_RFLAG = "RFLAG";
	public static final String BASIC_ATTRS_LENGTH = "LENGTH";
	/**
	 * The decimals constant maps to the column named SCALE, not DECIMALS.
	 */
	public static final String BASIC_ATTRS_DECIMALS = "SCALE";
	public static final String BASIC_ATTRS_UNIT = "UNIT";
	public static final String BASIC_ATTRS_REQUIRED = "REQUIRED";
	public static final String BASIC_ATTRS_INVISIBLE = "INVISIBLE";
	public static final String BASIC_ATTRS_BEHAVIOUR = "BEHAVIOUR";
	public static final String BASIC_ATTRS_FACET_INHERITED = "FACET_INHERITED";
	
	public static final String CSTIC_DESCRIPTIONS = "ET_CSTIC_DESCRIPTIONS";
	public static final String CSTIC_DESCR_CLASS_KEY = "CLASS_KEY";
	public static final String CSTIC_DESCR_CSTIC_KEY = "CSTIC_KEY";
	public static final String CSTIC_DESCR_LANGUAGE = "LANGU";
	public static final String CSTIC_DESCR_DESCRIPTION = "DESCR";

	public static final String CSTIC_VALUES = "ET_CSTIC_VALUES";
	public static final String CSTIC_VALUES_CLASS_KEY = "CLASS_KEY";
	public static final String CSTIC_VALUES_CSTIC_KEY = "CSTIC_KEY";
	public static final String CSTIC_VALUES_VALUE = "VALUE";
	
	public static final String CSTIC_DEFAULTS = "ET_CSTIC_DEFAULTS";
	public static final String CSTIC_DEFAULTS_CLASS_KEY = "CLASS_KEY";
	public static final String CSTIC_DEFAULTS_CSTIC_KEY = "CSTIC_KEY";
	public static final String CSTIC_DEFAULTS_VALUE = "VALUE";

	/**
	 * Domain rows carry a range through FROM_VALUE and TO_VALUE, plus a VALUE_CODE.
	 */
	public static final String CSTIC_DOMAINS = "ET_CSTIC_DOMAINS";
	public static final String CSTIC_DOMAINS_CLASS_KEY = "CLASS_KEY";
	public static final String CSTIC_DOMAINS_CSTIC_KEY = "CSTIC_KEY";
	public static final String CSTIC_DOMAINS_FROM_VALUE = "FROM_VALUE";
	public static final String CSTIC_DOMAINS_TO_VALUE = "TO_VALUE";
	public static final String CSTIC_DOMAINS_VALUE_CODE = "VALUE_CODE";

	/**
	 * VALUE, LANGU and DESCR here are the same column names that GetVarcondKeys fills in
	 * ET_VARCOND_KEYS.
	 */
	public static final String CSTIC_VALUE_DESCRIPTIONS = "ET_CSTIC_VALUE_DESCRIPTIONS";
	public static final String CSTIC_VALUE_DESCR_CLASS_KEY = "CLASS_KEY";
	public static final String CSTIC_VALUE_DESCR_CSTIC_KEY = "CSTIC_KEY";
	public static final String CSTIC_VALUE_DESCR_VALUE = "VALUE";
	public static final String CSTIC_VALUE_DESCR_LANGUAGE = "LANGU";
	public static final String CSTIC_VALUE_DESCR_DESCRIPTION = "DESCR";
	
	/**
	 * Unlike the upper-case parameter names above, these four values are lower-case camel keys.
	 */
	public static final String VACOND_CLASS_KEY = "vacondClassKey";
	public static final String VACOND_CSTIC_KEY = "vacondCsticKey";
	public static final String VACOND_VALUE = "vacondValue";
	public static final String VACOND = "vacond";
}
