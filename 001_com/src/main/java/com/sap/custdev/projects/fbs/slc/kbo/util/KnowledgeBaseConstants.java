/*
 * Shared constants used by classes that implement this interface, as KBWatchdog does to read its
 * table columns unqualified. The file holds trace labels, result-table column names, the update
 * code, integer codes in several groups, command codes, message keys and logging component names.
 * Fields of an interface are implicitly public static final, so even the ints declared without
 * modifiers cannot change. The class-literal names and the resource manager are not compile-time
 * constants. They are computed when the interface is initialized, which loads the named classes
 * and calls ResourceAccessor.get.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBTrace;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.KboCommandHelper;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.KboEngineHelper;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KBMessageListener;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.vmc.localization.ResourceManager;

import java.io.Serializable;

/**
 * The Interface KBO Constants holds the Knowledge Base Constants. All
 * KnowledgeBase related constants will be hold in this System wide.
 * 
 */
public interface KnowledgeBaseConstants extends Serializable {

	/**
	 * Literal strings like these are compile-time constants, so their values are copied into every
	 * class that uses them. Changing one requires recompiling those classes.
	 */
	public static final String STRING_ZERO = "0";
	public static final String ROOT_INST_ID = "1";
	public static final String INSTANCE_ID_PREFIX = "$";
	public static final String GUID_1 = "1_";
	public static final String GUID_2 = "2_";
	public static final String ROUND_BRACKET_START = "(";
	public static final String HYPHEN = "-";
	public static final String SUP_CFG_INST_LABEL = "[Superior Config Mapping Instance]";
	public static final String SUPER_CONFIG_ID_LABEL = "[Superior Config Id]";
	public static final String SUPERKB_LABEL = "[Superior KB Id]";
	public static final String KB_PROF_LABEL = "[KB Profile]";
	public static final String KB_EFF_DATE_LABEL = "[KB Effective Date]";
	public static final String KBRTV_LABEL = "[KB Runtime Version]";
	public static final String KB_ID_LABEL = "[KB Id]";
	public static final String CONFIG_ID_LABEL = "[Config Id]";
	public static final String CONFIG_INITIALIZE = "[Configuration Initialization]";
	/**
	 * The value is the text "-1", kept as it stands whatever the name suggests.
	 */
	public static final String NUM_1 = "-1";
	public static final String NONE = "NONE";
	public static final String SQ_BRKT_START = "[";
	/**
	 * The closing bracket carries a trailing space, so text appended after it is already
	 * separated.
	 */
	public static final String SQ_BRKT_END = "] ";
	/**
	 * Concatenating literals still makes a compile-time constant, with the value "[EngineTrace] :
	 * ".
	 */
	public static final String ENGINE_TRACE_STRING = "[" + "EngineTrace" + "]"
			+ " : ";
	public static final String UNKNOWN = "[Unknown]";
	
	/**
	 * Column names that createKBDesc reads from each KB row. Several constants differ from their
	 * column text: KB_NAME is "KBOBJNAME", KB_BUILD is "BUILD", MODIFIER is "CHANGER" and MODIFIED
	 * is "CHANGEDATE". A column renamed on either side breaks the lookup.
	 */
	public static final String KB_LOGSYS = "LOGSYS";
	public static final String KB_NAME = "KBOBJNAME";
	public static final String VERSION = "VERSION";
	public static final String ORGID = "ORGID";
	public static final String ORGTYPE = "ORGTYPE";
	public static final String KB_USAGE = "KB_USAGE";
	public static final String ACTIVE = "ACTIVE";
	public static final String KBID = "KBID";
	public static final String KB_BUILD = "BUILD";
	public static final String CREATOR = "CREATOR";
	public static final String FROMDATE = "FROMDATE";
	public static final String MODIFIER = "CHANGER";
	public static final String MODIFIED = "CHANGEDATE";
	public static final String STORAGE = "STORAGE";
	public static final String KB_TYPE = "KB_TYPE";
	public static final String STATUSID = "STATUSID";
	public static final String KB_PROFILES = "PROFNAME";
	
	/**
	 * The key under which processCall finds the KB table inside the incoming record.
	 */
	public static final String IT_KBDATA = "IT_KBDATA";
	/**
	 * Compared with Character.toString in processCall, so it must stay exactly one character long
	 * to ever match.
	 */
	public static final String KB_UPDATE = "K";
	public static final String KB_DESC = "KB_DESC";
	/**
	 * Per-row columns for profile entries. OBJTYPE must hold an Integer, because createKBDesc
	 * casts it.
	 */
	public static final String OBJNAME = "OBJNAME";
	public static final String OBJTYPE = "OBJTYPE";
	public static final String LANGUAGE = "language";
	public static final String CONTEXT_NAMES = "contextNames";
	public static final String CONTEXT_VALUES = "contextValues";
	
	public static final String INSTANCE_GUID  = "INSTANCE_GUID";    
	public static final String HAS_PART_SD    = "HAS_PART_SD";
	public static final String HAS_PART_PP    = "HAS_PART_PP";
	public static final String BOM_POSITION   = "BOM_POSITION";
	public static final String BOM_POSITION_PP   = "BOM_POSITION_PP";
	public static final String IS_PART_OF_SD   = "IS_PART_OF_SD";
	public static final String IS_PART_OF_PP   = "IS_PART_OF_PP";
	public static final String INITIAL_BOM_POS_VALUE   = "INITIAL_BOM_POS_VALUE";
	public static final String SUB_ITEM_INCREMENT   = "SUB_ITEM_INCREMENT";
	public static final String MAIN_ITEM_INCREMENT   = "MAIN_ITEM_INCREMENT";
	public static final String YCR_SUBKBID   = "YCR_SUBKBID";
	public static final String YCR_KBEXCEPTION   = "YCR_KBEXCEPTION";
	public static final String YCR_SUPKBID   = "YCR_SUPKBID";
	public static final String YCR_PRODUCT   = "YCR_PRODUCT";
	public static final String SPEC_PRODUCT   = "product: ";
	
	/**
	 * Column read as a boolean flag; only the text "true", in any letter case, makes it true.
	 */
	public static final String CLASSICAL = "CLASSICDEP";
	
	public static final String MCI_SEPARATOR = "|";
	public static final String MCI_DECOMP = "DECOMP";
	
	/**
	 * These codes are boxed Integers. Values from -128 to 127 come from the shared Integer cache,
	 * so == happens to work for them, but equals is the dependable comparison.
	 */
	public static final Integer CREATED = 1;
	public static final Integer TYPE_CHANGED = 2;
	public static final Integer UPDATED = 3;
	public static final Integer SUBCONFIGURED = 4;
	public static final Integer UNSUBCONFIGURED = 5;

	/**
	 * Groups reuse the same numbers: CREATED, VISIBILTY and UNSHARED are all 1. A code therefore
	 * means something only together with its group.
	 */
	public static final Integer VISIBILTY = 1;
	public static final Integer REQUIRED = 2;
	public static final Integer DEFAULT = 3;
	public static final Integer VALUE = 4;
	public static final Integer DOMAIN = 5;
	public static final Integer NO_INPUT = 6;
	
	public static final Integer UNSHARED = 1;
	public static final Integer DECOMPOSITIONAL = 2;
	public static final Integer LATERAL = 3;
	
	/**
	 * The bundle name passed to ResourceAccessor.get, which keeps one manager per name. rs is null
	 * if the factory threw when the interface was initialized.
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.sap.custdev.projects.fbs.slc.kbo.util.KboResource";
	/**
	 * Default resource manager instance to access localized resource
	 * bundle.
	 */
	public final static ResourceManager rs = ResourceAccessor.get(RESOURCE_BUNDLE_NAME);

	/**
	 * Declared without modifiers, yet still public, static and final. They are consecutive codes
	 * from 0 to 15, inlined into callers at compile time.
	 */
	public int C_FIND_OR_CREATE_PART_INST = 0;
	public int C_CREATE_INST = 1;
	public int C_DELETE_INST = 2;
	public int C_SPECIALIZE = 3;
	public int C_SET_CSTIC_VAL = 4;
	public int C_SET_CSTIC_DOM = 5;
	public int C_SET_CSTIC_REQD = 6;
	public int C_SET_CSTIC_INV = 7;
	public int C_SET_CSTIC_NOINP = 8;
	public int C_UNSPECIALIZE = 9;
	public int C_INCR_CSTIC_VAL = 10;
	public int C_SET_CSTIC_DEFAULT = 11;
	public int C_DEL_CONFL_VALS_BY_OWNER = 12;
	public int C_SET_OR_REPLACE_CSTIC_VAL = 13;
	public int C_DEL_FACT_UNCOND = 14;
	public int C_SET_CSTIC_NILP = 15;
	
	/**
	 * Label strings written like method signatures. Nothing in this file ties them to the numeric
	 * command codes above.
	 */
	public static final String KBO_CREATE_INST = "kboCreateInst(...)";
	public static final String KBO_DELETE_INST = "kboDeleteInst(...)";
	public static final String KBO_SPECIALIZE = "kboSpecializeInst(...)";
	public static final String KBO_UNSPECIALIZE = "kboUnspecializeInst(...)";
	public static final String KBO_SET_VAL = "kboSetReplaceCsticVal(...)";
	public static final String KBO_SET_DOM = "kboRestrictDom(...)";
	public static final String KBO_SET_REQ = "kboSetCsticReq(...)";
	public static final String KBO_SET_INV = "kboSetCsticInv(...)";
	public static final String KBO_SET_NOINP = "kboSetCsticNoInp(...)";
	public static final String KBO_INCR_VAL = "kboIncrCsticVal(...)";
	public static final String KBO_SET_DEFAULT = "kboSetCsticDefaultVal(...)";
	public static final String KBO_DEL_CONFL_VALS_BY_OWNER = "kboDelConflValByOwner(...)";
	public static final String KBO_DEL_FACT_UNCOND = "kboDelFactUncond(...)";
	public static final String KBO_SET_NILP = "kboSetCsticNilp(...)";

	/**
	 * Message keys whose value equals the constant's own name, from KBO001 to KBO032.
	 */
	public static final String KBO001 = "KBO001";
	public static final String KBO002 = "KBO002";
	public static final String KBO003 = "KBO003";
	public static final String KBO004 = "KBO004";
	public static final String KBO005 = "KBO005";
	public static final String KBO006 = "KBO006";
	public static final String KBO007 = "KBO007";
	public static final String KBO008 = "KBO008";
	public static final String KBO009 = "KBO009";
	public static final String KBO010 = "KBO010";
	public static final String KBO011 = "KBO011";
	public static final String KBO012 = "KBO012";
	public static final String KBO013 = "KBO013";
	public static final String KBO014 = "KBO014";
	public static final String KBO015 = "KBO015";
	public static final String KBO016 = "KBO016";
	public static final String KBO017 = "KBO017";
	public static final String KBO018 = "KBO018";
	public static final String KBO019 = "KBO019";
	public static final String KBO020 = "KBO020";
	public static final String KBO021 = "KBO021";
	public static final String KBO022 = "KBO022";
	public static final String KBO023 = "KBO023";
	public static final String KBO024 = "KBO024";
	public static final String KBO025 = "KBO025";
	public static final String KBO026 = "KBO026";
	public static final String KBO027 = "KBO027";
	public static final String KBO028 = "KBO028";
	public static final String KBO029 = "KBO029";
	public static final String KBO030 = "KBO030";
	public static final String KBO031 = "KBO031";
	public static final String KBO032 = "KBO032";

	public static final String CUSTOM_CLASS = "R_CDP_CUSTOMIZER";
	
	/**
	 * Each name is taken from a class literal, so loading this interface loads these classes. A
	 * missing class fails the whole interface's initialization.
	 */
	public static final String COMP_AGENDA_ENTRY = KboAgendaEntry.class.getName();
	public static final String COMP_KBO_MANAGER = KBOManager.class.getName();
	public static final String COMP_KBINSTANCE_LISTENER = KbInstanceListener.class.getName();
	public static final String COMP_KBMESSAGE_LISTENER = KBMessageListener.class.getName();
	public static final String COMP_KB_TRACE = KBTrace.class.getName();
	public static final String COMP_KBO_CMD_HLPR = KboCommandHelper.class.getName();
	public static final String COMP_KBO_ENGINE_HLPR = KboEngineHelper.class.getName();
	/**
	 * The name of a library class, used as a logging component like the project classes above.
	 */
	public static final String COMP_EXTERNAL_JUSTIFICATION = ExternalJustification.class.getName();
	
	/**
	 * Characteristic names whose values match the constant names without the CSTIC_ prefix.
	 */
	public static final String CSTIC_R_CDP_E2E_COMPONENT_NAME = "R_CDP_E2E_COMPONENT_NAME";
	public static final String CSTIC_R_CDP_E2E_HAS_PARTS_SD_NAME = "R_CDP_E2E_HAS_PARTS_SD_NAME";
	public static final String CSTIC_R_CDP_E2E_IS_PART_OF_SD_NAME = "R_CDP_E2E_IS_PART_OF_SD_NAME";
	public static final String CSTIC_R_CDP_USE_INITIAL_KB_CSTIC_ID = "R_CDP_USE_INITIAL_KB_CSTIC_ID";
	public static final String CSTIC_R_CDP_E2E_BOM_POSITION_SD = "R_CDP_E2E_BOM_POSITION_SD";
	public static final String CSTIC_R_CDP_E2E_MATERIAL_ID = "R_CDP_E2E_MATERIAL_ID";
	public static final String CSTIC_R_CDP_E2E_BOM_POSITION_QTY_SD = "R_CDP_E2E_BOM_POSITION_QTY_SD";
	public static final String STRING_MCI = "MCI";
	
	
	
}
