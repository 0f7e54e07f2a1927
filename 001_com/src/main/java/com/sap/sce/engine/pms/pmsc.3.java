package com.sap.sce.engine.pms;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_evaluator_info;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_dnn_index;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_spn_index;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.tms.imp.tmsc_po_fact;
import com.sap.sxe.tms.imp.tmsc_s_fact;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.util.cleanable;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Implementation of the PMS.
 * <p>
 * Facts and tuples of facts are held in memories of the DNN nodes and their
 * activation is propagated to the successors of the nodes.
 */
public class pmsc implements Serializable, cleanable {
    /**
     * The trace handle.
     */
    protected trcc m_trc;

    /**
     * The kbrt control instance that is parent to a pms instance.
     */
    private kbrti_pms_control m_control;

    /**
     * The DNN node memories, i.e. DNN nodes identified by their index in the
     * node array.
     */
    private pmsc_trigger_iseq[] m_dnn_mems;

    /**
     * Counts the mems pushed for each DNN node.
     */
    private int[] m_dnn_count;

    /**
     * Auxiliary counter of pushed mems for a DNN node. It is used to avoid
     * message overkill.
     */
    private int[] m_dnn_aux_count;

    /**
     * Max number of mem connected to a DNN node.
     */
    private int[] m_dnn_max_count;

    /**
     * Counts the DNN condition evaluations.
     */
    private int[] m_dnn_cnd_count;

    /**
     * Auxiliary array for counting DNN condition evaluations.
     */
    private int[] m_dnn_cnd_aux_count;

    /**
     * Counts the time for DNN condition evaluations.
     */
    private long[] m_dnn_cnd_time;

    /**
     * The flag for indicating that the propagation is profiled.
     */
    public boolean m_profiling_flag;

    /**
     * Array of integers for the collection of profiling data.
     */
    protected int[][] m_dnn_profiling_counts;

    /**
     * Array of long for the collection of profiling data.
     */
    protected long[][] m_dnn_profiling_times;

    /**
     * Time spent in DNN condition evaluation during constraint actions.
     */
    protected long m_dnn_prof_times_in_cstr_action = 0;

    /**
     * Flag for indicating that time spent in constraint action is accumulated.
     */
    public boolean m_cstr_action_profiling_flag;

    /**
     * Flag enabling the performance counters and their trace messages.
     */
    boolean m_performance_trace_p;

    /**
     * Maps the SPN mem <code>lspn_mem</code> of the left operand of
     * <code>dnn</code> against the mems of its right DNN predecessor.
     */
    protected void pmsx_map_spn_right(kbrti_pms_dnn dnn, pmsc_spn_mem lspn_mem, boolean old_p) {
        // The right predecessor must be a DNN node, since its mems are joined as the tail of the
        // new tuples.
        kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
        if (r_pred == null || !(r_pred instanceof kbrti_pms_dnn))
            throw new exc_internal_error("pmsx_map_spn_right - r_pred", dnn, r_pred);
        // With an indexed condition only the right mems under the key of the left fact are
        // visited, instead of all mems of the right predecessor.
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            // indexed lookup
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            int ridx_no = ridx.kbrt_pms_index_no();
            kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn.kbrt_pms_get_left_index();
            Object fkey = pmsc_fact_iseq.pms_fact_key(lidx, lspn_mem.m_fact);
            Enumeration mems = pmsx_get_dnn_mems_i3(ridx_no, (kbrti_pms_dnn) r_pred, fkey);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mems.nextElement();
                // A mem whose tuple is no longer active but was propagated is unmarked and
                // registered for activation messages, so it can be brought back when its tuple
                // becomes active again; only active, propagated mems take part in the join.
                if (!rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    rdnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(r_pred, rdnn_mem);
                } else if (rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            // full scan
            Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) r_pred);
            while (mem_iterator.hasNext()) {
                pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mem_iterator.next();
                // Same rule as the indexed branch: inactive propagated mems are parked for
                // activation messages, and only active propagated mems are joined with the left
                // fact.
                if (!rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    rdnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(r_pred, rdnn_mem);
                } else if (rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    /**
     * Registers <code>dnn_mem</code> for the activation messages of its
     * tuple, unless it is already registered.
     */
    protected void pmsx_register_dnn_tam(kbrti_pms_node node, pmsc_dnn_mem dnn_mem) {
        // Registering is skipped for a mem that is already registered, so repeated deactivation
        // does not add duplicate activation messages.
        if (dnn_mem.m_registered_tam_p)
            return;
        dnn_mem.m_tuple.tms_register_activation_msg(dnn_mem);
    }

    /**
     * Activates the existing mem of <code>dnn</code> for <code>fact</code>
     * and <code>tail</code>, or allocates a new one if the condition of
     * <code>dnn</code> holds.
     */
    protected void pmsx_legal_spn_dnn(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail, boolean old_p) {
        // With old_p the tuple may already have a mem from an earlier activation, so it is reused
        // and reactivated instead of being allocated again; a new mem is only allocated when the
        // condition holds.
        if (old_p) {
            pmsc_dnn_mem dnn_mem = pmsx_find_dnn_mem(dnn, fact, tail);
            if (dnn_mem != null)
                pmsx_activate_mem(dnn, dnn_mem);
            else if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
                pmsx_allocate_mem(dnn, fact, tail);
            }
        } else { // not old_p
            // Without old_p no earlier mem can exist for the tuple, so the lookup is skipped and
            // only the condition decides.
            if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
                pmsx_allocate_mem(dnn, fact, tail);
            }
        }
    }

    /**
     * Searches the mem of <code>dnn</code> for the tuple of <code>fact</code>
     * and <code>tail</code>.
     * <P>
     * Returns this dnn_mem or <code>null</code>.
     */
    protected pmsc_dnn_mem pmsx_find_dnn_mem(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail) {
        // Check first if there is a singleton trigger for fact
        tmsc_trigger sgltn_trigger = null;
        if (fact instanceof tmsc_s_fact) {
            // The no_create variant does not create a singleton trigger, so null here means none
            // exists and the general first/rest comparison is used.
            sgltn_trigger = ((tmsc_s_fact) fact).tms_get_singleton_trigger_no_create();
        } else if (fact instanceof tmsc_po_fact) {
            sgltn_trigger = ((tmsc_po_fact) fact).tms_get_singleton_trigger_no_create();
        }
        // A fact without tail can be represented by its singleton trigger, so it is matched by
        // identity against the stored tuple; otherwise a mem matches only if both its first fact
        // and its rest are the identical objects.
        if (tail == null && sgltn_trigger != null) {
            Enumeration mems = pmsx_get_dnn_mems_2(dnn, fact, tail);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
                if (dnn_mem.m_tuple == sgltn_trigger) {
                    return dnn_mem;
                }
            }
        } else {
            Enumeration mems = pmsx_get_dnn_mems_2(dnn, fact, tail);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
                ddbi_fact aux_fact = (ddbi_fact) dnn_mem.m_tuple.first();
                tmsc_trigger_int aux_tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
                if (fact == aux_fact && tail == aux_tail)
                    return dnn_mem;
            }
        }
        // Null means no mem exists for the tuple and the caller may allocate one.
        return null;
    }

    /**
     * Returns all mems of the DNN node <code>dnn</code>.
     * <P>
     * The call is counted when profiling.
     * 
     * @param dnn
     *            the DNN node for which the mems are to be returned
     * @return all mems of the node
     */
    Enumeration pmsx_get_dnn_mems(kbrti_pms_dnn dnn) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            // Row 9 of the profiling counts records full scans of a node memory.
            m_dnn_profiling_counts[9][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
    }

    /**
     * Returns an iterator over the <tt>pmsc_dnn_mem</tt>'s for the DNN node
     * <code>dnn</code>
     *
     */
    Iterator pmsx_get_dnn_mem_iterator(kbrti_pms_dnn dnn) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[9][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].iterator();
    }

    /**
     * Returns the mems of the node <code>dnn</code> found in the index
     * <code>index</code> under the key <code>trigger_key</code>.
     * 
     * @param index
     *            the index in which the mems are looked up
     * @param dnn
     *            the DNN node whose mems are returned
     * @param trigger_key
     *            the key to which the mems must be mapped
     * @return all mems for <code>dnn</code>, <code>index</code>, and
     *         <code>trigger_key</code>
     */
    Enumeration pmsx_get_dnn_mems_i3(int index, kbrti_pms_dnn dnn, Object trigger_key) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            // Row 10 of the profiling counts records keyed lookups of a node memory.
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_i3(index, trigger_key);
    }

    /**
     * Returns the mems of the node <code>dnn</code> for the tuple of
     * <code>head</code> and <code>tail</code>; all mems if the node has no
     * indexes.
     * 
     * @param dnn
     *            the DNN node whose mems are returned
     * @param head
     *            the first fact of the tuple
     * @param tail
     *            the rest of the tuple
     * @return the mems for <code>dnn</code>, <code>head</code>, and
     *         <code>tail</code>
     */
    Enumeration pmsx_get_dnn_mems_2(kbrti_pms_dnn dnn, ddbi_fact head, tmsc_trigger_int tail) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        // A node without indexes has no keyed access, so all of its mems are returned and callers
        // must still match them.
        if (dnn.kbrt_pms_get_no_indexes() > 0) {
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_2(dnn, head, tail);
        } else { // no indexes
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
        }
    }

    /**
     * Returns the mems of the node <code>dnn</code> for <code>fact</code>;
     * all mems if the node has no indexes.
     * 
     * @param dnn
     *            the DNN node whose mems are returned
     * @param fact
     *            the fact to which the mems must be mapped
     * @return the mems for <code>dnn</code> and <code>fact</code>
     */
    Enumeration pmsx_get_dnn_mems_3(kbrti_pms_dnn dnn, ddbi_fact fact) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        // Same fallback as above: without indexes all mems are returned.
        if (dnn.kbrt_pms_get_no_indexes() > 0) {
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_3(dnn, fact);
        } else { // no indexes
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
        }
    }

    /** ***************************************************** */
    /* Activation/Deactivation */
    /** ***************************************************** */

    protected void pmsx_activate_mem(kbrti_pms_dnn dnn, pmsc_dnn_mem dnn_mem) {
        if (pmsx_trc_msg_needed_p(m_trc, 4, null)) {
            trc_msg_in msg = pmsx_begin_trc_msg(m_trc, 4, 421, null, dnn.get_uid(), null, null, null);
            Enumeration facts = dnn_mem.m_tuple.elements();
            while (facts.hasMoreElements()) {
                ddbi_fact fact = (ddbi_fact) facts.nextElement();
                pmsx_add_fact_msg(msg, fact);
            }
            pmsx_end_trc_msg(m_trc, msg);
        }
        // An active mem no longer needs activation messages, so its registration is dropped before
        // propagating.
        if (dnn_mem.m_registered_tam_p) {
            dnn_mem.tms_unregister_tam();
        }
        // Only a mem that was not yet propagated is passed on, so activation is propagated at most
        // once until it is unmarked again; terminal nodes also put the mem on the agenda.
        if (!dnn_mem.m_propagated_p) {
            pmsx_propagate_dnn(dnn, dnn_mem, true);
            if (dnn.kbrt_pms_dnn_terminal_p()) {
                pmsx_push_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
            }
        }
    }

    /**
     * Pushes <code>trigger</code> onto the memory of DNN node
     * <code>dnn</code> and updates the profiling and performance counters.
     * 
     * @param dnn
     *            the DNN node
     * @param trigger
     *            the mem to be stored
     */
    void pmsx_push_dnn_mems(kbrti_pms_dnn dnn, pmsc_dnn_mem trigger) {
        int dnn_index = dnn.kbrt_pms_get_node_index();
        m_dnn_mems[dnn_index].push(dnn, trigger);
        if (m_profiling_flag)
            m_dnn_profiling_counts[0][dnn_index]++;
        if (m_performance_trace_p) {
            m_dnn_count[dnn_index]++;
            m_dnn_aux_count[dnn_index]++;
        }
        // Compute the count for knowledge base statistics
        if (m_performance_trace_p) {
            // The maximum is the highest total ever reached by m_dnn_count for the node.
            if (m_dnn_count[dnn_index] > m_dnn_max_count[dnn_index]) {
                m_dnn_max_count[dnn_index] = m_dnn_count[dnn_index];
            }
            if (pmsx_dnn_count_threshold_p(dnn_index)) {
                pmsx_trc_msg_dnn_count(m_trc, m_control, dnn);
            }
        }
    }

    /**
     * Checks whether the threshold for DNN count message generation is
     * reached, and if so returns <code>true</code>. Resets the counter
     * 
     * @return whether count threshold has been reached
     */
    private boolean pmsx_dnn_count_threshold_p(int dnn_index) {
        // The aux counter restarts at zero after passing 499, so the count message is traced once
        // per 500 pushes instead of on every push; m_dnn_count keeps the full total.
        if (m_dnn_aux_count[dnn_index] > 499) {
            m_dnn_aux_count[dnn_index] = 0;
            return true;
        }
        return false;
    }

    /**
     * Marks <code>dnn_mem</code> as propagated and passes it on to each
     * successor of <code>sender</code>.
     * 
     * @param sender
     *            the sender node, i.e. the caller
     * @param dnn_mem
     *            the mem created for sender
     * @param old_p
     *            determines whether the influx is caused by an old dnn_mem that
     *            was activated.
     */
    protected void pmsx_propagate_dnn(kbrti_pms_dnn sender, pmsc_dnn_mem dnn_mem, boolean old_p) {
        // The mem is marked before visiting successors so that joins reached during propagation
        // treat it as propagated.
        dnn_mem.m_propagated_p = true;
        if (m_profiling_flag) {
            int dnn_index = sender.kbrt_pms_get_node_index();
            // Row 4 of the profiling counts records propagations from the node.
            m_dnn_profiling_counts[4][dnn_index]++;
        }
        Enumeration succs = sender.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsxx_propagate_dnn(sender, succ, dnn_mem, old_p);
        }
    }

    /**
     * Passes the activation of <code>dnn_mem</code> in dnn
     * <code>sender</code> on to the successor node <code>dest</code>,
     * depending on the DNN type of <code>dest</code> and on which
     * predecessor of <code>dest</code> the sender is.
     * 
     * @param sender
     *            the source from which activation messages are sent
     * @param dest
     *            the potential recipient of the activation of <code>dnn_mem</code>
     * @param dnn_mem
     *            the mem causing the activation message
     * @param old_p
     *            flag indicating whether the source of the activation of
     *            <code>dnn_mem</code> is an old mem
     */
    protected void pmsxx_propagate_dnn(kbrti_pms_dnn sender, kbrti_pms_dnn dest, pmsc_dnn_mem dnn_mem, boolean old_p) {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        switch (dest_dnn_type) {
        case 11:
            pmsx_legal_dnn(dest, dnn_mem, old_p);
            break;
        case 20:
            // Type 20 joins a left SPN with a right DNN, so only activation from the right
            // predecessor triggers the join.
            if (sender != r_pred)
                return;
            pmsx_map_dnn_left_spn(dest, dnn_mem, old_p);
            break;
        case 23:
            // For type 23 the side the sender sits on decides which predecessor's mems are
            // scanned; a sender that is neither predecessor is ignored.
            if (sender == r_pred) {
                pmsx_map_dnn_left(dest, dnn_mem, old_p);
            } else if (sender == l_pred) {
                pmsx_map_an_right(dest, dnn_mem, old_p);
            }
            break;
        case 24:
            pmsx_legal_dnn(dest, dnn_mem, old_p);
            break;
        // Type 25 maps the mem against both sides.
        case 25:
            pmsx_map_an_right(dest, dnn_mem, old_p);
            pmsx_map_dnn_left(dest, dnn_mem, old_p);
            break;
        default:
            // Any other DNN type is not expected as a successor and is an internal error.
            throw new exc_internal_error("pmsxx_propagate_dnn - econd", sender, dest);
        }
    }

    protected void pmsx_map_dnn_left_spn(kbrti_pms_dnn dnn, pmsc_dnn_mem rdnn_mem, boolean old_p) {
        kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
        // The left predecessor must be an SPN node because its mems hold single facts.
        if (l_pred == null || !(l_pred instanceof kbrti_pms_spn))
            throw new exc_internal_error("pmsx_map_dnn_left_spn - l_pred", dnn, dnn, l_pred);
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn.kbrt_pms_get_left_index();
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            // The key is taken from the right mem with the right index and looked up in the left
            // SPN index, so only matching facts are visited.
            Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(ridx, rdnn_mem);
            Enumeration mems = pmsx_get_spn_mems(lidx.kbrt_pms_index_no(), (kbrti_pms_spn) l_pred, tkey);
            while (mems.hasMoreElements()) {
                pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
                // An SPN mem whose fact became inactive is unmarked and registered for activation
                // messages; resetting m_propagated_p first keeps it from being registered twice,
                // since a second registration throws.
                if (!lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    lspn_mem.m_propagated_p = false;
                    pmsx_register_spn_mem_tam(l_pred, lspn_mem);
                } else if (lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            Enumeration mems = pmsx_get_spn_mems((kbrti_pms_spn) l_pred);
            while (mems.hasMoreElements()) {
                pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
                if (!lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    lspn_mem.m_propagated_p = false;
                    pmsx_register_spn_mem_tam(l_pred, lspn_mem);
                } else if (lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    protected void pmsx_register_spn_mem_tam(kbrti_pms_node node, pmsc_spn_mem spn_mem) {
        if (spn_mem.m_registered_tam_p) {
            throw new exc_internal_error("pmsx_register_spn_mem_tam", "already registered - " + spn_mem.m_fact.tms_fact_uid(), spn_mem);
        }
        spn_mem.m_fact.tms_register_activation_msg(spn_mem);
    }

    protected void pmsx_map_dnn_left(kbrti_pms_dnn dnn, pmsc_dnn_mem rdnn_mem, boolean old_p) {
        kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
        // The left predecessor must be a DNN node whose tuples supply their first fact.
        if (l_pred == null || !(l_pred instanceof kbrti_pms_dnn))
            throw new exc_internal_error("pmsx_map_dnn_left -l_pred", dnn, dnn, l_pred);
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            kbrtc_pms_dnn_index lidx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_left_index();
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(ridx, rdnn_mem);
            Enumeration mems = pmsx_get_dnn_mems_i3(lidx.kbrt_pms_index_no(), (kbrti_pms_dnn) l_pred, tkey);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem ldnn_mem = (pmsc_dnn_mem) mems.nextElement();
                // Inactive propagated left mems are parked for activation messages; an active one
                // contributes its first fact, joined with the right tuple as tail.
                if (!ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ldnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(l_pred, ldnn_mem);
                } else if (ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ddbi_fact lfact = (ddbi_fact) ldnn_mem.m_tuple.first();
                    pmsx_legal_spn_dnn(dnn, lfact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) l_pred);
            while (mem_iterator.hasNext()) {
                pmsc_dnn_mem ldnn_mem = (pmsc_dnn_mem) mem_iterator.next();
                if (!ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ldnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(l_pred, ldnn_mem);
                } else if (ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ddbi_fact fact = (ddbi_fact) ldnn_mem.m_tuple.first();
                    pmsx_legal_spn_dnn(dnn, fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    /**
     * Evaluates the condition of DNN node <code>dnn</code> for
     * <code>fact</code> and <code>tail</code>. Without a condition the result
     * is <code>true</code>.
     * <P>
     * When profiling or performance tracing, the evaluation is counted and
     * timed.
     * 
     * @param dnn
     *            the DNN node whose condition is evaluated
     * @param fact
     *            the first fact of the tuple
     * @param tail
     *            the rest of the tuple
     * @return whether a DNN node mem must be created for the tuple
     */
    protected boolean pmsx_eval_fact_trigger_p(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail) {
        eval_code_handle dnn_code = (eval_code_handle) dnn.kbrt_pms_get_code();
        boolean result;
        // A node without condition code accepts every tuple.
        if (dnn_code == null) {
            if (pmsx_trc_msg_needed_p(m_trc, 5, null)) {
                pmsx_trc_eval_code(m_trc, dnn, fact, tail, true);
            }
            return true;
        } else if (m_profiling_flag || m_performance_trace_p) {
            long t0 = System.currentTimeMillis();
            eval_evaluator_info eval_info = pmsx_get_eval_info();
            // The evaluator info is returned in finally so that it is given back even when
            // evaluation throws.
            try {
                dnn_code.eval_evaluate(eval_info, fact, tail, false);
                result = eval_info.eval_get_result();
            } finally {
                pmsx_unget_eval_info(eval_info);
            }
            long dt = System.currentTimeMillis() - t0;
            int dnn_index = dnn.kbrt_pms_get_node_index();
            m_dnn_cnd_count[dnn_index]++;
            m_dnn_cnd_aux_count[dnn_index]++;
            m_dnn_cnd_time[dnn_index] += dt;
            if (m_profiling_flag) {
                // Row 2 counts evaluations, row 3 counts those that held, and times row 0
                // accumulates their milliseconds.
                m_dnn_profiling_counts[2][dnn_index]++;
                m_dnn_profiling_times[0][dnn_index] += dt;
                if (result)
                    m_dnn_profiling_counts[3][dnn_index]++;
                // During constraint actions the evaluation time is also summed separately.
                if (m_cstr_action_profiling_flag) {
                    m_dnn_prof_times_in_cstr_action += dt;
                }
            }
            // Compute the count for knowledge base statistics
            if (m_performance_trace_p && pmsx_dnn_cnd_threshold_p(dnn_index)) {
                pmsx_trc_msg_dnn_cnd_count(m_trc, m_control, dnn);
            }
        } else {
            eval_evaluator_info eval_info = pmsx_get_eval_info();
            try {
                dnn_code.eval_evaluate(eval_info, fact, tail, false);
                result = eval_info.eval_get_result();
            } finally {
                pmsx_unget_eval_info(eval_info);
            }
            // Evaluation results are traced at level 5 only on the plain path.
            if (pmsx_trc_msg_needed_p(m_trc, 5, null)) {
                pmsx_trc_eval_code(m_trc, dnn, fact, tail, result);
            }
        }
        return result;
    }

    /**
     * Checks whether the threshold for DNN condition message generation is
     * reached, and if so returns <code>true</code>. Resets the counter
     * 
     * @return whether condition message threshold has been reached
     */
    private boolean pmsx_dnn_cnd_threshold_p(int dnn_index) {
        // The condition counter restarts at zero after passing 4999, so the condition count
        // message is traced once per 5000 evaluations; m_dnn_cnd_count keeps the full total.
        if (m_dnn_cnd_aux_count[dnn_index] > 4999) {
            m_dnn_cnd_aux_count[dnn_index] = 0;
            return true;
        }
        return false;
    }
}
