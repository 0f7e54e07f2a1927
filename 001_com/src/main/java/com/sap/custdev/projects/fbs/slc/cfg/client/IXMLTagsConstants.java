/*
 * Collects string constants for XML element names, attribute names, delimiters, error prefixes and
 * a default language, grouped by the part of the document they name. Fields of an interface are
 * implicitly public, static and final, so a class that implements it can use them unqualified.
 * Several constants share one literal, so a tag rename must touch every constant that holds that
 * literal.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IXMLTagsConstants {

	/**
	 * These keys are camel case, unlike the upper-case tag and attribute names that follow.
	 */
	public static final String EXT_POS_GUID="extPosItemIds";
	public static final String EXT_POS_INST_ID="extPosInstIds";
	
	public static final String CONFIG_TAG_NAME="CONFIGURATION";
	public static final String PARTS_TAG_NAME="PARTS";
	public static final String PART_TAG_NAME = "PART";
	public static final String INST_TAG_NAME = "INST";
	public static final String SPECIALIZATION_TAG_NAME="SPECIALIZATION";
	public static final String CSTICS_TAG_NAME="CSTICS";	
	/**
	 * These are attribute names, which are read from elements, as opposed to the element names
	 * above.
	 */
	public static final String OBJ_KEY_ATTR_NAME = "OBJ_KEY";
	public static final String OBJ_TYPE_ATTR_NAME= "OBJ_TYPE";
	public static final String AUTHOR_ATTR_NAME = "AUTHOR";
	public static final String CONFIG_NAME = "NAME";
	public static final String CLASS_TYPE_ATTR_NAME= "CLASS_TYPE";
	public static final String OBJ_TXT_ATTR_NAME="OBJ_TXT";
	/**
	 * A fixed class type value, distinct from CLASS_TYPE_ATTR_NAME, which is the attribute name
	 * that holds such a value.
	 */
	public static final String CLASS_TYPE="KLAH";
	
	public static final String NON_PARTS_TAG_NAME="NON_PARTS";
	public static final String USER_CREATED_SPLN="USER"; 
	
	/**
	 * Names for a conflicts list, each of its entries, and the attributes that locate a conflict
	 * by configuration, instance, cstic, language-dependent cstic name and value.
	 */
	public static final String CONFLICTS_TAG_NAME="CONFLICTS";
	public static final String CONFLICT_TAG_NAME="CONFLICT";
	public static final String CONFLICT_CONFIG_NAME_ATTR="CONFIG_NAME";
	public static final String CONFLICT_INST_NAME_ATTR="INST_NAME";
	public static final String CONFLICT_CSTIC_NAME_ATTR="CSTIC_NAME";
	public static final String CONFLICT_CSTIC_LANG_NAME_ATTR="CSTIC_LANG_NAME";
	public static final String CONFLICT_CSTIC_VALUE_ATTR="CSTIC_VALUE";
	
	/**
	 * The C_XML_ group repeats literals from above. C_XML_PARTS, C_XML_INST, C_XML_PART,
	 * C_XML_CONFIG and C_XML_NON_PARTS equal the matching tag names. C_XML_AUTHOR,
	 * C_XML_CONFIG_NAME and C_XML_INST_FULL_NAME equal AUTHOR, NAME and OBJ_KEY.
	 */
	public static final String C_XML_CSTIC = "CSTIC";
	public static final String C_XML_AUTHOR = "AUTHOR";
	public static final String C_XML_CSTIC_NAME = "CHARC";
	public static final String C_XML_VALUE = "VALUE";
	public static final String DELIMITER_DOLLAR = "$";
	public static final String DELIMITER_OPEN_BRACE = "(";
	public static final String DELIMITER_CLOSE_BRACE = ")";
	public static final String DELIMITER_TILDE = "~";
	public static final String DELIMITER_COMMA = ",";
	/**
	 * Built from the tilde and the dollar constants, so its value is "~$", and changing either
	 * delimiter changes it too.
	 */
	public static final String DELIMITER_SUB_CONFIG = DELIMITER_TILDE + DELIMITER_DOLLAR;	
	public static final String C_XML_PARTS = "PARTS";
	public static final String C_XML_INST = "INST";
	public static final String C_XML_INST_ID = "NR";
	public static final String C_XML_CONFIG_NAME = "NAME";
	public static final String C_XML_PART = "PART";
	public static final String C_XML_INST_FULL_NAME = "OBJ_KEY";
	public static final String C_XML_CONFIG = "CONFIGURATION";
	public static final String C_XML_NON_PARTS = "NON_PARTS";
	public static final String C_XML_PARENT_INST_ID = "PARENT_NR";
	public static final String DEFAULT_LANG = "EN";	
	/**
	 * Each prefix ends with a colon, so detail text placed after it reads, for example, as
	 * "Internal Error: ...".
	 */
	public static final String INPUT_ERROR = "File Error:";
	public static final String XML_DOC_ERROR = "Xml document Error:";
	public static final String INTERNAL_KB_ERROR = "Knowledgebase Error:";
	public static final String INTERNAL_ENGINE_ERROR = "Internal Error:";
	public final static String DECOMPRESSION_FAILURE_ERROR = "Decompression Error:";
	
	/**
	 * Element and attribute names for the MCI section: the list, each entry, the master and slave
	 * parts and references, which carry a configuration name and instance number.
	 */
	public static final String MCIS_TAG_NAME="MCIS";
	public static final String MCI_TAG_NAME = "MCI";
	public static final String MASTER_TAG_NAME = "MCIMASTER";
	public static final String SLAVE_TAG_NAME = "MCISLAVES";
	public static final String MCIREF_TAG_NAME = "MCIREF";
	public static final String CFGNAME_ATTR_NAME = "CFGNAME";
	public static final String CFGINSTNR_ATTR_NAME = "CFGINSTNR";	
	/**
	 * Unlike the error prefixes above, this text ends in a space rather than a colon.
	 */
	public static final String MCI_ERROR = "Could not create MCIs ";
	public static final String MCI_DECOMP = "DECOMP";
	
	/**
	 * Root and sales structure element names for the RICH_XML layout, followed by its ITEM and
	 * SUB_ITEM children and their attributes.
	 */
	public static final String RICH_XML_ROOT_ELEM_NAME="SOLUTION";
	public static final String RICH_XML_SALES_STRUCTURE_ELEM_NAME = "SALES_STRUCTURE";
	
	public static final String SALES_STRUCTURE_ITEM_ELEM_NAME = "ITEM";
	
	public static final String SALES_STRUCTURE_SUB_ITEM_ELEM_NAME = "SUB_ITEM";
	
	public static final String SALES_STRUCTURE_ITEM_ATTRIB_INSTANCENUMBER = "INSTANCE_NR";
	public static final String SALES_STRUCTURE_ITEM_ATTRIB_PARENT_INSTANCENUMBER = "PARENT_INSTANCE_NR";
	public static final String SALES_STRUCTURE_ITEM_ATTRIB_INSTANCEID = "INSTANCE_ID";
	public static final String SALES_STRUCTURE_ITEM_ATTRIB_INSTANCEGUID = "INSTANCE_GUID";
	public static final String SALES_STRUCTURE_ITEM_ATTRIB_LINEITEM_GUID = "LINE_ITEM_GUID";
	/**
	 * These hold the same literals as the INSTANCEID and INSTANCEGUID item attributes above, so
	 * both constant names address the same attribute.
	 */
	public static final String C_XML_INST_ATTRIB_INSTANCEID = "INSTANCE_ID";
	public static final String C_XML_INST_ATTRIB_INSTANCEGUID = "INSTANCE_GUID";
	
}
