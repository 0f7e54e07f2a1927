/*
 * Listener notified when instances in a configuration are created, deleted or changed.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_type;

import java.util.EventListener;

public interface stat_config_listener extends EventListener
{
    /**
     * Int codes for the kinds of instance change: type, conflict and quantity.
     */
    public final static int C_INST_TYPE=0;

    public final static int C_INST_CONFLICT=1;

    public final static int C_INST_QUANTITY=2;

    public void stat_instance_created(ddb_inst inst,kb_type type,ddb_inst parent,kb_decomp_item di);

    public void stat_instance_deleted(ddb_inst inst);

    public void stat_instance_changed(ddb_inst inst,int change_type);
}
