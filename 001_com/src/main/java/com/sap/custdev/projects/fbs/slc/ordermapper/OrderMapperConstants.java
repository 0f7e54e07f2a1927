package com.sap.custdev.projects.fbs.slc.ordermapper;

import java.io.Serializable;

/**
 * This interface contains the constants used for CFG E2E.
 *
 *
 */
public interface OrderMapperConstants extends Serializable {
	/**
	 * Level 0 of the hierarchy.
	 */
	int LEVEL_0 = 0;
	/**
	 * Level 1 of the hierarchy.
	 */
	int LEVEL_1 = 1;
	/**
	 * Level 2 of the hierarchy.
	 */
	int LEVEL_2 = 2;
	/**
	 * Level 3 of the hierarchy.
	 */
	int LEVEL_3 = 3;
	/**
	 * Level 4 of the hierarchy.
	 */
	int LEVEL_4 = 4;
	/**
	 * Solution tag.
	 */
	String SOLUTION = "Solution";
	/**
	 * ReferenceCharacteristics tag.
	 */
	String REFERENCE_CHARACTERISTICS = "ReferenceCharacteristics";
	/**
	 * ReferenceCharacteristic tag.
	 */
	String REFERENCE_CHARACTERISTIC = "ReferenceCharacteristic";
	/**
	 * AdditionalElementData tag.
	 */
	String ADDITIONAL_ELEMENT_DATA = "AdditionalElementData";
	/**
	 * Proposed tag.
	 */
	String PROPOSED = "Proposed";
	/**
	 * Products tag.
	 */
	String PRODUCTS = "Products";
	/**
	 * Product tag.
	 */
	String PRODUCT = "Product";
	/**
	 * MachineConversion tag.
	 */
	String MACHINE_CONVERSION = "MachineConversion";
	/**
	 * ModelConversion tag.
	 */
	String MODEL_CONVERSION = "ModelConversion";
	/**
	 * Features tag.
	 */
	String FEATURES = "Features";
	/**
	 * FeatureExchanges tag.
	 */
	String FEATURE_EXCHANGES = "FeatureExchanges";
	/**
	 * FeatureExchange tag.
	 */
	String FEATURE_EXCHANGE = "FeatureExchange";

	/**
	 * FeatureGroupExchanges tag.
	 */
	String FEATURE_GROUP_EXCHANGES = "FeatureGroupExchanges";
	/**
	 * Exchange tag.
	 */
	String EXCHANGE = "Exchange";
	/**
	 * GroupExchange tag.
	 */
	String GROUP_EXCHANGE = "GroupExchange";

	/**
	 * Feature tag.
	 */
	String FEATURE = "Feature";
	/**
	 * FeatureRemove tag.
	 */
	String FEATURE_REMOVE = "FeatureRemove";
	/**
	 * E2ECharacteristics tag.
	 */
	String E2E_CHARACTERISTICS = "E2ECharacteristics";
	/**
	 * E2ECharacteristic tag.
	 */
	String E2E_CHARACTERISTIC = "E2ECharacteristic";
	/**
	 * SOLUTION tag in rich XML.
	 */
	String RICH_XML_ROOT_ELEMENT = "SOLUTION";
	/**
	 * SALES_STRUCTURE tag in rich XML.
	 */
	String RICH_XML_SALES_STRUCTURE_ELEMENT = "SALES_STRUCTURE";
	/**
	 * CONFIGURATION tag in rich XML.
	 */
	String CONFIGURATION = "CONFIGURATION";
	/**
	 * E2ETransformation tag.
	 */
	String E2E_TRANSFORMATION = "E2ETransformation";
	/**
	 * DirectTransition.
	 */
	String DIRECT_TRANSITION = "DirectTransition";
	/**
	 * Other.
	 */
	String OTHER = "Other";
	/**
	 * None.
	 */
	String NONE = "None";
	/**
	 * SAT INST Element.
	 */
	String INST = "INST";
	/**
	 * SAT PARTS Element.
	 */
	String PARTS = "PARTS";
	/**
	 * SAT PART Element.
	 */
	String PART = "PART";
	/**
	 * SAT CSTICS Element.
	 */
	String CSTICS = "CSTICS";
	/**
	 * SAT CSTIC Element.
	 */
	String CSTIC = "CSTIC";
	/**
	 * SAT NON_PARTS Element.
	 */
	String NON_PARTS = "NON_PARTS";
	/**
	 * Name attribute.
	 */
	String ATTRIBUTE_NAME = "name";
	/**
	 * isConsistent attribute.
	 */
	String ATTRIBUTE_ISCONSISTENT = "isConsistent";
	/**
	 * isComplete attribute.
	 */
	String ATTRIBUTE_ISCOMPLETE = "isComplete";
	/**
	 * Value attribute.
	 */
	String ATTRIBUTE_VALUE = "value";
	/**
	 * MachineType attribute.
	 */
	String ATTRIBUTE_MACHINE_TYPE = "machineType";
	/**
	 * Model attribute.
	 */
	String ATTRIBUTE_MODEL = "model";
	/**
	 * MappingType attribute.
	 */
	String ATTRIBUTE_MAPPING_TYPE = "mappingType";
	/**
	 * MaterialId attribute.
	 */
	String ATTRIBUTE_MATERIAL_ID = "materialId";
	/**
	 * ProcessType attribute.
	 */
	String ATTRIBUTE_PROCESS_TYPE = "processType";
	/**
	 * Quantity attribute.
	 */
	String ATTRIBUTE_QUANTITY = "quantity";
	/**
	 * DeltaQuantity attribute.
	 */
	String ATTRIBUTE_DELTA_QUANTITY = "deltaQuantity";
	/**
	 * Code attribute.
	 */
	String ATTRIBUTE_CODE = "code";
	/**
	 * ProductType attribute.
	 */
	String ATTRIBUTE_PRODUCT_TYPE = "productType";
	/**
	 * Sequence attribute.
	 */
	String ATTRIBUTE_SEQUENCE = "sequence";
	/**
	 * Version attribute.
	 */
	String ATTRIBUTE_VERSION = "version";
	/**
	 * Profile attribute.
	 */
	String ATTRIBUTE_PROFILE = "profile";
	/**
	 * Build attribute.
	 */
	String ATTRIBUTE_BUILD = "build";
	/**
	 * SCEVERSION.
	 */
	String ATTRIBUTE_SCEVERSION = "SCEVERSION";
	/**
	 * ROOT_NR.
	 */
	String ATTRIBUTE_ROOT_NR = "ROOT_NR";
	/**
	 * NAME.
	 */
	String ATTRIBUTE_NAME_CAPS = "NAME";
	/**
	 * LANGUAGE.
	 */
	String ATTRIBUTE_LANGUAGE = "LANGUAGE";
	/**
	 * KBVERSION.
	 */
	String ATTRIBUTE_KBVERSION = "KBVERSION";
	/**
	 * KBPROFILE.
	 */
	String ATTRIBUTE_KBPROFILE = "KBPROFILE";
	/**
	 * KBNAME.
	 */
	String ATTRIBUTE_KBNAME = "KBNAME";
	/**
	 * KBBUILD.
	 */
	String ATTRIBUTE_KBBUILD = "KBBUILD";
	/**
	 * CONSISTENT.
	 */
	String ATTRIBUTE_CONSISTENT = "CONSISTENT";
	/**
	 * COMPLETE.
	 */
	String ATTRIBUTE_COMPLETE = "COMPLETE";
	/**
	 * CLIENT.
	 */
	String ATTRIBUTE_CLIENT = "CLIENT";
	/**
	 * CFGINFO.
	 */
	String ATTRIBUTE_CFGINFO = "CFGINFO";
	/**
	 * VALUE.
	 */
	String ATTRIBUTE_VALUE_CAPS = "VALUE";
	/**
	 * CHARC.
	 */
	String ATTRIBUTE_CHARC = "CHARC";
	/**
	 * AUTHOR.
	 */
	String ATTRIBUTE_AUTHOR = "AUTHOR";
	/**
	 * UNIT.
	 */
	String ATTRIBUTE_UNIT = "UNIT";
	/**
	 * QTY.
	 */
	String ATTRIBUTE_QTY = "QTY";
	/**
	 * OBJ_TYPE.
	 */
	String ATTRIBUTE_OBJ_TYPE = "OBJ_TYPE";
	/**
	 * OBJ_TXT.
	 */
	String ATTRIBUTE_OBJ_TXT = "OBJ_TXT";
	/**
	 * OBJ_KEY.
	 */
	String ATTRIBUTE_OBJ_KEY = "OBJ_KEY";
	/**
	 * NR.
	 */
	String ATTRIBUTE_NR = "NR";
	/**
	 * CLASS_TYPE.
	 */
	String ATTRIBUTE_CLASS_TYPE = "CLASS_TYPE";
	/**
	 * PARENT_NR.
	 */
	String ATTRIBUTE_PARENT_NR = "PARENT_NR";
	/**
	 * POS_NR.
	 */
	String ATTRIBUTE_POS_NR = "POS_NR";

	/**
	 * S
	 */
	String ATTRIBUTE_SALES = "S";

	/**
	 * includeInQuote attribute.
	 */
	String ATTRIBUTE_INCL_IN_QUOTE = "includeInQuote";
	/**
	 * Product Type MARA.
	 */
	String PRODUCT_TYPE_MARA = "MARA";
	/**
	 * Range 0000.
	 */
	String RANGE_0 = "0000";
	/**
	 * Range 1000.
	 */
	String RANGE_1 = "1000";
	/**
	 * Range 2000.
	 */
	String RANGE_2 = "2000";
	/**
	 * Range 3000.
	 */
	String RANGE_3 = "3000";
	/**
	 * Range 4000.
	 */
	String RANGE_4 = "4000";
	/**
	 * Range 5000.
	 */
	String RANGE_5 = "5000";
	/**
	 * Range 6000.
	 */
	String RANGE_6 = "6000";
	/**
	 * Range 7000.
	 */
	String RANGE_7 = "7000";
	/**
	 * Range 8000.
	 */
	String RANGE_8 = "8000";
	/**
	 * Range 9000.
	 */
	String RANGE_9 = "9000";
	/**
	 * Invalid Range.
	 */
	String RANGE_INVALID = "Invalid Range";
	/**
	 * Blank string.
	 */
	String EMPTY_STRING = "  ";
	/**
	 * Underscore.
	 */
	String UNDERSCORE = "_";
	/**
	 * MK_
	 */
	String MK_ = "MK_";

	/**
	 * MK_T_
	 */
	String MK_T_ = "MK_T_";

	/**
	 * MK_D_
	 */
	String MK_D_ = "MK_D_";

	/**
	 * _MTC.
	 */
	String _MTC = "_MTC";
	/**
	 * _MOD_CONV.
	 */
	String _MOD_CONV = "_MOD_CONV";
	/**
	 * _MOD.
	 */
	String _MOD = "_MOD";
	/**
	 * _FC_.
	 */
	String _FC_ = "_FC_";

	/**
	 * FC
	 */
	String FC = "FC";

	/**
	 * _FC.
	 */
	String _FC = "_FC";
	/**
	 * _QTY.
	 */
	String _QTY = "_QTY";
	/**
	 * _ADD.
	 */
	String _ADD = "_ADD";
	/**
	 * _REM.
	 */
	String _REM = "_REM";

	/**
	 * BLK_.
	 */
	String BLK_ = "BLK_";

	/**
	 * MK_ADD_REM_.
	 */
	String MK_ADD_REM_ = "MK_ADD_REM_";

	/**
	 * _CONV.
	 */
	String _CONV = "_CONV";
	/**
	 * _CONV_.
	 */
	String _CONV_ = "_CONV_";
	/**
	 * MK_FEX_FTR_.
	 */
	String MK_FEX_FTR_ = "MK_FEX_FTR_";
	/**
	 * ADD_.
	 */
	String ADD_ = "ADD_";
	/**
	 * REM_.
	 */
	String REM_ = "REM_";
	/**
	 * GRP0.
	 */
	String GRP0 = "GRP0";
	/**
	 * _SEQ0.
	 */
	String _SEQ0 = "_SEQ0";
	/**
	 * MK_FEX_QTY_.
	 */
	String MK_FEX_QTY_ = "MK_FEX_QTY_";
	/**
	 * True.
	 */
	String TRUE_STRING = "true";

	/**
	 * HAS_PART_SD ;
	 */
	String HAS_PART_SD = "HAS_PART_SD";
	/**
	 * HAS_PART_PP.
	 */
	String HAS_PART_PP = "HAS_PART_PP";
	/**
	 * BOM_POSITION.
	 */
	String BOM_POSITION = "BOM_POSITION";
	/**
	 * BOM_POSITION_PP.
	 */
	String BOM_POSITION_PP = "BOM_POSITION_PP";

	/**
	 * IS_PART_OF_SD.
	 */
	String IS_PART_OF_SD = "IS_PART_OF_SD";

	/**
	 * IS_PART_OF_PP.
	 */
	String IS_PART_OF_PP = "IS_PART_OF_PP";

	/**
	 * NEW.
	 */
	String PROCESS_TYPE_NEW = "NEW";
	/**
	 * UPG.
	 */
	String PROCESS_TYPE_UPG = "UPG";
	/**
	 * MTC.
	 */
	String PROCESS_TYPE_MTC = "MTC";

	/**
	 * BLK.
	 */
	String PROCESS_TYPE_BLK = "BLK";

	/**
	 * Target.
	 */
	String TARGET = "target";
	/**
	 * Delta.
	 */
	String DELTA = "delta";
	/**
	 * t.
	 */
	String T = "t";
	/**
	 * d.
	 */
	String D = "d";

	/**
	 * FeatureConversions.
	 */
	String FEATURE_CONVERSIONS = "FeatureConversions";

	/**
	 * FeatureConversion.
	 */
	String FEATURE_CONVERSION = "FeatureConversion";

	/**
	 * Class R_CDP_CUSTOMIZER and its characteristics for E2E.
	 */
	String CUSTOM_CLASS = "R_CDP_CUSTOMIZER";
	/**
	 * Names of the characteristics of the CUSTOM_CLASS class used in E2E.
	 */
	String CSTIC_R_CDP_E2E_COMPONENT_NAME = "R_CDP_E2E_COMPONENT_NAME";
	String CSTIC_R_CDP_E2E_HAS_PARTS_SD_NAME = "R_CDP_E2E_HAS_PARTS_SD_NAME";
	String CSTIC_R_CDP_E2E_IS_PART_OF_SD_NAME = "R_CDP_E2E_IS_PART_OF_SD_NAME";
	String CSTIC_R_CDP_USE_INITIAL_KB_CSTIC_ID = "R_CDP_USE_INITIAL_KB_CSTIC_ID";
	String CSTIC_R_CDP_E2E_BOM_POSITION_SD = "R_CDP_E2E_BOM_POSITION_SD";
	String CSTIC_R_CDP_E2E_MATERIAL_ID = "R_CDP_E2E_MATERIAL_ID";
	String CSTIC_R_CDP_E2E_BOM_POSITION_QTY_SD = "R_CDP_E2E_BOM_POSITION_QTY_SD";
	/**
	 * String constants for RPQ Server.
	 */
	String _RPQ = "_RPQ";

	/**
	 * String constants for RPQ Server.
	 */
	String RPQ = "RPQ";

	/**
	 * String constants for RPQ Server.
	 */
	String RPQs = "RPQs";

	/**
	 * String constants for RPQ Server.
	 */
	String FEATURE_CONERSIONS = "FeatureConversions";

	/**
	 * String constants for RPQ Server.
	 */
	String FEATURE_CONERSION = "FeatureConversion";
	/**
	 * String constants for RPQ Server.
	 */
	String ATTRIBUTE_FROM_CODE = "fromCode";

	/**
	 * String constants for RPQ Server.
	 */
	String ATTRIBUTE_TO_CODE = "toCode";

	/**
	 * String constants for RPQ Server.
	 */
	String ATTRIBUTE_FROM_MACHINE_TYPE = "fromMachineType";

	/**
	 * String constants for RPQ Server.
	 */
	String ATTRIBUTE_FROM_MODEL = "fromModel";

	/**
	 * String constants for RPQ Server.
	 */
	String MK_FEAT_CONV = "MK_FEAT_CONV";

	/**
	 * String constants for CRM Order.
	 */
	String ORDER_TYPE_UPG_FROM_MTC = "UPG_FROM_MTC";

	/**
	 * Exception Resource Bundle of Order-Mapper component.
	 */
	String OM_RESOURCE_BUNDLE = "com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle";

	/**
	 * Product Type Hardware.
	 */
	String PRODUCT_TYPE_HARDWARE = "Hardware";

	/**
	 * Product Type SoftWare.
	 */
	String PRODUCT_TYPE_SOFTWARE = "Software";

	/**
	 * Product Type Service.
	 */
	String PRODUCT_TYPE_SERVICE = "Service";

	/**
	 * Product Type Hipo.
	 */
	String PRODUCT_TYPE_HIPO = "HIPO";

	/**
	 * A long value of 5000; the unit is set by its users.
	 */
	long TIME_OUT = 5000;

	String CSTIC_FEATURE_CONVERSION = "MK_FC_CONV";

	String CSTIC_MK_BLOCKING_REASON = "MK_BLOCKING_REASON";

	String CSTIC_MK_BLOCKING_REASON_OM_STATUS_3 = "OM_STATUS_3";

	String PRODUCT_MASTER = "COMM_PRODUCT";
	String PRODUCT_ID = "PRODUCT_ID";

	String EQUALS = "=";

	String LOGSYS = "LOGSYS";
	String SPECIALIZATION = "SPECIALIZATION";
	String HYPHEN = "-";
	/**
	 * The string "0", not a number.
	 */
	String STRING_ZERO = "0";
	String ROOT_INSTANCE = "101";
	String EXTERNAL_REFERENCES = "ExternalReferences";
	String ATTRIBUTE_INSTANCE_GUID = "instanceGUID";
	String ATTRIBUTE_LINE_ITEM_GUID = "lineItemGUID";

	/**
	 * Four characteristic names, in this order: name, version, profile, language.
	 */
	String[] MK_KB_CSTICS = {"MK_KB_NAME","MK_KB_VERSION","MK_KB_PROFILE","MK_KB_LANG"};
	
	String 	ATTRIBUTE_INCLUDE_CONTAINER = "no_container_if_only_one_product";
	
	String EXCLUDE_CSTIC_FROM_CONFLICT = "R_CDP_EXCL_CSTICS_FRM_CFLCT";
	
	String EXCLUDE_CONSTRAINT_FROM_CONFLICT = "R_CDP_EXCL_CSTR_FRM_CFLCT";
	
	/**
	 * Same value as PROCESS_TYPE_BLK.
	 */
	String BLK = "BLK";
	
	String TARGET_MSG = "Target";
	
	String DELTA_MSG = "Delta";
	
	/**
	 * Same value as ATTRIBUTE_QUANTITY.
	 */
	String QUANTITY = "quantity";
}
