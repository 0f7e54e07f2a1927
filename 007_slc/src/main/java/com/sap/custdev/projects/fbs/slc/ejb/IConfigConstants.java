package com.sap.custdev.projects.fbs.slc.ejb;

/**
 * String constants for parameter and field names exchanged with the backend and for flag values.
 */
public interface IConfigConstants {

    /**
     * The string constant to indicate if the value of a
     * boolean paramater is true.
     */
    public static final String TRUE_VALUE = "X";
    
    /**
     * The string constant to indicate if ABOBField.IM_BUILD
     */
    public static final String KB_BUILD = "IM_KB_BUILD";
    
  
    /**
     *  String constant to flag the KbBuild and other interfaces
     */
    public final static String FEDERATED = "F";
    
    /**
     * Parameter name for the product configuration mode.
     */
    public final static String PROD_CONFIG_MODE = "IM_PROD_CONFIG_MODE";
    
    /**
     *  String constant to flag a searialized interface has changed in comaprison to 
     *  a base interface
     */
    public final static String CHANGED = "CHANGED";
    
    /**
     *  String constant for ABOBField.EX_SUCCEESFLAG
     */
    public final static String SUCCESS_FLAG = "EX_SUCCESS_FLAG";
    
    /**
     *  String constant for ABOBField.IM_CONFIGFXML
     */
    public final static String CONFIG_E2E_XML = "IM_CONFIGFXML";
    
     /**
     *  String constant for ABOBField.IM_IMCONFIGRXML
     */
    public final static String CONFIG_RICH_XML = "IM_CONFIGRXML";
    
    /**
     * String constant for ABOBField.VALID_STRING
     */
    public final static String VALID_STRING = "EX_VALID_STRING";
    
    /**
     * String constant for ABOBField.GUID 
     */
    public final static String GUID = "GUID";
    
    /**
     * String constant for ABOBField.IM_E2E_XML 
     */
    public final static String E2E_XML = "IM_STRING_E2E_XML";
    
    /**
     * String constant for ABOBField.IM_RICH_XML 
     */
    public final static String RICH_XML = "IM_STRING_RICH_XML";
    
    /**
     * String constant for ABOBField.EX_STRING_E2E_XML 
     */
    public final static String STRING_E2E_XML = "EX_STRING_E2E_XML";
    
    /**
     * String constant for ABOBField.CONFIGXML 
     */
    public final static String CONFIGXML = "CONFIGXML";
           
    /**
     * String constant for ABOBField.LINEID
     */
    public final static String LINEID = "LINEID";
    
     /**
     * String constant for ABOBField.CONFIGID
     */
    public final static String CONFIGID = "CONFIGID";   
    
    /**
     * String constant for ABOBField.STRING_RICH_XML 
     */
    public final static String STRING_RICH_XML = "EX_STRING_RICH_XML";
    
    /**
     * String constant for ABOBField.ERROR_MESSAGE 
     */
    public final static String ERROR_MESSAGE = "ERROR_MESSAGE";
    
    /**
     * String constant for ABOBField.STRING_EXCEPTION
     */
    public final static String EXCEPTION = "EX_EXCEPTION";
    
     /**
     * String constant for ABOBField.MESSAGE_VALUE
     */
    public final static String MESSAGE_VALUE = "MESSAGE_VALUE";
    
    /**
     * String constant for ABOBField.ERROR 
     */
    public final static String ERROR = "E";
    
    /**
     * String constant for ABOBField.MESSAGE_TYPE 
     */
    public final static String MESSAGE_TYPE = "MESSAGE_TYPE";
    
    /**
     * String constant for ABOBField.MESSAGE_DATA 
     */
    public final static String MESSAGE_DATA = "EX_MESSAGE_DATA";
    
    /**
     * String constant for ABOBField.RETURN_CODE 
     */
    public final static String EX_RETURN_CODE = "";
    
    /**
     * String constant for ABOBField.CONTEXT_VALUE 
     */
    public final static String CONTEXT_VALUE = "VALUE";
    
    /**
     * String constant for ABOBField.CONTEXT_NAME 
     */
    public final static String CONTEXT_NAME = "NAME";
    
    /**
     * String constant for ABOBField.RETURN_CODE 
     */
    public final static String RETURN_CODE = "EX_RETURN_CODE";
    
    /**
     * Parameter name for a key value.
     */
    public final static String KEY = "IM_KEY";
    /**
     * String constant to indicate if the value of a boolean 
     * parameter is False.
     */
    public static final String FALSE = "N";
    
    /**
     * String constant to indicate if the value of a String  parameter is "".
     */
    public static final String BLANK = "";
    
    /**
     * String constant to indicate if the value of a boolean 
     * parameter is true.
     */
    public static final String TRUE = "Y";

    public static final String TEXT = "TEXT";
    
    /**
     * String constant for IM_KBNAME
     */
    public final static String KBNAME = "IM_KBNAME";
    
    /**
     * String constant for IM_VERSION
     */
    public final static String VERSION = "IM_VERSION";
    
    /**
     * String constant for IM_LOGSYS
     */
    public final static String LOGSYS = "IM_LOGSYS";
    
    /**
     * String constant for IM_KBID
     */
    public final static String KBID = "IM_KBID";
    
    /**
     * String constant for IM_OBJS
     */
    public final static String OBJS = "IM_OBJS";

    /**
     * Result field name for object characteristics.
     */
    public static final String OBJECT_CSTICS = "EX_OBJECT_CSTICS";

	public static final String OBJ_TYPE = "OBJ_TYPE";

	public static final String CLASS_TYPE = "CLASS_TYPE";
    public static final String OBJ_KEY = "OBJ_KEY";

	public static final String CHARC = "CHARC";
	public static final String TABLENAME = "TABLENAME";
	public static final String FIELDNAME = "FIELDNAME";
	public static final String ALIASNAME = "ALIASNAME";
	public static final String WRITABLE = "WRITABLE";
	public static final String DATATYPE = "DATATYPE";
	public static final String LENGTH = "LENGTH";
	public static final String DECIMALS = "DECIMALS";
	
	/**
	 * SESSION_KEY is the incoming session id, SESSION_ID the outgoing one.
	 */
	public static final String SESSION_KEY = "IM_SESSION_ID";
	public static final String SESSION_ID = "EX_SESSION_ID";
	public static final String IS_ZIPPED  = "IM_IS_ZIPPED";
	public static final String EX_CONFIG_ID  = "EX_CONFIG_ID";
	
	public static final String PROD_ID = "IM_PRODUCT_ID";
	public static final String PROD_TYPE = "IM_PRODUCT_TYPE";
	
	/**
	 * These IM_KB_ names duplicate the IM_KBNAME group above with different strings; the two
	 * groups are not interchangeable.
	 */
	public static final String KB_DATE = "IM_KB_DATE";
	public static final String KB_LOGSYS = "IM_KB_LOGSYS";
	public static final String KB_NAME = "IM_KB_NAME";
	public static final String KB_VERSION = "IM_KB_VERSION";
	public static final String KB_PROFILE = "IM_KB_PROFILE";
	public static final String KB_ID = "IM_KB_ID";
	  public static final String EXT_CONFIGURATION = "IM_EXT_CONFIG";
	  public static final String CONTEXT = "IM_CONTEXT"; 
	  public static final String USE_TRACE = "IM_USE_TRACE"; 
	  
	  public static final String EXT_PRICE_KEY = "VKEY";
	  public static final String EXT_PRICE_FACTOR = "FACTOR";
	  
	public static final String INSTANCE_ID = "INST_ID";
    public static final String VARIANT_CONDITIONS = "VARIANT_CONDITIONS";
	public static final String EXT_VALUE_LNAME = "VALUE_TXT"; // if requested, translation of the value name 
	/**
	 * EXT_VALUE_CSTIC_NAME below shares the string "CHARC" with CHARC.
	 */
	public static final String EXT_VALUE_NAME = "VALUE"; // key of value
	public static final String EXT_VALUE_CSTIC_LNAME = "CHARC_TXT"; // if requested, translation of the cstic 
	public static final String EXT_VALUE_CSTIC_NAME = "CHARC"; // key cstic name (also used in BAPI (BAPI has another type : VALUE maybe because it's for 1 CSTIC only))
	public static final String EXT_VALUE_UNIT = "VALUE_UNIT"; //if requested, unit of measure : only for numeric values
	public static final String VALUES = "VALUES";
	
	public static final String CONSISTENT = "CONSISTENT";
	public static final String COMPLETE = "COMPLETE";
	public static final String AUTHOR = "AUTHOR";
	
    public static final String EXT_INST_QUANTITY_UNIT = "QUANTITY_UNIT"; // if requested, japlus.privILoggingJavaPlusContainer.READABLE_QUANTITY_UNIT 
	public static final String EXT_INST_QUANTITY = "QUANTITY"; // japlus.privILoggingJavaPlusContainer.QUANTITY 
	public static final String EXT_INST_OBJECT_TEXT = "OBJ_TXT"; // if requested, instance object text translated
    public static final String INSTANCES = "INSTANCES";
  
    public static final String HEADER = "HEADER";
	public static final String EXT_CONFIG_KB_LANGUAGE = "LANGUAGE";	
	public static final String EXT_CONFIG_INFO = "INFO";
	
	// InfoStuct of Header of the complete configuration : KB infos
	public static final String EXT_CONFIG_KB_BUILD = "BUILD"; // KB BUILD IDENTIFIER
	public static final String EXT_CONFIG_KB_PROFILE = "PROFILE";// KB PROFILE
	public static final String EXT_CONFIG_KB_VERSION = "VERSION";	// KB version
	/**
	 * EXT_CONFIG_KB_NAME shares "NAME" with CONTEXT_NAME; meaning depends on the structure it is
	 * read from.
	 */
	public static final String EXT_CONFIG_KB_NAME = "NAME";	// KB name		
	
	public static final String EXT_CONFIG_SCE_MODE = "SCE";	// >> SCE
	public static final String EXT_CONFIG_ROOT_ID = "ROOT_ID"; // pointer to instances table record determines the root instance guid
	   
	public static final String EXT_CONFIG_GUID = "EX_EXT_CONFIG_GUID";
	public static final String PRODUCT_ID = "EX_PRODUCT_ID";
	public static final String PRODUCT_LOGSYS = "EX_PRODUCT_LOGSYS";
	public static final String PRODUCT_TYPE = "EX_PRODUCT_TYPE";
	public static final String EXT_IDS = "EXT_IDS";
	
	public static final String EXT_CONFIG = "EXT_CONFIG";
	public static final String PART_OF = "PART_OF";
	
	// >> PARTOF : Part of instances structure - there must be an entry for each Instance different from root_id
	public static final String EXT_PART_PARENT_ID = "PARENT_ID"; // pointer to instances table the inst_id of the parent instance
	public static final String EXT_PART_POS_NR = "PART_OF_NO";
	public static final String EXT_PART_SALES_RELEVANT = "SALES_RELEVANT"; // SALES RELEVANT Flag

	
	
}
