/*
 * Shared string keys for an external configuration structure. They cover top-level keys for the
 * whole configuration and for id mappings, section names for header, part-of, instances, values
 * and variant conditions, and the column names used inside each section. Several keys repeat the
 * same text across sections; INST_ID, for example, serves parts, instances, values, prices and id
 * mappings. A lookup must therefore already know which section it reads. As interface fields they
 * are implicitly public, static and final, and implementing classes can use them unqualified.
 */
package com.sap.custdev.projects.fbs.slc.util;

public interface ExtConfigConstants {

	public static final String EXT_CONFIG = "EXT_CONFIG";
	public static final String EXT_CONFIG_HEADER = "HEADER";
	public static final String EXT_CONFIG_PART_OF = "PART_OF";
	public static final String EXT_CONFIG_INSTANCES = "INSTANCES";
	public static final String EXT_CONFIG_VALUES = "VALUES";
	public static final String EXT_CONFIG_VARIANT_CONDITIONS = "VARIANT_CONDITIONS";
	public static final String EXT_IDS = "EXT_IDS";

	/**
	 * Header keys. The KB_ constants map to short plain names such as NAME and VERSION, so they
	 * share text with no other group only by chance of naming.
	 */
	public static final String EXT_CONFIG_ROOT_ID = "ROOT_ID";
	public static final String EXT_CONFIG_SCE_MODE = "SCE";
	public static final String EXT_CONFIG_KB_LOGSYS = "LOGSYS";
	public static final String EXT_CONFIG_KB_NAME = "NAME";
	public static final String EXT_CONFIG_KB_VERSION = "VERSION";
	public static final String EXT_CONFIG_KB_PROFILE = "PROFILE";
	public static final String EXT_CONFIG_KB_BUILD = "BUILD";
	public static final String EXT_CONFIG_KB_LANGUAGE = "LANGUAGE";
	public static final String EXT_CONFIG_INFO = "INFO";
	public static final String EXT_CONFIG_COMPLETE = "COMPLETE";
	public static final String EXT_CONFIG_CONSISTENT = "CONSISTENT";

	/**
	 * Unlike the upper-case column names, this key and EXT_INST_CONFIG_ID are camel-case, so they
	 * cannot collide with section data keys.
	 */
	public static final String EXT_PART_CONFIG_ID = "extPartConfigIds";
	/**
	 * Part columns. INST_ID, OBJ_TYPE, CLASS_TYPE, OBJ_KEY and AUTHOR are the same strings as the
	 * instance columns below.
	 */
	public static final String EXT_PART_PARENT_ID = "PARENT_ID";
	public static final String EXT_PART_INST_ID = "INST_ID";
	public static final String EXT_PART_POS_NR = "PART_OF_NO";
	public static final String EXT_PART_OBJECT_TYPE = "OBJ_TYPE";
	public static final String EXT_PART_CLASS_TYPE = "CLASS_TYPE";
	public static final String EXT_PART_OBJECT_KEY = "OBJ_KEY";
	public static final String EXT_PART_AUTHOR = "AUTHOR";
	public static final String EXT_PART_SALES_RELEVANT = "SALES_RELEVANT";

	public static final String EXT_INST_CONFIG_ID = "extInstConfigIds";
	public static final String EXT_INST_ID = "INST_ID";
	public static final String EXT_INST_OBJECT_TYPE = "OBJ_TYPE";
	public static final String EXT_INST_CLASS_TYPE = "CLASS_TYPE";
	public static final String EXT_INST_OBJECT_KEY = "OBJ_KEY";
	public static final String EXT_INST_OBJECT_TEXT = "OBJ_TXT";
	public static final String EXT_INST_QUANTITY = "QUANTITY";
	public static final String EXT_INST_QUANTITY_UNIT = "QUANTITY_UNIT";
	public static final String EXT_INST_AUTHOR = "AUTHOR";
	public static final String EXT_INST_COMPLETE = "COMPLETE";
	public static final String EXT_INST_CONSISTENT = "CONSISTENT";

	/**
	 * Value columns. CHARC holds a name and CHARC_TXT its text, paired the same way as VALUE and
	 * VALUE_TXT.
	 */
	public static final String EXT_VALUE_INSTANCE_ID = "INST_ID";
	public static final String EXT_VALUE_CSTIC_NAME = "CHARC";
	public static final String EXT_VALUE_CSTIC_LNAME = "CHARC_TXT";
	public static final String EXT_VALUE_NAME = "VALUE";
	public static final String EXT_VALUE_LNAME = "VALUE_TXT";
	public static final String EXT_VALUE_AUTHOR = "AUTHOR";

	/**
	 * Price columns also key rows by INST_ID, like the other per-instance groups.
	 */
	public static final String EXT_PRICE_INSTANCE_ID = "INST_ID";
	public static final String EXT_PRICE_FACTOR = "FACTOR";
	public static final String EXT_PRICE_KEY = "VKEY";

	public static final String EXT_IDS_INST_ID = "INST_ID";
	public static final String EXT_IDS_GUID = "GUID";

	public static final String LOGEXCEPTION = "LOGEXCEPTION";
	public static final String IN = "IN";
	/**
	 * Pattern in SimpleDateFormat syntax: four-digit year, then two-digit month and day, with no
	 * separators.
	 */
	public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
}
