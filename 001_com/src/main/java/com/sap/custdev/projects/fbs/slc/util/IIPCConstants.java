/*
 * Holds shared string, char and int constants plus one resource manager; as interface fields they
 * are all implicitly public static final. The string and number literals are compile-time
 * constants copied into the classes that read them, so changing one means recompiling those
 * classes. NEWLINE_CHAR and rs are not compile-time constants, so the first read of either runs
 * the interface initializer, which calls System.getProperty and ResourceAccessor.get. Extending
 * Serializable adds nothing to the constants, but any class implementing this interface becomes
 * Serializable.
 */
package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceAccessor;
import com.sap.vmc.localization.ResourceManager;

import java.io.Serializable;

/**
 * CFG Specific Constants.
 */
public interface IIPCConstants extends Serializable {

    /**
     * Item Type, Federated
     */
    public String FEDERATED = "F";

    /**
     * JNDI EJB Name.
     */
    public String BEAN_JNDI_NAME = "jndiBeanName";

    /**
     * Provider URL.
     */
    public String PROVIDER_URL = "providerURL";

    /**
     * User Name.
     */
    public String USERNAME = "username";

    /**
     * Password.
     */
    public String PASSWORD = "password";

    /**
     * Replicate. (Flag for Replicating a configuration).
     */
    public String REPLICATE_FLAG = "Replicate";

    /**
     * Clear cache. (Flag for Clearing the config cache).
     */
    public String CLEAR_CACHE_FLAG = "clear_cache";

    /**
     * Force Remote. (Flag to force a config synch call as opposed to an async
     * call).
     */
    public String FORCE_REMOTE_FLAG = "force_remote";

    public String CONFIG_BEAN = "sap.com/cdev~ipc_java/ConfigSessionBeanBean";

    /**
     * Custom classes.
     */
    public String CUSTOM_CLASS = "R_CDP_CUSTOMIZER";

    public String CSTIC_R_CDP_MCI_ROOT_CLASS_NAME = "R_CDP_MCI_ROOT_CLASS_NAME";

    public String CSTIC_R_CDP_E2E_COMPONENT_NAME = "R_CDP_E2E_COMPONENT_NAME";

    public String CSTIC_R_CDP_E2E_HAS_PARTS_SD_NAME = "R_CDP_E2E_HAS_PARTS_SD_NAME";

    public String CSTIC_R_CDP_E2E_IS_PART_OF_SD_NAME = "R_CDP_E2E_IS_PART_OF_SD_NAME";

    public String CSTIC_R_CDP_USE_INITIAL_KB_CSTIC_ID = "R_CDP_USE_INITIAL_KB_CSTIC_ID";

    public String CSTIC_R_CDP_E2E_BOM_POSITION_SD = "R_CDP_E2E_BOM_POSITION_SD";

    public String CSTIC_R_CDP_E2E_MATERIAL_ID = "R_CDP_E2E_MATERIAL_ID";

    public String CSTIC_R_CDP_E2E_BOM_POSITION_QTY_SD = "R_CDP_E2E_BOM_POSITION_QTY_SD";

    /**
     * This is a key-style name, unlike DEFAULT_INIT_CTX_FACTORY below, which holds a fully
     * qualified class name.
     */
    public String INITIAL_CONTEXT_FACTORY = "initCtxFactory";

    /**
     * The class name is only held as text; nothing in this interface loads it.
     */
    public String DEFAULT_CONFIG_FACTORY = "com.sap.custdev.projects.fbs.slc.factory.ConfigSessionIPC";

    public String DEFAULT_INIT_CTX_FACTORY = "com.sap.engine.services.jndi.InitialReplicatingFactoryImpl";

    public String CONFIG_IMPL_CLASS = "configFactoryImpl";

    public int MAX_LENGTH = 1024;

    /**
     * It names the same charset as ISO-8859-1, which maps each byte to exactly one character.
     */
    public String ENCODING_TYPE = "iso-8859-1";

    public String TEMP_ZIP_NAME = "Zipname.xml";

    public String FEDERATED_THREAD = "fedThread";

    public String SAVE_THREAD = "saveThread";

    public String ACCEPT_THREAD = "acceptThread";

    /**
     * Empty, unlike NIL_STRING below, which is a single space.
     */
    public String BLANK_STRING = "";

    public String NIL_STRING = " ";

    /* Flag values */
    public String TRUE = "T";

    /**
     * Same value as FEDERATED, so comparing against "F" cannot tell the two apart.
     */
    public String FALSE = "F";

    // SCE flag or client=null
    public String SCE = "1";

    public String YES = "Y";

    public String NO = "N";

    public String SALES_RELEVANT = "X";

    /**
     * The four letters of the word null, not a null reference.
     */
    public String NULL_STRING = "null";

    /**
     * A system property key; NEWLINE_CHAR below holds the value read with it when the interface is
     * initialized.
     */
    public String LINE_SEP = "line.separator";

    public String CURLY_BRACKET_START = "{";

    public String CURLY_BRACKET_END = "}";

    public String SQUARE_BRACKET_START = "[";

    public String SQUARE_BRACKET_END = "]";

    public String COLON = ":";

    public String STRING_DOT = ".";

    /* File related separators */
    public String NEWLINE_CHAR = System.getProperty("line.separator");

    public String FORWARD_SLASH_CHAR = "/";

    public String CONFIGID_APPEND_CHAR = "S";

    public String PIPE_KEY_CHAR_DELIMITER = "|";

    public String DOLLAR_KEY_CHAR = "$";

    public String HYPHEN_KEY_CHAR = "-";

    public String IPC_DOCUMENT_ROOT = "ipc/mimes/documents/";

    /**
     * Resource Manager for the CFG Server Exceptions.
     */
    public ResourceManager rs = ResourceAccessor.get("com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle");

    /**
     * A char, not a String, so it is compared with == and cannot be passed where one of the String
     * constants is expected.
     */
    public char DELETE_CHAR = 'D';

    public char SET_CHAR = 'S';

    public String STRING_ZERO = "0";

    /**
     * Three ".*" segments joined by SEGMENT_DELIM with a space on each side.
     */
    public String DEFAULT_FILTER_CDP = ".* : .* : .*";

    public String GROUP_DELIM = " AND ";

    public String SEGMENT_DELIM = ":";

    /**
     * A backslash followed by a pipe. As a regular expression it matches one literal |, the
     * character PIPE_KEY_CHAR_DELIMITER holds unescaped; a bare | would be an empty alternation
     * that matches at every position.
     */
    public String ELEMENT_DELIM = "\\|";

    public String EXCLUDE_CHAR = "^";

    /*
     * FC Deactivation constants
     */

    public String CSTIC_REQUIRED_FACET = "REQ";

    public String CSTIC_VALUE_FACET = "VAL";

    public String CSTIC_DOMAIN_FACET = "DOM";

    public String CSTIC_DEFAULT_FACET = "DEF";

    public String CSTIC_INVISIBLE_FACET = "INV";

    public String CSTIC_READONLY_FACET = "READ";

    /*
     * ITEM RELATIONSHIP TYPES
     */
    public String ITEM_RELATIONSHIP_TYPE_SALES_HARD = "SALES_HARD";

    public String ITEM_RELATIONSHIP_TYPE_SALES_SOFT = "SALES_SOFT";

    public String CACHE_REGION_CFG_CUSTOMIZING = "/AP/CFG/Customizing";

    public String TABLE_NAME_ADT_REL_CRM = "/SLCC/ADT_REL";
    
    /**
     * Differs from TABLE_NAME_ADT_REL_CRM only in its leading namespace segment.
     */
    public String TABLE_NAME_ADT_REL_ERP = "/SLCE/ADT_REL";

    /**
     * Marking these final changes nothing, since every interface field already is.
     */
    public final String COL_ADT_REL_CLIENT = "MANDT";
    public final String COL_ADT_REL_REL_TYPE = "REL_TYPE";
    public final String COL_ADT_REL_FROM_ADT = "FROM_ADT";
    public final String COL_ADT_REL_TO_ADT = "TO_ADT";

    /**
     * The leading and trailing spaces are part of the value, so it can sit between two words when
     * concatenated.
     */
    public String LOGEXCEPTION = " occured in ";

    public String IN = " in ";

    public String CMD45 = "CMD45";
    
    public String EJB_LOOKUP_URL = "EJB_LookUp_URL";
    
    public String MAL_JNDI_VAR_NAME = "MALConfigSessionJndiName";
}
