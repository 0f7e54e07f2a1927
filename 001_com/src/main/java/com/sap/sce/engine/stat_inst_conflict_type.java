/*
 * Lists the conflict categories as constants, each aliasing the matching statc_inst_conflict_type
 * instance, and gives each category an int through get_value.
 */
package com.sap.sce.engine;

import com.sap.sce.engine.stat.statc_inst_conflict_type;

public interface stat_inst_conflict_type
{
    public int get_value();

    /**
     * Each field holds the object defined on statc_inst_conflict_type rather than a copy, so both
     * names refer to one instance and identity comparisons work across the two types.
     */
    public static final stat_inst_conflict_type C_CSTR_CONFLICT=
      statc_inst_conflict_type.C_CSTR_CONFLICT;

    public static final stat_inst_conflict_type C_VALUE_CONFLICT=
      statc_inst_conflict_type.C_VALUE_CONFLICT;

    public static final stat_inst_conflict_type C_STATIC_DOMAIN_CONFLICT=
      statc_inst_conflict_type.C_STATIC_DOMAIN_CONFLICT;

    public static final stat_inst_conflict_type C_RESTR_DOMAIN_CONFLICT=
      statc_inst_conflict_type.C_RESTR_DOMAIN_CONFLICT;

    public static final stat_inst_conflict_type C_EXCLUDED_VALUE_CONFLICT=
      statc_inst_conflict_type.C_EXCLUDED_VALUE_CONFLICT;

    public static final stat_inst_conflict_type C_NIL_VALUE_CONFLICT=
      statc_inst_conflict_type.C_NIL_VALUE_CONFLICT;

    public static final stat_inst_conflict_type C_NIL_REQUIRED_CONFLICT=
      statc_inst_conflict_type.C_NIL_REQUIRED_CONFLICT;

    public static final stat_inst_conflict_type C_EMPTY_TYPE_CONFLICT=
      statc_inst_conflict_type.C_EMPTY_TYPE_CONFLICT;

    public static final stat_inst_conflict_type C_POS_DOMAIN_CONFLICT=
      statc_inst_conflict_type.C_POS_DOMAIN_CONFLICT;

    public static final stat_inst_conflict_type C_EMPTY_POS_DOMAIN_CONFLICT=
      statc_inst_conflict_type.C_EMPTY_POS_DOMAIN_CONFLICT;
}
