/*
 * Kinds of incompleteness as constants, each aliasing the same instance on
 * statc_inst_incompl_type, so identity comparisons hold across both type names.
 */
package com.sap.sce.engine;

import com.sap.sce.engine.stat.statc_inst_incompl_type;

public interface stat_inst_incompl_type
{
    public static final stat_inst_incompl_type C_CSTIC_REQ=
      statc_inst_incompl_type.C_CSTIC_REQ;

    public static final stat_inst_incompl_type C_UNBALANCED=
      statc_inst_incompl_type.C_UNBALANCED;

    public static final stat_inst_incompl_type C_PART_INST_REQ=
      statc_inst_incompl_type.C_PART_INST_REQ;

    public static final stat_inst_incompl_type C_CLASS_INST=
      statc_inst_incompl_type.C_CLASS_INST;
}
