/*
 * Listener for changes on one instance: its type, characteristic values, domains and flags,
 * decomposition item domains, conflicts and quantity.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;

import java.util.EventListener;

public interface stat_instance_listener extends EventListener
{
    public void stat_instance_type_changed(kb_type oo_type);

    /**
     * The arrays run in parallel, so values[i] belongs to cstics[i], and the second dimension lets
     * one characteristic carry several values.
     */
    public void stat_cstic_value_changed(kb_cstic[] cstics,cstic_value[][] values);

    public void stat_cstic_domain_changed(kb_cstic[] cstics,domain[] domains);

    /**
     * The flag callbacks use the same parallel layout, where the boolean at index i is the state
     * for cstics[i].
     */
    public void stat_cstic_visibility_changed(kb_cstic[] cstics,boolean[] vis);

    public void stat_cstic_required_changed(kb_cstic[] cstics,boolean[] req);

    public void stat_cstic_nil_changed(kb_cstic[] cstics,boolean[] nil);

    public void stat_cstic_noinput_changed(kb_cstic[] cstics,boolean[] noinput);

    public void stat_decomp_item_domain_changed(kb_decomp_item[] items,domain[] doms);

    public void stat_conflicts_changed();

    public void stat_quantity_changed(float_value qty);
}
