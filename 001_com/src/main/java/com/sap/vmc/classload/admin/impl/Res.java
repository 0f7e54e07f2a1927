package com.sap.vmc.classload.admin.impl;

/**
 * Resources acessible for subclasses via static fields.
 */
public class Res extends com.sap.vmc.classload.impl.Res
{
  /*
   * Administration errors
   */

  public static final String
    ADM_NAME_NO7B      = "The name {0} contains non-7-bit-ASCII characters.",
    ADM_NAME_WILD      = "The name {0} contains wild characters (* or ?).",
    ADM_NAME_INVALID   = "The name {0} is invalid. Expected format is: /namespace/name.",
    ADM_RES_INVALID    = "The resource name {0} is invalid.",
    ADM_USER_LEN       = "The length of user name {0} is is out of bounds.",
    ADM_USER_NO7B      = "The user name {0} contains non-7-bit-ASCII characters.",
    ADM_BAD_DIR        = "The path {0} does not denote a directory.",
    ADM_DB_CREATE      = "Failed to create DB administration interface for DB URL {0}.",
    ADM_DEPLOY         = "The deployment operation failed.",
    ADM_INTEGRATE      = "The integration operation failed.",
    ADM_DELETE         = "The deletion operation failed.",
    ADM_COMPACT        = "The compaction operation failed.",
    ADM_STATE_TRANSACTION = "The transaction has been commited and might not be used anymore.",
    ADM_STATE_COMPONENT = "The component has been replaced and might not be used anymore.",
    ADM_STATE_MODULE   = "The module has been replaced and might not be used anymore.",
    ADM_MODULE_FILE    = "The file for the module {0} is not valid.",
    ADM_MODULE_JAR     = "The jar stream for the module {0} is not valid.",
    ADM_MODULE_REUSE   = "The module {0} is already used in one component of deployment.",
    ADM_PROCESS_C      = "Failure during processing of component {0}.",
    ADM_PROCESS_CM     = "Failure during processing of module {1} of component {0}.",
    ADM_PROCESS_CMR    = "Failure during processing of resource {2} of module {1} of component {0}.",
    ADM_PROCESS_M      = "Failure during processing of module {0}.",
    ADM_PROCESS_MR     = "Failure during processing of resource {1} of module {0}.",
    ADM_BINDINGS_NAME_COLLISION = "Extra bindings resource name collision.",
    ADM_REC_INSERT     = "Failed to insert new record into {0} table.",
    ADM_TRANS_INCONSISTENT = "Concurrent modification of transport tables detected.",
    ADM_NEST           = "{0} Reason: {1}",

    /*
     * DB view errors
     */

    ADM_DB_VIEW_CREATE =   "Failed to create DB view interface for DB URL {0}.",
    ADM_VIEW_LAYER =       "Failed to read the DB state for time-stamp {0}.",
    ADM_VIEW_MODULE_MANIFEST = "Failed to read the manifest of module {1} of component {0}.",
    ADM_VIEW_RESOURCE_BYTES =  "Failed to read the bytes of resource {2} of module {1} of component {0}.";
}
