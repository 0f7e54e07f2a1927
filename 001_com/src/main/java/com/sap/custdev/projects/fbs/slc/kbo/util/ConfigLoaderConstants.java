package com.sap.custdev.projects.fbs.slc.kbo.util;

import java.io.Serializable;

/**
 * XML tag and attribute names, delimiters and error prefixes used by the configuration loader.
 */
public interface ConfigLoaderConstants extends Serializable {

	/**
	 * Tag name for exception position item ids associated to a ddb_inst/ddbx_obj_orch object.
	 */
	public static final String EXT_POS_GUID         = "extPosItemIds";

	/**
	 * Tag name for exception position id associated to a ddb_inst/ddbx_obj_orch object.
	 */
	public static final String EXT_POS_INST_ID   = "extPosInstIds";

	/**
	 * Default tag name for configuration.
	 */
	public static final String CONFIG_TAG_NAME      = "CONFIGURATION";

	/**
	 * Default tag name for logical section.
	 */
	public static final String PARTS_TAG_NAME       = "PARTS";

	/**
	 * Default tag name for part.
	 */
	public static final String PART_TAG_NAME        = "PART";

	/**
	 * Default tag name for instance.
	 */
	public static final String INST_TAG_NAME        = "INST";

	/**
	 * Name for Specialization from CFG_INST_LSPLN_DESC.
	 */

	public static final String SPECIALIZATION_TAG_NAME        = "SPECIALIZATION";

	/**
	 * Default tag name for characteristic.
	 */
	public static final String CSTICS_TAG_NAME      = "CSTICS";

	/**
	 * Default attribute name for instance full name.
	 */
	public static final String OBJ_KEY_ATTR_NAME    = "OBJ_KEY";

	/**
	 * Default attribute name for instance object type.
	 */
	public static final String OBJ_TYPE_ATTR_NAME    = "OBJ_TYPE";

	/**
	 * Default attribute name for instance author.
	 */
	public static final String AUTHOR_ATTR_NAME    = "AUTHOR";

	/**
	 * Default attribute name for configuration name.
	 */
	public static final String CONFIG_NAME          = "NAME";

	/**
	 * Default attribute name for instance class type.
	 */
	public static final String CLASS_TYPE_ATTR_NAME    = "CLASS_TYPE";

	/**
	 * Default attribute name for instance text.
	 */
	public static final String OBJ_TXT_ATTR_NAME    = "OBJ_TXT";

	/**
	 * Default attribute value for class type.
	 */
	public static final String CLASS_TYPE          = "KLAH";

	/**
	 * Default tag name for non logical section.
	 */
	public static final String NON_PARTS_TAG_NAME   = "NON_PARTS";

	/**
	 * The user created specialization.
	 */
	public static final String USER_CREATED_SPLN   = "USER";

	/**
	 * Default tag name for conflicts.
	 */
	public static final String CONFLICTS_TAG_NAME   = "CONFLICTS";

	/**
	 * Default tag name for conflict.
	 */
	public static final String CONFLICT_TAG_NAME    = "CONFLICT";

	/**
	 * Default attribute name for configuration name.
	 */
	public static final String CONFLICT_CONFIG_NAME_ATTR  = "CONFIG_NAME";

	/**
	 * Default attribute name for instance name.
	 */
	public static final String CONFLICT_INST_NAME_ATTR    = "INST_NAME";

	/**
	 * Default attribute name for characteristic name.
	 */
	public static final String CONFLICT_CSTIC_NAME_ATTR   = "CSTIC_NAME";

	/**
	 * Default attribute name for characteristic language name.
	 */
	public static final String CONFLICT_CSTIC_LANG_NAME_ATTR   = "CSTIC_LANG_NAME";

	/**
	 * Default attribute name for characteristic value.
	 */
	public static final String CONFLICT_CSTIC_VALUE_ATTR  = "CSTIC_VALUE";

	/**
	 * Default tag name for characteristic.
	 */
	public static final String C_XML_CSTIC       = "CSTIC";

	/**
	 * Default tag name for author.
	 */
	public static final String C_XML_AUTHOR       = "AUTHOR";

	/**
	 * Default attribute name for characteristic name.
	 */
	public static final String C_XML_CSTIC_NAME     = "CHARC";

	/**
	 * Default attribute name for characteristic value.
	 */
	public static final String C_XML_VALUE     = "VALUE";

	/**
	 * Dollar delimiter.
	 */
	public static final String DELIMITER_DOLLAR = "$";

	/**
	 * Delimiter open brace.
	 */
	public static final String DELIMITER_OPEN_BRACE = "(";

	/**
	 * Delimiter close brace.
	 */
	public static final String DELIMITER_CLOSE_BRACE = ")";

	/**
	 * Tilde delimiter.
	 */
	public static final String DELIMITER_TILDE = "~";

	/**
	 * Comma delimiter.
	 */
	public static final String DELIMITER_COMMA = ",";

	/**
	 * Sub-configuration name delimiter.
	 */
	public static final String DELIMITER_SUB_CONFIG = "~$";

	/**
	 * Default tag name for logical section.
	 */
	public static final String C_XML_PARTS       = "PARTS";

	/**
	 * Default tag name for instance.
	 */
	public static final String C_XML_INST       = "INST"; //$NON-NLS-1$

	/**
	 * Default attribute name for instance id.
	 */
	public static final String C_XML_INST_ID     = "NR";  //$NON-NLS-1$

	/**
	 * Default attribute name for configuration name.
	 */
	public static final String C_XML_CONFIG_NAME  = "NAME";  //$NON-NLS-1$

	/**
	 * Default tag name for part.
	 */
	public static final String C_XML_PART        = "PART";  //$NON-NLS-1$

	/**
	 * Default attribute name for instance full name.
	 */
	public static final String C_XML_INST_FULL_NAME = "OBJ_KEY";  //$NON-NLS-1$

	/**
	 * Default tag name for configuration.
	 */
	public static final String C_XML_CONFIG      = "CONFIGURATION";  //$NON-NLS-1$

	/**
	 * Default tag name for sub parts.
	 */
	public static final String C_XML_NON_PARTS   = "NON_PARTS";  //$NON-NLS-1$

	/**
	 * Default attribute name for parent instance id.
	 */
	public static final String C_XML_PARENT_INST_ID= "PARENT_NR";  //$NON-NLS-1$

	/**
	 * Default language, English.
	 */
	public static final String DEFAULT_LANG = "EN"; //$NON-NLS-1$

	/**
	 * Input/Output exception error.
	 */
	public static final String INPUT_ERROR = "File Error:"; //$NON-NLS-1$

	/**
	 * Xml document error.
	 */
	public static final String XML_DOC_ERROR = "Xml document Error:"; //$NON-NLS-1$

	/**
	 * Knowledgebase exception error.
	 */
	public static final String INTERNAL_KB_ERROR = "Knowledgebase Error:"; //$NON-NLS-1$

	/**
	 * Internal exception error.
	 */
	public static final String INTERNAL_ENGINE_ERROR = "Internal Error:"; //$NON-NLS-1$

	/**
	 * Decompression failure process error.
	 */
	public static final String DECOMPRESSION_FAILURE_ERROR = "Decompression Error:"; //$NON-NLS-1$

	/**
	 * The MCIs tag name.
	 */
	public static final String MCIS_TAG_NAME = "MCIS"; //$NON-NLS-1$

	/**
	 * The MCI tag name.
	 */
	public static final String MCI_TAG_NAME  = "MCI"; //$NON-NLS-1$

	/**
	 * Master tag in mci xml.
	 */
	public static final String MASTER_TAG_NAME = "MCIMASTER"; //$NON-NLS-1$

	/**
	 * Slave tag in mci xml.
	 */
	public static final String SLAVE_TAG_NAME = "MCISLAVES"; //$NON-NLS-1$

	/**
	 * MCI reference tag name.
	 */
	public static final String MCIREF_TAG_NAME   = "MCIREF"; //$NON-NLS-1$

	/**
	 * Configuration name attribute tag name.
	 */
	public static final String CFGNAME_ATTR_NAME   = "CFGNAME"; //$NON-NLS-1$

	/**
	 * Configuration instance id tag name.
	 */
	public static final String CFGINSTNR_ATTR_NAME   = "CFGINSTNR"; //$NON-NLS-1$

	/**
	 * Configuration MCI error.
	 */
	public static final String MCI_ERROR   = "Could not create MCIs "; //$NON-NLS-1$

	/**
	 * Decompression info.
	 */
	public static final String MCI_DECOMP   = "DECOMP"; //$NON-NLS-1$

	/**
	 * The log exception attribute.
	 */
	public static final String LOG_EXCEPTION   = "LOGEXCEPTION"; //$NON-NLS-1$

}
