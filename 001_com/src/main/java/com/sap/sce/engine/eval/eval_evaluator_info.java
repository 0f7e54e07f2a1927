/*
 * Holds the state for one run of term evaluation: the binding table, the current fact, the
 * trigger, the boolean result, a deferred function code with its three argument slots, an unknown
 * flag, per-binding scratch storage and a lazily built map from table-call terms to their call
 * info. A run starts with the five-argument constructor or the four-argument evalx_reinit. Either
 * one installs the inputs, clears the deferred function, sizes or clears the scratch array, and
 * then asks the binding table to pre-evaluate against this object. The configuration and the
 * knowledge base are fetched through the pms object's ddbc object on every call.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.pms.pmsc;
import com.sap.sce.kbrt.imp.kbrtc_tab_call_info;
import com.sap.sce.kbrt.kb;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.trc.trace;

public class eval_evaluator_info extends evali_evaluator_info {

    public static final int C_MAX_ARGS = 3;
    public static final int C_AUX_VAR_INIT_SIZE = 10;

    /**
     * Number of scratch slots per binding. The slot for binding b and sub index s is b*3+s, so a
     * sub index must stay within 0..2 or it lands in the next binding's slots.
     */
    private static final int c_dyn_storage_per_binding = 3;

    private pmsc m_pms;
    private eval_binding_table m_binding_table;
    private ddb_fact m_fact;
    private tmsc_trigger_int m_trigger;
    private boolean m_result;
    private int m_deferred_fn;
    /**
     * eval_get_args_for_fn replaces this array with a fresh one, so a caller still holding the old
     * array does not see values stored later.
     */
    private Object[] m_args = new Object[C_MAX_ARGS];
    private boolean m_unknown_p = false;
    private Object[] m_dyn_data;
    /**
     * Created on the first store, so lookups before any store return null without allocating.
     */
    private hashtable m_tab_call_infos = null;  // lazy load


    /**
     * Leaves the binding table, fact, trigger and scratch array null. eval_binding_count reports 0
     * until the four-argument evalx_reinit installs a table.
     */
    public eval_evaluator_info(pmsc pms) {
        super(false);
        m_pms = pms;
    }

    public eval_evaluator_info(pmsc pms,
                               eval_binding_table binding_table,
                               ddb_fact f,
                               tmsc_trigger_int trigger,
                               boolean inference_p) {
        super(inference_p);
        m_pms = pms;
        m_binding_table = binding_table;
        m_fact = f;
        m_trigger = trigger;
        // Runs after all fields are assigned, because the pre-evaluation step receives this object
        // together with the fact and trigger just stored.
        evalx_reinit();
    }

    public tmsc_trigger_int evalx_get_trigger() {
        return m_trigger;
    }

    public trace get_trace_object() {
        return m_pms.get_trace_object();
    }

    public eval_binding_table evalx_get_binding_table() {
        return m_binding_table;
    }

    public eval_gen_binding_entry evalx_get_binding_entry(int bindingindex) {
        return m_binding_table.evalx_get_binding(bindingindex);
    }

    /**
     * Casts the entry to the simple binding kind, so an entry of any other kind throws
     * ClassCastException. The entry resolves its fact from the current fact and trigger.
     */
    public ddb_fact evalx_get_fact(int bindingindex) {
        eval_simple_binding_entry binding_entry = (eval_simple_binding_entry)
                evalx_get_binding_entry(bindingindex);
        return binding_entry.evalx_get_fact(m_fact, m_trigger);
    }

    public boolean eval_get_result() {
        return m_result;
    }

    void evalx_set_result(boolean result) {
        m_result = result;
    }

    public int eval_get_deferred_fn() {
        return m_deferred_fn;
    }

    public Object[] eval_get_args() {
        return m_args;
    }

    /**
     * Records fn as the deferred function and hands back a new, empty argument array for the
     * caller to fill. eval_get_args then returns that same array.
     */
    Object[] eval_get_args_for_fn(int fn) {
        evalx_set_deferred_fn(fn);
        m_args = new Object[C_MAX_ARGS];
        return m_args;
    }

    void evalx_set_deferred_fn(int value) {
        m_deferred_fn = value;
    }

    public int eval_binding_count() {
        if (m_binding_table == null) {
            return 0;
        } else {
            return m_binding_table.evalx_binding_count();
        }
    }

    public eval_gen_binding_entry eval_get_binding(int binding_index) {
        return m_binding_table.evalx_get_binding(binding_index);
    }

    Object evalx_get_dyn_data(int binding_index, int sub_index) {
        // For example, binding 2 with sub index 1 maps to 2*3+1 = 7.
        int index = binding_index * c_dyn_storage_per_binding + sub_index;
        return m_dyn_data[index];
    }

    void evalx_set_dyn_data(int binding_index,
                            int sub_index,
                            Object val) {
        int index = binding_index * c_dyn_storage_per_binding + sub_index;
        m_dyn_data[index] = val;
    }

    public cfg_imp evalx_get_cfg() {
        return m_pms.get_ddbc_object().ddb_get_cfg();
    }

    public kb evalx_get_kb() {
        return m_pms.get_ddbc_object().ddb_get_kb();
    }

    public void evalx_reinit(eval_binding_table binding_table,
                             ddb_fact f,
                             tmsc_trigger_int trigger,
                             boolean infer_flag) {
        evalx_set_inference_p(infer_flag);
        m_binding_table = binding_table;
        m_fact = f;
        m_trigger = trigger;
        evalx_reinit();
    }

    /**
     * With 4 bindings the array needs 12 slots. An existing array of at least that length is
     * reused after every slot is nulled, including any slots beyond 12; otherwise a new array is
     * allocated. Clearing happens before evalx_pre_eval, so values from the previous run are gone
     * when it starts. Without a binding table, the scratch array is left as it was.
     */
    private void evalx_reinit() {
        m_deferred_fn = 0;
        if (m_binding_table != null) {
            int dyn_data_size =
                    m_binding_table.evalx_binding_count() * c_dyn_storage_per_binding;
            if (null == m_dyn_data || m_dyn_data.length < dyn_data_size) {
                m_dyn_data = new Object[dyn_data_size];
            } else {
                for (int k = 0; k < m_dyn_data.length; k++) {
                    m_dyn_data[k] = null;
                }
            }
            m_binding_table.evalx_pre_eval(this, m_fact, m_trigger);
        }
    }

    public void evalx_set_unknown() {
        m_unknown_p = true;
    }

    public void evalx_set_known() {
        m_unknown_p = false;
    }

    public boolean evalx_unknown_p() {
        return m_unknown_p;
    }

    public void evalx_store_tab_call_info(eval_tab_call_term tab_call_term,
                                          kbrtc_tab_call_info tab_call_info) {
        if (m_tab_call_infos == null) {
            m_tab_call_infos = new hashtable(1);
        }
        m_tab_call_infos.push(tab_call_term, tab_call_info);
    }

    /**
     * Returns null both when nothing has been stored yet and when this term has no entry.
     */
    public kbrtc_tab_call_info evalx_get_tab_call_info(eval_tab_call_term tab_call_term) {
        if (m_tab_call_infos == null) {
            return null;
        }
        Object tab_call_info = m_tab_call_infos.find(tab_call_term);
        if (tab_call_info == null) {
            return null;
        }
        return (kbrtc_tab_call_info) tab_call_info;
    }

}
