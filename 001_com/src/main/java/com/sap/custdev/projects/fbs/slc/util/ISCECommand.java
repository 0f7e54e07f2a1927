/*
 * Declares command-related string constants and inherits further ones from ExtConfigConstants.
 * SCE, YES, NO, TRUE, FALSE, SALES_RELEVANT and IPC_DOCUMENT_ROOT repeat values from
 * IIPCConstants. A class implementing both interfaces would get ambiguous simple names for these.
 */
package com.sap.custdev.projects.fbs.slc.util;

public interface ISCECommand extends ExtConfigConstants {

    public static final String CONFIG_ID = "CONFIG_ID";

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final String ITEM_ID = "ITEM_ID";

    public static final String SCE = "1";

    public static final String YES = "Y";

    public static final String NO = "N";

    public static final String TRUE = "T";

    public static final String FALSE = "F";

    public static final String USER = "U";

    public static final String SYSTEM = "S";

    public static final String SALES_RELEVANT = "X";

    public static final String IPC_DOCUMENT_ROOT = "ipc/mimes/documents/";

    /**
     * The EXCEPTION_* values equal their own names, except EXCEPTION_FORM and EXCEPTION_PROCESS.
     */
    public static final String EXCEPTION_FORM = "PARAMETER_EXCEPTION";

    public static final String EXCEPTION_PROCESS = "COMMAND_EXCEPTION";

    public static final String EXCEPTION_CONFIG_NULL = "EXCEPTION_CONFIG_NULL";

    public static final String EXCEPTION_DOCUMENT_NULL = "EXCEPTION_DOCUMENT_NULL";

    public static final String EXCEPTION_ITEM_NULL = "EXCEPTION_ITEM_NULL";

    public static final String SPC_SESSION = "SPC_SESSION";

    public static final String CONFIGTABLE = "com.sap.spc-CONFIG_TABLE";

    public static final String TEXT_FORMAT = "TEXT_FORMAT";

    public static final String TEXT_LINE = "TEXT_LINE";

    public static final String TEXT_LINE_ID = "TEXT_LINE_ID";

    public static final String CONFIGURATION = "CONFIGURATION";

}
