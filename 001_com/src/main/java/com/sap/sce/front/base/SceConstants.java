package com.sap.sce.front.base;

/**
 * Constants shared by every implementing class. These are plain compile-time values, so changing
 * one requires recompiling every class that reads it.
 */
public interface SceConstants extends java.io.Serializable
{
	/**
	 * Constants for the DB managers.
	 */
	public static final int DB_JDBC_GENERIC = 0x00;
	/**
	 * Codes selecting the DB manager. They run from 0 to 4 and must stay distinct, since only the
	 * number identifies the manager.
	 */
	public static final int DB_RDO = 0x01;
	public static final int DB_JDBC = 0x02;
	public static final int DB_JCONNECT = 0x03;
	public static final int DB_MSJDBC = 0x04;

	/**
	 * Empty Array constant
	 */
	public static final Object[] EMPTY_ARRAY = new Object[0];

	// LANGUAGE VARIABLES...
	/** english */
	public static final int LANG_ENGLISH = 0x00;
	/** chinese */
	public static final int LANG_CHINESE = 0x01;
	/** thai */
	public static final int LANG_THAI = 0x02;
	/** korean */
	public static final int LANG_KOREAN = 0x03;
	/** romanian */
	public static final int LANG_ROMANIAN = 0x04;
	/** slovene */
	public static final int LANG_SLOVENE = 0x05;
	/** croatian */
	public static final int LANG_CROATIAN = 0x06;
	/** malay */
	public static final int LANG_MALAY = 0x07;
	/** ukrainian */
	public static final int LANG_UKRAINIAN = 0x08;
	/** estnian */
	public static final int LANG_ESTNIAN = 0x09;
	/** arabic */
	public static final int LANG_ARABIC = 0x0A;
	/** hebrew */
	public static final int LANG_HEBREW = 0x0B;
	/** czech */
	public static final int LANG_CZECH = 0x0C;
	/** german */
	public static final int LANG_GERMAN = 0x0D;
	/** french */
	public static final int LANG_FRENCH = 0x0E;
	/** greek */
	public static final int LANG_GREEK = 0x0F;
	/** hungarian */
	public static final int LANG_HUNGARIAN = 0x10;
	/** italian */
	public static final int LANG_ITALIAN = 0x11;
	/** japanese */
	public static final int LANG_JAPANESE = 0x12;
	/** danish */
	public static final int LANG_DANISH = 0x13;
	/** polish */
	public static final int LANG_POLISH = 0x14;
	/** traditional chinese */
	public static final int LANG_CHINESE_TRAD = 0x15;
	/** dutch */
	public static final int LANG_DUTCH = 0x16;
	/** norwegian */
	public static final int LANG_NORWEGIAN = 0x17;
	/** portuguese */
	public static final int LANG_PORTUGUESE = 0x18;
	/** slovakian */
	public static final int LANG_SLOVAKIAN = 0x19;
	/** russian */
	public static final int LANG_RUSSIAN = 0x1A;
	/** spanish */
	public static final int LANG_SPANISH = 0x1B;
	/** turkish */
	public static final int LANG_TURKISH = 0x1C;
	/** finnish */
	public static final int LANG_FINNISH = 0x1D;
	/** swedish */
	public static final int LANG_SWEDISH = 0x1E;
	/** bulgarian */
	public static final int LANG_BULGARIAN = 0x1F;
	/** lithuanian */
	public static final int LANG_LITHUANIAN = 0x20;
	/** lettian */
	public static final int LANG_LETTIAN = 0x21;
	/** customers own defined */
	public static final int LANG_CUSTOM = 0x22;

	// VARIABLE TYPES
	public static final int TYPE_UNDEFINED = -1;
	/**
	 * Codes for variable types. TYPE_UNDEFINED (-1) sits outside the 0 to 7 range, so it cannot
	 * collide with a real type.
	 */
	public static final int TYPE_STRING = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_FLOAT = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_DATE = 4;
	public static final int TYPE_TIME = 5;
	public static final int TYPE_CURRENCY = 6;
	public static final int TYPE_CLASS = 7;

	// GENERAL INFORMATION
	/**
	 * Document type used for images.
	 */
	public static final String IMAGE_DOCTYPE = "DRW";

	/** look in the enclosed properties file for a description */
	public static final String ERROR_SXE_ERROR = "ErrorSXEError";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantChangeExtConfig = "ErrorCantChangeExtConfig";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantLoadConfig = "ErrorCantLoadConfig";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingConfig1 = "ErrorCreatingConfig1";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingConfig2 = "ErrorCreatingConfig2";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst = "ErrorCreatingInst";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst1 = "ErrorCreatingInst1";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst2 = "ErrorCreatingInst2";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst3 = "ErrorCreatingInst3";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst4 = "ErrorCreatingInst4";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst5 = "ErrorCreatingInst5";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst6 = "ErrorCreatingInst6";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst7 = "ErrorCreatingInst7";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CreatingInst8 = "ErrorCreatingInst8";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantCreateConfigFromExtInfo = "ErrorCantCreateConfigFromExtInfo";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantSaveConfig = "ErrorCantSaveConfig";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InstExists = "ErrorInstExists";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_DeletingInst = "ErrorDeletingInst";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InstNotInConfig = "ErrorInstNotInConfig";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantDeleteRoot = "ErrorCantDeleteRoot";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantRemoveListener = "ErrorCantRemoveListener";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InvalidNameFormat = "ErrorInvalidNameFormat";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindSceName = "ErrorCantFindSceName";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantInstallListener = "ErrorCantInstallListener";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetSubtypes = "ErrorCantGetSubtypes";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantSpecialize = "ErrorCantSpecialize";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantUnspecialize = "ErrorCantUnspecialize";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CsticDoesntExist = "ErrorCsticDoesntExist";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindSpecializationOwner = "ErrorCantFindSpecializationOwner";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetDecompItem = "ErrorCantGetDecompItem";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindValues = "ErrorCantFindValues";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetAdtCsticDomain = "ErrorCantGetAdtCsticDomain";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetDynDomain = "ErrorCantGetDynDomain";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindValue = "ErrorCantFindValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_DynDomainCantBeUsedWithAdt = "ErrorDynDomainCantBeUsedWithAdt";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantDelValue = "ErrorCantDelValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantClearValue = "ErrorCantClearValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantSetCsticValue = "ErrorCantSetCsticValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetLangDepName = "ErrorCantGetLangDepName";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetOfferValue = "ErrorCantGetOfferValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetReqValue = "ErrorCantGetReqValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantReadDefaultValues = "ErrorCantReadDefaultValues";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_UnknownBdtType = "ErrorUnknownBdtType";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetValueDomain = "ErrorCantGetValueDomain";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantConvertEngineValue = "ErrorCantConvertEngineValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantConvertValueToEngine = "ErrorCantConvertValueToEngine";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InvalidInstUid = "ErrorInvalidInstUid";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetDecompItemCount = "ErrorCantGetDecompItemCount";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_NonIntervalDomain = "ErrorNonIntervalDomain";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetMinMax = "ErrorCantGetMinMax";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetTypeOfDecompItem = "ErrorCantGetTypeOfDecompItem";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindJustifDependency = "ErrorCantFindJustifDependency";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InstTypeUnknown = "ErrorInstTypeUnknown";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindInstType = "ErrorCantFindInstType";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantOpenDB = "ErrorCantOpenDB";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantCloseDB = "ErrorCantCloseDB";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantGetDecompType = "ErrorCantGetDecompType";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_NullConfig = "ErrorNullConfig";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InvalidList = "ErrorInvalidList";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_UnknownAction = "ErrorUnknownAction";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_InconsistentToolMenu = "ErrorInconsistentToolMenu";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantFindAction = "ErrorCantFindAction";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CantRemoveSeparator = "ErrorCantRemoveSeparator";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_UnknownObjectType = "ErrorUnknownObjectType";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_ExtCfgInstNotFound = "ErrorExtCfgInstNotFound";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_ProfileNotFound = "ErrorProfileNotFound";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CsticValueOutOfBounds = "ErrorCsticValueOutOfBounds";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String ERROR_CsticValueParse = "ErrorCsticValueParse";//$NON-NLS-1$

	/** look in the enclosed properties file for a description */
	public static final String WARNING_InstanceNotFound = "ErrorInstanceNotFound";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantFindResource = "WarningCantFindResource";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantFindPartInst = "WarningCantFindPartInst";//$NON-NLS-1$
	/**
	 * Message key with no description comment. The string must match a key in the properties file,
	 * or the message lookup finds nothing.
	 */
	public static final String WARNING_CantFindPartInstAt = "WarningCantFindPartInstAt";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantFindCstic = "WarningCantFindCstic";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_DecompPosToNumber = "WarningDecompPosToNumber";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_UnknownConflict = "WarningUnknownConflict";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantFindInst = "WarningCantFindInst";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantInsertValue = "WarningCantInsertValue";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_CantGetReqState = "WarningCantGetReqState";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_OwnerNotSet = "WarningOwnerNotSet";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_DecompItemSyncProblem = "WarningDecompItemSyncProblem";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_NoLangDepNameFound = "WarningNoLangDepNameFound";//$NON-NLS-1$
	/** look in the enclosed properties file for a description */
	public static final String WARNING_FileNotFound = "WarningFileNotFound";//$NON-NLS-1$

	/**
	 * Message key. Renaming the string breaks the match with its properties entry, even if the
	 * constant name stays the same.
	 */
	public static final String WARNING_KnowledgeBaseDidNotMatch = "WarningKnowledgeBaseDidNotMatch";//$NON-NLS-1$

	/**
	 * Key for a debug message. It follows the same rule as the error and warning keys: the string
	 * value must equal the properties key.
	 */
	public static final String DEBUG_CBWeightOverridden = "DebugCBWeightOverridden";//$NON-NLS-1$

}
