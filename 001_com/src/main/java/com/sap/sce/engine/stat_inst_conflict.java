/*
 * One conflict on an instance: its justification, its conflict type, the observables involved, and
 * whether it is local.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;

public interface stat_inst_conflict extends translatable
{
    public ddb_inst get_inst();

    public justification get_conflict();

    public stat_inst_conflict_type get_conflict_type();

    public read_only_sequence get_observables();

    public boolean is_local_p();
}
