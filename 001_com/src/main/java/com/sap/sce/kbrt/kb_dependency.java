/*
 * Translatable, documentable dependency that returns its source code as a read-only sequence and
 * defines int codes for dependency and net kinds.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;

public interface kb_dependency extends translatable, kb_documentable
{

/**************** KB entity types for descriptors ****************************/

public static final int C_CSTR_NET = 1;
/**
 * The NET kinds take the odd codes 1, 3, 5 and 7, each followed at the next even code by its
 * matching element kind.
 */
public static final int C_CONSTRAINT = 2;
public static final int C_MRULE_NET = 3;
public static final int C_MONITORING_RULE = 4;
public static final int C_RRULE_NET = 5;
public static final int C_REEVALUATING_RULE = 6;
public static final int C_OLD_CONSTRAINT_NET = 7;
public static final int C_OLD_CONSTRAINT = 8;
public static final int C_PRECONDITION = 9;
public static final int C_SELECTION_CONDITION = 10;
public static final int C_ACTION = 11;
public static final int C_PROCEDURE = 12;
/**
 * Codes 13 through 24 all carry PROD names.
 */
public static final int C_INFERRED_PROD_TABLE_DEP = 13;
public static final int C_RESTRICTED_PROD_TABLE_DEP = 14;
public static final int C_INFERRED_PROD_FORMULA_DEP = 15;
public static final int C_RESTRICTED_PROD_FORMULA_DEP = 16;
public static final int C_PROD_SELECTION_CONDITION = 17;
/**
 * Declared out of order at 24; the codes 1 to 24 have no gaps or repeats, so the next free code is
 * 25.
 */
public static final int C_PROD_POSITIVE_SELECTION_CONDITION = 24;
public static final int C_PROD_BUS_RULE = 18;
public static final int C_PROD_PROCEDURE = 19;
public static final int C_PROD_TABLE_DEP = 20;
public static final int C_PROD_FUNCTION_DEP = 21;
public static final int C_PROD_DECOMP_SELCOND = 22;
public static final int C_PROD_EXT_FORMULA_DEP = 23;

  public read_only_sequence pms_get_source_code();

}
