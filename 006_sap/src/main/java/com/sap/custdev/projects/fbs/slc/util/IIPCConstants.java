/*
 * Groups shared constants: property key names such as jndiBeanName and providerURL, characteristic
 * names, single-letter flags, punctuation and delimiters for keys, filters and log text, facet
 * codes, item relationship types, a cache region, and table and column names. Implementing classes
 * see them by simple name, and DataUtil reads NEWLINE_CHAR. Only NEWLINE_CHAR and rs are computed
 * at run time, from a system property and a resource bundle loaded through ResourceAccessor, so
 * either can fail when the interface is first initialized.
 */
package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceAccessor;
import com.sap.vmc.localization.ResourceManager;

import java.io.Serializable;

/**
 * This is the Global Namespace Constants Interface IPC POJO Interfaces start Here..
 */
public interface IIPCConstants extends Serializable 
{
  public static final String FEDERATED = "F";

  public static final String BEAN_JNDI_NAME = "jndiBeanName";

  public static final String PROVIDER_URL = "providerURL";

  public static final String USERNAME = "username";

  public static final String REPLICATE_FLAG = "Replicate";

  public static final String CLEAR_CACHE_FLAG = "clear_cache";

  public static final String FORCE_REMOTE_FLAG = "force_remote";

  public static final String CONFIG_BEAN = "sap.com/cdev~ipc_java/ConfigSessionBeanBean";

  public static final String CUSTOM_CLASS = "R_CDP_CUSTOMIZER";
  
  public static final String CSTIC_R_CDP_MCI_ROOT_CLASS_NAME = "R_CDP_MCI_ROOT_CLASS_NAME";
  
  public static final String CSTIC_R_CDP_E2E_COMPONENT_NAME = "R_CDP_E2E_COMPONENT_NAME";
  
  public static final String CSTIC_R_CDP_E2E_HAS_PARTS_SD_NAME = "R_CDP_E2E_HAS_PARTS_SD_NAME";
  
  public static final String CSTIC_R_CDP_E2E_IS_PART_OF_SD_NAME = "R_CDP_E2E_IS_PART_OF_SD_NAME";
  
  public static final String CSTIC_R_CDP_USE_INITIAL_KB_CSTIC_ID = "R_CDP_USE_INITIAL_KB_CSTIC_ID";
  
  public static final String CSTIC_R_CDP_E2E_BOM_POSITION_SD = "R_CDP_E2E_BOM_POSITION_SD";
  
  public static final String CSTIC_R_CDP_E2E_MATERIAL_ID = "R_CDP_E2E_MATERIAL_ID";
  
  public static final String CSTIC_R_CDP_E2E_BOM_POSITION_QTY_SD = "R_CDP_E2E_BOM_POSITION_QTY_SD";
  
  

  public static final String INITIAL_CONTEXT_FACTORY = "initCtxFactory";

  

  /**
   * These are fully qualified class names kept as strings, so the compiler does not check that the
   * classes exist or follow renames.
   */
  public static final String DEFAULT_CONFIG_FACTORY = "com.sap.custdev.projects.fbs.slc.factory.ConfigSessionIPC";

  public static final String DEFAULT_INIT_CTX_FACTORY = "com.sap.engine.services.jndi.InitialReplicatingFactoryImpl";

  public static final String CONFIG_IMPL_CLASS = "configFactoryImpl";

  public final static int MAX_LENGTH = 1024;

  public final static String ENCODING_TYPE = "iso-8859-1";

  public final static String TEMP_ZIP_NAME = "Zipname.xml";

  public final static String FEDERATED_THREAD = "fedThread";

  public final static String SAVE_THREAD = "saveThread";

  public final static String ACCEPT_THREAD = "acceptThread";

  public final static String BLANK_STRING = "";

  /**
   * NIL_STRING is one space, while BLANK_STRING is empty, so the two are not interchangeable in
   * comparisons.
   */
  public final static String NIL_STRING = " ";

  /**
   * DataUtil.parseBoolean also treats "T", in any case, as true.
   */
  public final static String TRUE = "T";

  public final static String FALSE = "F";

  public final static String SCE = "1";
  
  public final static String YES = "Y";
  
  public final static String NO = "N";
  
  public final static String SALES_RELEVANT = "X";

  /**
   * Characters
   */

  public final static String NULL_STRING = "null";

  /**
   * Holds the name of a system property, not a separator; NEWLINE_CHAR carries the value read from
   * it.
   */
  public static final String LINE_SEP = "line.separator";

  public final static String CURLY_BRACKET_START = "{";

  public final static String CURLY_BRACKET_END = "}";

  public final static String SQUARE_BRACKET_START = "[";

  public final static String SQUARE_BRACKET_END = "]";

  public final static String COLON = ":";

  public final static String STRING_DOT = ".";

  /**
   * Resolved once at class initialization to the platform separator, such as \n or \r\n. It is not
   * a compile-time constant, so it is not inlined into callers.
   */
  public final static String NEWLINE_CHAR = System.getProperty(LINE_SEP);


  public final static String FORWARD_SLASH_CHAR = "/";

  public final static String CONFIGID_APPEND_CHAR = "S";

  public final static String PIPE_KEY_CHAR_DELIMITER = "|";

  public final static String DOLLAR_KEY_CHAR = "$";

  public final static String HYPHEN_KEY_CHAR = "-";

  public final static String IPC_DOCUMENT_ROOT = "ipc/mimes/documents/";

  /**
   * Loaded during interface initialization. The bundle name repeats the text of
   * IPropertyResourcesConstants.RESOURCE_BUNDLE_NAME_EXCPT, so a change to one does not reach the
   * other.
   */
  public static final ResourceManager rs =
    ResourceAccessor.get("com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle");

  public static final char DELETE_CHAR = 'D';

  public static final char SET_CHAR = 'S';

  // Filter Constants

  public static final String STRING_ZERO = "0";

  /**
   * Three segments joined by SEGMENT_DELIM, with a space on each side.
   */
  public static final String DEFAULT_FILTER_CDP = ".* : .* : .*";

  public static final String GROUP_DELIM = " AND ";

  public static final String SEGMENT_DELIM = ":";

  /**
   * Escaped regular-expression form of the pipe, as String.split needs, whereas the literal "|" in
   * PIPE_KEY_CHAR_DELIMITER would split between every character.
   */
  public static final String ELEMENT_DELIM = "\\|";

  public static final String EXCLUDE_CHAR = "^";

  public static final String CSTIC_REQUIRED_FACET = "REQ";

  public static final String CSTIC_VALUE_FACET = "VAL";

  public static final String CSTIC_DOMAIN_FACET = "DOM";

  public static final String CSTIC_DEFAULT_FACET = "DEF";

  public static final String CSTIC_INVISIBLE_FACET = "INV";

  public static final String CSTIC_READONLY_FACET = "READ";
  
  public static final String  ITEM_RELATIONSHIP_TYPE_SALES_HARD = "SALES_HARD"; 
  
  public static final String  ITEM_RELATIONSHIP_TYPE_SALES_SOFT = "SALES_SOFT"; 
  
  public static final String  ITEM_RELATIONSHIP_TYPE_SALES_PP   = "SALES_PP"; 
  
  public static final String  ITEM_RELATIONSHIP_TYPE_PP         = "PP"; 
  
  public static final String CACHE_REGION_CFG_CUSTOMIZING = "/AP/CFG/Customizing";

  
  public static final String TABLE_NAME_ADT_REL_CRM = "/SLCC/ADT_REL";
  
  public static final String TABLE_NAME_ADT_REL_ERP = "/SLCE/ADT_RELTN";
  
  public static final String COL_ADT_REL_CLIENT = "MANDT";
  
  public static final String COL_ADT_REL_REL_TYPE = "REL_TYPE";
  
  public static final String COL_ADT_REL_FROM_ADT = "FROM_ADT";
  
  public static final String COL_ADT_REL_TO_ADT = "TO_ADT";

  
  

  /**
   * Leading and trailing spaces let it sit between two words in concatenated log text, as IN does.
   */
  public static final String LOGEXCEPTION             = " occured in ";
  
  public static final String IN              = " in ";
  
  public static final String CMD45 = "CMD45";
  
  public static final String  EJB_LOOKUP_URL        = "EJB_LookUp_URL"; 
  
  public static final String MAL_JNDI_VAR_NAME        = "SLCConfigSessionJndiName";
}
