package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_terminal_node;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Retraction side of the pattern-matching network plus trace helpers. Each node memory entry keeps
 * a propagated flag; retraction clears it and cascades to successors, so an entry is only ever
 * unwound once.
 */
public class pmsc 
    implements Serializable, cleanable
{
    protected trcc              m_trc;

    // Retracts a fact from the destination node, dispatching on the dnn type and the sending side.
    protected void pmsx_unmatch_fact(kbrti_pms_spn sender, kbrti_pms_dnn dest, ddbi_fact fact)
    {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        // A left-side fact is accepted only by types 20, 21 and 10. Type 22 matches the fact
        // against either slot, so it takes the fact from either sender. Any other combination is a
        // wiring error and throws.
        if (sender == l_pred && (dest_dnn_type == 20 || dest_dnn_type == 21 || dest_dnn_type == 10)) {
            pmsx_unmatch_fact_1(dest, fact);
        } else if (dest_dnn_type == 22) {
            pmsx_unmatch_fact_1_2(dest, fact);
        } else {
            // Only type 21 has a right input that carries a bare fact. Every other sender/type
            // pair reaching here is unexpected.
            if (sender != r_pred || dest_dnn_type != 21) {
                throw new exc_internal_error("pmsx_unmatch_fact", "econd", l_pred, r_pred);
            }
            pmsx_unmatch_fact_2(dest, fact);
        }
    }

    /**
     * Unmatches entries whose head fact is the retracted fact, comparing by identity. Agenda
     * entries of a terminal node are purged before successors are told, the same order as in
     * pmsx_unmatch_fact_1_2.
     */
    protected void pmsx_unmatch_fact_1(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            // Entries already unpropagated were unwound earlier. Skipping them keeps a fact shared
            // by many tuples from being retracted twice downstream.
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            if (lfact == fact) {
                dnn_mem.m_propagated_p = false;
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
            }
        }
    }

    // Retracts a tuple from the destination node, dispatching on the dnn type and the sending side.
    protected void pmsx_unmatch_tuple(kbrti_pms_dnn sender, kbrti_pms_dnn dest, pmsc_dnn_mem tuple)
    {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        // A tuple from the right predecessor is matched against the tuple tail (types 20, 23, 25).
        // One from the left predecessor is matched against the head fact (11, 24) or, for 23,
        // handled by pmsx_unmatch_tuple_3.
        if (sender == r_pred && (dest_dnn_type == 20 || dest_dnn_type == 23 || dest_dnn_type == 25)) {
            pmsx_unmatch_tuple_1(dest, tuple);
        } else if (sender == l_pred && (dest_dnn_type == 11 || dest_dnn_type == 24)) {
            pmsx_unmatch_tuple_2(dest, tuple);
        } else {
            // Type 23 accepts tuples from both sides. Its left side falls through to here only
            // because the first two branches exclude it.
            if (sender != l_pred || dest_dnn_type != 23) {
                throw new exc_internal_error("pmsx_unmatch_tuple", "econd", l_pred, r_pred);
            }
            pmsx_unmatch_tuple_3(dest, tuple);
        }
    }

    /**
     * Matches when the entry's tail is the very tuple object retracted. The identity test relies
     * on successors storing the sender's tuple as their rest rather than a copy.
     */
    protected void pmsx_unmatch_tuple_1(kbrti_pms_dnn dnn, pmsc_dnn_mem tuple)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            if (tail == tuple.m_tuple) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                // Here successors are unwound before the agenda is purged, the reverse of the fact
                // paths.
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * Type 24 entries are matched on head and tail together. For other types both tails are null,
     * so only the head fact decides; e.g. for type 11 two entries with the same head both unmatch.
     */
    protected void pmsx_unmatch_tuple_2(kbrti_pms_dnn dnn, pmsc_dnn_mem ldnn_mem)
    {
        ddbi_fact lhead = (ddbi_fact) ldnn_mem.m_tuple.first();
        tmsc_trigger_int ltail;
        if (dnn.kbrt_pms_get_dnn_type() == 24) {
            ltail = (tmsc_trigger_int) ldnn_mem.m_tuple.rest();
        } else {
            ltail = null;
        }
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact head = (ddbi_fact) dnn_mem.m_tuple.first();
            tmsc_trigger_int tail;
            if (dnn.kbrt_pms_get_dnn_type() == 24) {
                tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            } else {
                tail = null;
            }
            if (lhead == head && ltail == tail) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * Compares only the head fact of the incoming tuple with each entry's head. The rest of the
     * incoming tuple is ignored.
     */
    protected void pmsx_unmatch_tuple_3(kbrti_pms_dnn dnn, pmsc_dnn_mem tuple)
    {
        ddbi_fact fact = (ddbi_fact) tuple.m_tuple.first();
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            if (fact == lfact) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * An entry whose first or second fact is the retracted fact unmatches. This assumes every type
     * 22 entry holds at least two facts, since rest().first() is read unconditionally.
     */
    protected void pmsx_unmatch_fact_1_2(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            ddbi_fact rfact = (ddbi_fact) dnn_mem.m_tuple.rest().first();
            // Neither slot holds the fact, so this entry is kept.
            if (lfact != fact && rfact != fact) {
                continue;
            }
            dnn_mem.m_propagated_p = false;
            if (dnn.kbrt_pms_dnn_terminal_p()) {
                pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
            }
            Enumeration succs = dnn.kbrt_pms_get_node_successors();
            while (succs.hasMoreElements()) {
                kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                pmsx_unmatch_tuple(dnn, succ, dnn_mem);
            }
        }
    }

    /**
     * Matches the retracted fact against the first element of the tail, i.e. the right-hand fact
     * of the entry.
     */
    protected void pmsx_unmatch_fact_2(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            ddbi_fact rfact = (ddbi_fact) tail.first();
            if (rfact == fact) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * A null tracer means tracing is off. Callers may pass null without checking.
     */
    static final boolean pmsx_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }
        return trc.trc_msg_is_needed_p(level, "PMS", traceable_obj);
    }

    /**
     * Profiling is active only when tracing is on and the output filter level is exactly 9. Each
     * of the CSTR, RULE and PMS flags then mirrors whether that module is in the input filter, and
     * the result is true if any of them is.
     */
    private final boolean pmsx_profiling_needed_p (trcc trc ) {
	if (trc == null || ! trc.trc_trace_is_activated_p()) {
	    return false;
	}
        
  	    // At any other level the three flags keep their previous values rather than being cleared.
  	    if (trc.trc_get_output_filter_level() != 9) {
  		    return false;
	    }
	
  	    String p_mod = "PMS";
	    String c_mod = "CSTR";
	    String r_mod = "RULE";

	    boolean profiling_needed_p = false;
	
	    // The clear-then-set pairs below amount to assigning each flag its membership result.
	    if (! trc.trc_get_input_filter_mods().memberp(c_mod) ) {
	        m_cstr_profiling_flag = false;
	    }
	
	    if (! trc.trc_get_input_filter_mods().memberp(r_mod) ) {
	        m_rule_profiling_flag = false;
	    }
	
	    if (! trc.trc_get_input_filter_mods().memberp(p_mod) ) {
	        m_pms_profiling_flag = false;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(c_mod)) {
	        m_cstr_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(r_mod)) {
    	    m_rule_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(p_mod)) {
    	    m_pms_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    return profiling_needed_p;
    }

    /**
     * Null arguments stay null instead of becoming the string "null". The same conversion is
     * repeated in each message helper below.
     */
    static void pmsx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                             Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "PMS", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * Starts a multi-line message that the caller fills with pmsx_add_msg and must publish with
     * pmsx_end_trc_msg. Otherwise it is never emitted.
     */
    static trc_msg_in pmsx_begin_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                                         Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        return trc.trc_create_msg(level, "PMS", trc_obj, 
                                  "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    static void pmsx_add_msg(trc_msg_in msg, int msg_no, Object arg1, Object arg2, Object arg3, Object arg4) 
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        msg.add_line(4, "34", 
                     msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * The fact must have an instance and an observable, since both are dereferenced. Facet and
     * binding may be null.
     */
    static void pmsx_add_fact_msg(trc_msg_in msg, ddbi_fact fact)
    {
        ddb_inst fact_inst = fact.ddb_get_inst();
        kb_observable fact_obs = fact.ddb_get_observable();
        ddbc_facet fact_facet = fact.ddb_get_facet();
        binding fact_bndg = fact.ddb_get_binding();
        
        pmsx_add_msg(msg, 413, 
                     fact_inst.ddb_get_inst_external_form(), fact_obs.expl_get_text(), 
                     fact_facet, fact_bndg);
    }

    /**
     * Builds one message with a header line and a single detail line and publishes it in one step.
     */
    static void pmsx_trc_2msgs(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                               Object arg11, Object arg12, Object arg13, Object arg14, 
                               int msg_no2, Object arg21, Object arg22, Object arg23, Object arg24)
    {
        String sarg11 = null;
        String sarg12 = null;
        String sarg13 = null;
        String sarg14 = null;
        String sarg21 = null;
        String sarg22 = null;
        String sarg23 = null;
        String sarg24 = null;

        if (arg11 != null) {
            sarg11 = arg11.toString();
        }
        if (arg12 != null) {
            sarg12 = arg12.toString();
        }
        if (arg13 != null) {
            sarg13 = arg13.toString();
        }
        if (arg14 != null) {
            sarg14 = arg14.toString();
        }
        
        if (arg21 != null) {
            sarg21 = arg21.toString();
        }
        if (arg22 != null) {
            sarg22 = arg22.toString();
        }
        if (arg23 != null) {
            sarg23 = arg23.toString();
        }
        if (arg24 != null) {
            sarg24 = arg24.toString();
        }
        
        trc_msg_in msg = trc.trc_create_msg(level, "PMS", trc_obj, 
                                            "34", msg_no, sarg11, sarg12, sarg13, sarg14);
        msg.add_line(4, "34", msg_no2, sarg21, sarg22, sarg23, sarg24);
        trc.trc_set_msg(msg);
    }

    static void pmsx_end_trc_msg(trcc trc, trc_msg_in msg)
    {
        trc.trc_set_msg(msg);
    }

    static boolean cstrx_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }
        return trc.trc_msg_is_needed_p(level, "CSTR", traceable_obj);
    }

    /**
     * Level 9 is the profiling level, used by pmsx_profiling_needed_p. Rule messages are
     * suppressed there, unlike CSTR and PMS.
     */
    static boolean rulex_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }

	if (trc.trc_get_output_filter_level() == 9) {
	    return false;
	}
	
        return trc.trc_msg_is_needed_p(level, "RULE", traceable_obj);
    }

    static void cstrx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                              Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "CSTR", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    static void rulex_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                              Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "RULE", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * Logs through the member tracer m_trc; the trc, fact and trigger parameters are not used. The
     * boolean result is boxed to fill an Object slot.
     */
    void pmsx_trc_eval_code(trcc trc, kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int trigger, boolean result)
    {
        pmsx_trc_msg(m_trc, 5, 420, null, dnn.kbrt_pms_get_segment().expl_get_text(), 
                     pmsx_trc_int_key(dnn.get_uid()), result, null);
    }

    public boolean m_cstr_profiling_flag;
    public boolean m_rule_profiling_flag;
    public boolean m_pms_profiling_flag;

        private int[] m_spn_count;
        private int[] m_spn_max_count;

    /**
     * Reports the counters for this node by its node index, which must lie within both count
     * arrays, followed by the dependencies reachable from it.
     */
    void pmsx_trc_msg_spn_count(trcc trc, kbrti_pms_control control, kbrti_pms_spn spn, ddbi_fact fact)
    {            
        int spn_index= spn.kbrt_pms_get_node_index();
        
        oo_class_key class_key = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
        kb_observable fact_obs = fact.ddb_get_observable();
        ddbc_facet    fact_facet = fact.ddb_get_facet();

        StringBuffer obs;
        
        // The observable text depends on its kind: decomposition items print "HAS_PART <text>",
        // type observables only "TYPE_OF", and any other kind prints "<facet name> <text>", which
        // needs a non-null facet.
        if (fact_obs instanceof kb_decomp_item)
        {
            obs= new StringBuffer("HAS_PART");
            obs.append(" ");
            obs.append(fact_obs.expl_get_text());
        }
        else
            if (fact_obs instanceof kb_type_observable)
            {
                obs= new StringBuffer("TYPE_OF");
            }
            else
            {
                obs= new StringBuffer(fact_facet.ddb_get_name());
                obs.append(" ");
                obs.append(fact_obs.expl_get_text());
            }
            
            trc_msg_in msg = pmsx_begin_trc_msg(trc, 3, 414, null, 
                                                class_key.kb_get_class_name(), obs,
                                                new Integer(m_spn_count[spn_index]), 
                                                new Integer(m_spn_max_count[spn_index]));

        // One line per candidate dependency reachable from this node
        pmsc_seq dep_seq = new pmsc_seq();
        Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
        
        while (deps.hasMoreElements()) 
        {
            kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
            pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", 
                         dep.kbrt_pms_get_segment().expl_get_text(), 
                         " / ", 
                         dep.expl_get_text());
        }
        
        pmsx_end_trc_msg(trc, msg);
    }        

    /**
     * Collects dependencies from every successor subtree into dep_seq. Pass an empty sequence to
     * get only this node's dependencies.
     */
    Enumeration pmsx_get_spn_deps(kbrti_pms_spn spn, pmsc_seq dep_seq)
    {
        Enumeration succs = spn.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsx_get_dnn_deps(succ, dep_seq);
        }
        return dep_seq.elements();
    }

    /**
     * Walks the whole successor graph depth-first, adding each terminal pattern's dependency once.
     * A node reachable along several paths is visited again each time, but duplicates are still
     * filtered by memberp. Recursion depth equals the network depth.
     */
    Enumeration pmsx_get_dnn_deps(kbrti_pms_dnn dnn, pmsc_seq dep_seq)
    {
        if (dnn.kbrt_pms_dnn_terminal_p()) {
                
            Object pat_seq = ((kbrti_pms_terminal_node) dnn).kbrt_pms_get_patterns();
            Enumeration pats = cons_cell_ImprovementUtil.elements(pat_seq);
            while (pats.hasMoreElements()) {
                kbrti_pms_pattern pat = (kbrti_pms_pattern) pats.nextElement();
                    
                kbrti_pms_dep_in_net dep = pat.kbrt_pms_get_dependency();
                if( ! dep_seq.memberp(dep) ) {
                    dep_seq.push(dep);
                }
            }
        }
        
        Enumeration succs = dnn.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsx_get_dnn_deps(succ, dep_seq);
        }
        
        return dep_seq.elements();
    }
}
