/*
 * Lists the sources that knowledge can come from as shared constants, each taken from ddbc_kntype,
 * and lets each type report a database value, whether it is external, and an owner text.
 */
package com.sap.sce.engine;

import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.tms.tmsi_knowledge_type;

public interface knowledge_type extends tmsi_knowledge_type
{
  /**
   * These fields are aliases and not new objects: each holds the very instance defined on
   * ddbc_kntype, so identity comparisons give the same answer whichever of the two type names the
   * caller uses.
   */
  public static final knowledge_type C_USER              =ddbc_kntype.C_USER;
  public static final knowledge_type C_SYNC              =ddbc_kntype.C_SYNC;
  public static final knowledge_type C_SOFT_SYNC         =ddbc_kntype.C_SOFT_SYNC;
  public static final knowledge_type C_KB                =ddbc_kntype.C_KB;
  public static final knowledge_type C_DDB               =ddbc_kntype.C_DDB;
  public static final knowledge_type C_CSTR              =ddbc_kntype.C_CSTR;
  public static final knowledge_type C_MRULE             =ddbc_kntype.C_MRULE;
  public static final knowledge_type C_RRULE             =ddbc_kntype.C_RRULE;
  public static final knowledge_type C_PROCEDURE         =ddbc_kntype.C_PROCEDURE;
  public static final knowledge_type C_SELECTION_CONDITION=ddbc_kntype.C_SELECTION_CONDITION;
  public static final knowledge_type C_PRECONDITION      =ddbc_kntype.C_PRECONDITION;
  public static final knowledge_type C_DEFAULT           =ddbc_kntype.C_DEFAULT;
  public static final knowledge_type C_EXTERNAL_SYSTEM   =ddbc_kntype.C_EXTERNAL_SYSTEM;
  public static final knowledge_type C_LOADER            =ddbc_kntype.C_LOADER;
  /**
   * The owner text is built for an instance and a cstic in a given language, and building it may
   * throw exc_not_found.
   */
  public String ddb_get_db_value();
  public boolean is_external();
  public String expl_get_owner_text(Object inst,Object cstic,language lang)throws exc_not_found;
}
