/*
 * One incompleteness on an instance: its kind and the observable that is incomplete.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.translatable;

public interface stat_inst_incompl extends translatable
{
    public ddb_inst get_inst();

    public stat_inst_incompl_type get_incompl_type();

    public kb_observable get_incompl_obj();
}
