/*
 * Records, for one instance, whether its type or quantity changed, a list of per-observable change
 * records, and a list of conflict add/remove messages; the statx_add and statx_set methods fill
 * these. statxx_notify_inst_listeners later turns them into listener calls in a fixed order: type,
 * quantity, grouped observable events, then one conflict notice. Observable records fill a
 * two-level vector table indexed by event type. Each filled row becomes parallel arrays of
 * observables and new values that are passed to every listener.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.stat_instance_listener;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.boolean_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Collects the pending changes of one instance of a static configuration
 * (type, quantity, observable and conflict changes).
 * <p>
 * The method <i>statxx_notify_inst_listeners</i> notifies the registered
 * listeners of the instance about these changes. Observable changes are
 * grouped by event type, so that each listener gets arrays of affected
 * cstics or decomp items together with their new values, domains or flags.
 */

class statc_inst_change 
    implements Serializable {

    /**
     * Event type codes. The observable ones index the first dimension of the table built in
     * statxx_notify_inst_listeners, and C_NR_EVENT_TYPES is its size.
     */
    static final int C_TYPE_CHANGED              = 0;
    static final int C_CSTIC_DOMAIN_CHANGED      = 1;
    static final int C_CSTIC_VALUE_CHANGED       = 2;
    static final int C_CSTIC_NIL_CHANGED         = 3;
    static final int C_CSTIC_REQUIRED_CHANGED    = 4;
    static final int C_CSTIC_VISIBILITY_CHANGED  = 5;
    static final int C_CONFLICT_ADDED            = 6;
    static final int C_CONFLICT_REMOVED          = 7;
    static final int C_DECOMP_ITEM_DOMAIN_CHANGED= 8;
    static final int C_QUANTITY_CHANGED          = 9;
    static final int C_CSTIC_NOINPUT_CHANGED     = 10;
    static final int C_NR_EVENT_TYPES            = 11;

    private ddbc_inst m_inst;
    private boolean m_type_changed;
    private boolean m_qty_changed;
    /**
     * Stays null until the first observable message. New records are prepended, one per distinct
     * observable.
     */
    private cons_cell m_obs_changes;
    /**
     * Null until the first conflict message, and it may become empty again when messages cancel
     * out.
     */
    private statc_inst_conflict_pr_msgs m_conflict_changes;

    /**
     * The cast means the instance must be a ddbc_inst; otherwise a ClassCastException is thrown
     * here.
     */
    protected statc_inst_change(ddb_inst inst) {
        m_inst = (ddbc_inst)inst;
        m_type_changed = false;
        m_qty_changed = false;
        m_obs_changes = null;
        m_conflict_changes = null;
    }

    protected ddbc_inst statx_get_inst() 
    {
        return m_inst;
    }

    protected boolean statx_type_changed() 
    {
        return m_type_changed;
    }

    protected boolean statx_quantity_changed() 
    {
        return m_qty_changed;
    }

    /**
     * Returns null, not an empty sequence, when no observable message was ever added.
     */
    protected read_only_sequence statx_get_obs_changes() 
    {
        return m_obs_changes;
    }

    protected read_only_sequence statx_get_conflict_changes() 
    {
        return m_conflict_changes;
    }

    /**
     * Listeners come as a flat array of pairs whose odd slots hold the stat_instance_listener
     * objects. Every notify loop walks the pairs from the last to the first.
     */
    protected void statxx_notify_inst_listeners(Object[] listeners) 
    {
        // For an instance that is no longer in, nothing is sent, and the collected flags and lists
        // are left as they are.
        if (!m_inst.ddb_inst_in_p())
            return;
        if (m_type_changed)
            statxx_notify_type_change(listeners, m_inst.ddb_get_inst_type());

        if (m_qty_changed)
            statxx_notify_quantity_change(listeners, m_inst.ddb_get_inst_qty());

        if (m_obs_changes != null) {
            // Rows stay null until statx_incr_obs_events adds an event of that type, so
            // statxx_notify_obs_changes skips event types that had no change.
            vector [][]tmp_result = new vector[C_NR_EVENT_TYPES][];
            Enumeration e = m_obs_changes.elements();
            while (e.hasMoreElements()) {
                statc_inst_obs_change chg = 
		    (statc_inst_obs_change) e.nextElement();
                chg.statx_incr_obs_events(m_inst, tmp_result);
            }
            statxx_notify_obs_changes(listeners, tmp_result);
        }

        if (m_conflict_changes != null)
            statxx_notify_conflict_changes(listeners);
    }

    protected void statxx_notify_type_change(Object[] listeners, 
					     kb_type itype) 
    {
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
            ((stat_instance_listener)listeners[i + 1]).
		stat_instance_type_changed(itype);
    }

    private void statxx_notify_quantity_change(Object[] listeners, 
					       float_value quantity) 
    {
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
            ((stat_instance_listener)listeners[i + 1]).
		stat_quantity_changed(quantity);
    }
    
    // tmp_result[k][0] holds the changed observables, tmp_result[k][1] their new facets
    private void statxx_notify_obs_changes(Object[] listeners, 
					   vector [][]tmp_result) 
    {
        int k;

        // Each event type is handled in its own block in this order: value, domain, required,
        // visibility, nil, noinput, decomp item domain. A listener gets at most one call per type,
        // carrying all affected observables at once.
        k = C_CSTIC_VALUE_CHANGED;

        if (tmp_result[k] != null) {
            kb_cstic[] cstics = 
		statxx_cvt_to_cstic_array(tmp_result[k][0]);
            // Each element of the value row is itself a cstic_value array, so values[i] holds the
            // full value set of cstics[i].
            cstic_value[][] values = 
              statxx_cvt_to_cstic_values_array(tmp_result[k][1]);
            
            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_cstic_value_changed(cstics, values);
        }

        k = C_CSTIC_DOMAIN_CHANGED;

        if (tmp_result[k] != null) {
            kb_cstic[] cstics = 
		statxx_cvt_to_cstic_array(tmp_result[k][0]);
            domain[] domains = 
		statxx_cvt_to_domain_array(tmp_result[k][1]);
            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_cstic_domain_changed(cstics, domains);
        }

        k = C_CSTIC_REQUIRED_CHANGED;

        if (tmp_result[k] != null) {
            kb_cstic[] cstics = 
		statxx_cvt_to_cstic_array(tmp_result[k][0]);
            // The boolean facets are unwrapped to plain booleans, with requireds[i] belonging to
            // cstics[i].
            boolean[] requireds = 
		statxx_cvt_to_boolean_array(tmp_result[k][1]);
            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_cstic_required_changed(cstics, requireds);
        }

        k = C_CSTIC_VISIBILITY_CHANGED;

        if (tmp_result[k] != null) {
            kb_cstic[] cstics = 
		statxx_cvt_to_cstic_array(tmp_result[k][0]);
            boolean[] visibilities = 
		statxx_cvt_to_boolean_array(tmp_result[k][1]);
            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_cstic_visibility_changed(cstics, visibilities);
        }

        k = C_CSTIC_NIL_CHANGED;

        if (tmp_result[k] != null) {
            kb_cstic[] cstics = 
		statxx_cvt_to_cstic_array(tmp_result[k][0]);
            boolean[] nils = 
		statxx_cvt_to_boolean_array(tmp_result[k][1]);
            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_cstic_nil_changed(cstics, nils);
        }

        k = C_CSTIC_NOINPUT_CHANGED;
        if (tmp_result[k] != null) {
            kb_cstic [] cstics = statxx_cvt_to_cstic_array 
                (tmp_result[k][0]);
	    boolean [] nils = statxx_cvt_to_boolean_array
                (tmp_result[k][1]);
	    for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener) listeners[i+1]).
		    stat_cstic_noinput_changed(cstics, nils);
        }

        k = C_DECOMP_ITEM_DOMAIN_CHANGED;

        if (tmp_result[k] != null) {
            // Here row 0 holds decomp items instead of cstics, and the domains match them index by
            // index.
            kb_decomp_item[] decomp_items = 
              statxx_cvt_to_decomp_item_array(tmp_result[k][0]);
	    domain[] domains = 
              statxx_cvt_to_domain_array(tmp_result[k][1]);

            for (int i = listeners.length - 2; i >= 0; i -= 2) 
                ((stat_instance_listener)listeners[i + 1]).
		    stat_decomp_item_domain_changed(decomp_items, domains);
        }
    }

    /**
     * Copies in vector order, so index i of the result matches index i of the facet array built
     * from the same row.
     */
    private static kb_cstic[] statxx_cvt_to_cstic_array(vector cstics) 
    {
        kb_cstic[] cstics_ev = new kb_cstic[cstics.length()];
        for (int i = 0; i < cstics_ev.length; ++i) 
            cstics_ev[i] = (kb_cstic)cstics.elementAt(i);
        return cstics_ev;
    }

    private static kb_decomp_item[] statxx_cvt_to_decomp_item_array (vector dis)
    {
        kb_decomp_item [] dis_ev = new kb_decomp_item[dis.length()];
        for (int i = 0; i < dis_ev.length; i++)
            dis_ev[i] = (kb_decomp_item) dis.elementAt(i);
        return dis_ev;
    }

    /**
     * Each stored element must already be a cstic_value[]; any other type fails the cast with a
     * ClassCastException.
     */
    private static cstic_value[][] statxx_cvt_to_cstic_values_array(vector values) 
    {
        cstic_value[][] values_ev = new cstic_value[values.length()][];
        for (int i = 0; i < values_ev.length; ++i) 
            values_ev[i] = (cstic_value[])values.elementAt(i);
        return values_ev;
    }

    private static domain[] statxx_cvt_to_domain_array(vector domains) 
    {
        domain[] domains_ev = new domain[domains.length()];
        for (int i = 0; i < domains_ev.length; ++i) 
            domains_ev[i] = (domain)domains.elementAt(i);
        return domains_ev;
    }

    /**
     * Each element must be a boolean_value, and get_value gives the plain flag.
     */
    private static boolean[] statxx_cvt_to_boolean_array(vector bfacets) 
    {
        boolean[] bvalues_ev = new boolean[bfacets.length()];
        for (int i = 0; i < bvalues_ev.length; ++i) 
            bvalues_ev[i] = ((boolean_value)bfacets.elementAt(i)).get_value();
        return bvalues_ev;
    }

    private void statxx_notify_conflict_changes(Object[] listeners) 
    {
        // Messages that cancelled each other leave an empty but non-null list, and then no
        // conflict notice is sent.
        if (m_conflict_changes.length() <= 0)
            return;

        // Listeners are told only that conflicts changed, not which ones.
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
            ((stat_instance_listener)listeners[i + 1]).stat_conflicts_changed();
    }

    protected void statx_add_type_pr_msg() 
    {
        m_type_changed = true;
    }

    protected void statx_set_quantity_changed() 
    {
        m_qty_changed = true;
    }

    /**
     * A null facet only records the change type on the observable's record. Otherwise the facet
     * and its binding are added to that record.
     */
    protected void statx_add_obs_pr_msg(kb_observable obs, ddb_facet facet,
					binding binding, 
					statc_pr_chgtype change_type) 
    {
        statc_inst_obs_change obs_chg = statx_find_or_create_obs_chg(obs);
        if (facet == null) {
            obs_chg.statx_set_change_type(change_type);
        } else 
            obs_chg.statx_add_obs_pr_msg(facet, binding, change_type);
    }
    
    private statc_inst_obs_change statx_find_or_create_obs_chg(kb_observable 
							       obs) 
    {
        // Lazily starts the list at C_NIL, so the search below has a list to walk and the notify
        // step later sees a non-null list.
        if (m_obs_changes == null)
            m_obs_changes = cons_cell.C_NIL;

        // Keeps one record per observable, matched with equals. A new observable gets a fresh
        // record at the head of the list.
        statc_inst_obs_change result = statx_find_inst_obs_chg(obs);

        if (result == null) {
            result = new statc_inst_obs_change(obs);
            m_obs_changes = new cons_cell(result, m_obs_changes);
        }

        return result;
    }

    /**
     * Searches linearly from the head and returns null when no record matches.
     */
    private statc_inst_obs_change statx_find_inst_obs_chg(kb_observable obs) 
    {
        for (cons_cell c = m_obs_changes; !c.nilp(); c = c.rest()) {
            statc_inst_obs_change chg = (statc_inst_obs_change)c.first();
            if (chg.statx_get_obs().equals(obs)) 
                return chg;
        }

        return null;
    }

    // an opposite change for the same conflict cancels the pending message
    protected void statx_add_conflict_pr_msg(justification conflict,
					     statc_pr_chgtype chgtype) 
    {
        // Created on demand, so statx_get_conflict_changes returns null before the first message.
        if (m_conflict_changes == null)
            m_conflict_changes = new statc_inst_conflict_pr_msgs();

        statc_inst_conflict_pr_msg msg = 
            m_conflict_changes.find(m_inst, conflict);
        // Example: an add message followed by a remove for the same conflict deletes the add,
        // leaving no message. Two adds in a row keep just the first, since an equal change type
        // changes nothing.
        if (msg == null) {
            msg = new statc_inst_conflict_pr_msg(m_inst, conflict, chgtype);
            m_conflict_changes.insert(msg);
        } else 
            if (msg.get_change_type() != chgtype) {
                m_conflict_changes.delete(msg);
            }
    }

    public String toString() 
    {
        // Guards toString against an instance that was never set.
        if (m_inst == null)
            return "unknown inst changed";
        return "statc_inst_change: " + m_inst.toString();
    }
}
