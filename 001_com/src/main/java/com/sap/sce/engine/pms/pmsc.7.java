package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.util.cleanable;
import com.sap.tc.logging.Location;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class pmsc implements Serializable, cleanable {
  private static final Location m_location = Location.getLocation(pmsc.class);
  /**
   * trace capability.
   */
  protected trcc m_trc;
  /**
   * ddb for proofs
   */
   protected ddbc m_ddb;
  /**
   * constraint agenda
   */
  protected pmsc_agenda_tree_map m_cstr_agenda;
   /**
   * macrorule agenda
   */
  protected pmsc_agenda_tree_map m_mrule_agenda;
  /**
   * compressed global agenda
   */
  protected List m_rrule_agenda;
  /**
   * undo macrorule agenda
   */
  protected pmsc_agenda_tree_map m_mrule_dagenda;

  /**
   * Sequence of current controls for interrupted evaluation.
   */
  private pmsc_seq m_interrupt_controls;

  /**
   * The current control
   */
  private kbrti_pms_control m_control;
    /**
   * Array of all spn memories.
   */
  private pmsc_fact_iseq[] m_spn_mems;
 /**
   * Array of all spns.
   */
  private pmsc_spn[] m_spns;
  /**
   * Array of all dnn memories.
   */
  private pmsc_trigger_iseq[] m_dnn_mems;

  /**
   * The counters for measuring the number of trigger and log memories
   */
  private int[] m_dnn_count;
  private int[] m_dnn_max_count;
  
  /**
   * The counters for measuring the number of condition alphas in a dnn
   */
  private int[] m_dnn_cnd_count;
  private long[] m_dnn_cnd_time;

  public boolean m_profiling_flag;
  public boolean m_cstr_profiling_flag;
  public boolean m_rule_profiling_flag;
  /** profiling data of the agenda actions, keyed by dependency name */
  protected HashMap m_cstr_action_profiling_data;

  /** agenda entries counter */
  private int m_cstr_agenda_count;
  /** auxiliary agenda entries counter */
  private int m_cstr_agenda_aux_count;

  /** flag to signalize if the compressed global agenda is blocked for processing agenda items */
  private boolean m_rrule_agenda_blocked = true;

  /**
   * Create a trace message for dnn mem changes
   * param trc - trace capability to be used.
   */
  void pmsx_trc_msg_dnn_count(
        trcc trc, 
        kbrti_pms_control control, 
        kbrti_pms_dnn dnn) {
    // The node index selects this dnn's slots in the per-dnn counter arrays.
    int dnn_index = dnn.kbrt_pms_get_node_index();
    trc_msg_in msg = pmsx_begin_trc_msg(
          trc, 3, 0x01a8, null, 
          m_control.expl_get_text(),
          pmsx_trc_int_key(dnn.get_uid()),
          new Integer(m_dnn_count[dnn_index]),
          new Integer(m_dnn_max_count[dnn_index]));
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", dep.kbrt_pms_get_segment().expl_get_text(), " / ", dep.expl_get_text());
    }
    pmsx_end_trc_msg(trc, msg);
  }

  /**
   * Create a trace message for the condition count and time of a dnn
   * param trc - trace capability to be used.
   */
  void pmsx_trc_msg_dnn_cnd_count(
        trcc trc, 
        kbrti_pms_control control, 
        kbrti_pms_dnn dnn) {
    int dnn_index = dnn.kbrt_pms_get_node_index();
    // Wrapped as BigInteger so the trace message gets an object argument for the long time value.
    BigInteger tim = BigInteger.valueOf(m_dnn_cnd_time[dnn_index]);
    eval_code_handle dnn_code = (eval_code_handle)dnn.kbrt_pms_get_code();
    // Assumes the dnn code is an evaluation handle whose root node is a term; other code types
    // fail the casts.
    eval_term dnn_code_term = (eval_term)dnn_code.eval_root_node();
    trc_msg_in msg = pmsx_begin_trc_msg(
          trc, 3, 0x01a4, null, 
          "term / count / time: ", 
          dnn_code_term.evalx_term_name(),
          new Integer(m_dnn_cnd_count[dnn_index]),
          tim);
    pmsx_add_msg(msg, 401,
          "control / dnn / term type: ", 
          m_control.expl_get_text(),
          pmsx_trc_int_key(dnn.get_uid()),
          new Integer(dnn_code_term.evalx_term_type()));
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", dep.kbrt_pms_get_segment().expl_get_text(), " / ", dep.expl_get_text());
    }
    pmsx_end_trc_msg(trc, msg);
  }

   protected StringBuffer pmsx_trc_int_key(Object key)
  {
    // Wraps a key in angle brackets for trace output, e.g. 42 becomes "<42>"; a null key throws.
    StringBuffer result = new StringBuffer("<");
    result.append(key.toString());
    result.append(">");
    return result;
  }

   /**
    * Local method; run the agenda.
    */
  private final void pmsx_do_agenda()
  {
    tmsc tmsc = m_ddb.ddb_get_tms();

    // Loop runs only while a configuration is present and no interrupted control is pending; each
    // pass handles exactly one entry and then restarts from the top, so the constraint agenda
    // always takes priority over undo, macrorule and compressed global agendas.
    while (m_ddb.ddb_get_cfg() != null && m_interrupt_controls.nilp()) {

      pmsc_agenda_entry entry;

      // Constraints come first: a pending constraint entry is always processed before any
      // macrorule undo or macrorule entry, even ones queued earlier.
      entry = (pmsc_agenda_entry)m_cstr_agenda.pop();
      if (entry != null) {
          if (m_location.beDebug()) {
              m_location.debugT("Processing Constraint [Begin]: " 
              		+ (null != entry.m_pattern ? entry.m_pattern.kbrt_pms_get_dependency().expl_get_text() : ""));
              m_location.debugT("Trigger: " + entry.m_tuple);
          }
        m_cstr_agenda_count++;
        if (pmsx_trc_msg_needed_p(m_trc, 3, null) && pmsx_cstr_agenda_count_threshold_p()) {
          pmsx_trc_msg(
            m_trc, 3, 0x01ac, null,
            new Integer(m_cstr_agenda_count),null,null,null);
        }

        // The action may queue new entries on any agenda; the continue below makes the next pass
        // pick them up in priority order.
        entry.pmsx_do_cstr_action(this, m_trc, m_ddb);
        
        // Profiling here depends only on m_profiling_flag, while the rule branches below also
        // require a constraint or rule profiling flag.
        if (m_profiling_flag) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            // The first entry's own array is stored, so later entries for the same dependency add
            // their times into that entry's array.
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            // Per-dependency totals are summed element-wise over three slots; e.g. stored {5,2,1}
            // plus {3,0,4} gives {8,2,5}.
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            // The put is redundant for an existing key since the array was updated in place, but
            // keeps the map entry consistent.
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }

        // The truth maintenance system is synchronized after every single action so the next
        // agenda pop sees settled fact statuses.
        tmsc.tms_synchronize(); 
          if (m_location.beDebug()) {
              m_location.debugT(
                      "Processing Constraint [End]: " 
                      + (null != entry.m_pattern ? entry.m_pattern.kbrt_pms_get_dependency().expl_get_text() : ""));
          }
        continue;
      }
      
  
      // Undo entries run before new macrorule firings, so retracted rule effects are removed
      // before further rules fire.
      entry = (pmsc_agenda_entry)m_mrule_dagenda.pop();
      if (entry != null) {
        entry.pmsx_do_mrule_undo_action(this, m_trc);

        if (m_profiling_flag && (m_cstr_profiling_flag || m_rule_profiling_flag)) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }
        
        tmsc.tms_synchronize(); 
        continue;
      }
  


      entry = (pmsc_agenda_entry)m_mrule_agenda.pop();
      if (entry != null) {
        entry.pmsx_do_mrule_action(this, m_trc);

        if (m_profiling_flag && (m_cstr_profiling_flag || m_rule_profiling_flag)) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }

        tmsc.tms_synchronize(); 
        continue;
      }
      
      // Trigger compressed global agenda when all agenda items are processed 
      if (m_rrule_agenda.size() > 0 &&  ! m_rrule_agenda_blocked) {
        entry = (pmsc_agenda_entry)m_rrule_agenda.get(0);
        entry.pmsx_do_mrule_action(this, m_trc);
        // The entry is removed only after its action returns, so an exception leaves it at the
        // head of the list.
        m_rrule_agenda.remove(0);
        tmsc.tms_synchronize(); 
        continue;
      }
  
      // send the dependencies gathered during agenda processing to the protocol device
      m_ddb.ddb_get_stat().stat_send_pr_msgs();
  
      // Sending messages may not empty every agenda check; when anything remains queued the loop
      // runs again rather than ending.
      if (pms_agenda_empty_p()) break;
    }
  }

/**
   * Returns true if the current agenda count is eligible to print trace message.
   */
  private boolean pmsx_cstr_agenda_count_threshold_p() {
    // Returns true roughly once per hundred processed constraints: with the last reported count 0,
    // counts 1..100 give false and 100 gives true, then the baseline moves to 100.
    if (Math.abs(m_cstr_agenda_count - m_cstr_agenda_aux_count) > 99) {
      m_cstr_agenda_aux_count = m_cstr_agenda_count;
      return true;
    } 
    return false;
  }
  
  /**
   * API: Dump the pms fact memories.
   * param caption  - a character string that is printed together with the dump.
   * param out - the output to print it to.
   */
   public void pms_dump (String caption, java.io.PrintWriter out)
  {
      int level0 = 0;
      int level1 = 1;
    
    // Counters for all dnn and spn mems.
    int no_spn_mems = 0, no_dnn_mems = 0;

    out.println ("pms dump: " + caption);
    out.print ("\n");
    out.println ("**************************************************************");
    pmsx_print_tabs (out, caption, level0, true);
    out.println ("\n");

    

    // Compute the counters
    
    // SPN mems counters
    int tot_spn_mems = 0, tot_prop_spn_mems = 0, tot_registered_tam_spn_mems = 0;
    // The spn loop bound is the memory array length while spns are fetched from the control by the
    // same index, so both must have matching sizes.
    for (int i=0; i<m_spn_mems.length; i++) {
        kbrti_pms_spn spn = m_control.kbrt_pms_get_spn (i);
    
        for (Iterator mem_iterator = pmsx_get_spn_mem_iterator (spn); 
  	   mem_iterator.hasNext();) {

            pmsc_spn_mem spn_mem = (pmsc_spn_mem) mem_iterator.next ();
    	tot_spn_mems ++;
	
	  if (spn_mem.m_propagated_p)
	    tot_prop_spn_mems ++;
	
	  if (spn_mem.m_registered_tam_p)
	    tot_registered_tam_spn_mems ++;
	}
    }  
    out.println ("\nTotal number of spn memories: " + tot_spn_mems);
    out.println ("Number of propagated spn memories: " + tot_prop_spn_mems);
    out.println ("Number of spn memories with registered tam: " 
		+ tot_registered_tam_spn_mems);
    
    // DNN mems counters
    int tot_dnn_mems = 0, 
      tot_prop_dnn_mems = 0,
      tot_registered_tam_dnn_mems = 0,
      tot_del_dnn_mems = 0;

    for (int i=0; i<m_dnn_mems.length; i++) {
        kbrti_pms_dnn dnn = m_control.kbrt_pms_get_dnn (i);
    
        for (Iterator mem_iterator = pmsx_get_dnn_mem_iterator (dnn); 
  	   mem_iterator.hasNext();) {

            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next ();
    	tot_dnn_mems ++;
	
	  if (dnn_mem.m_propagated_p)
	    tot_prop_dnn_mems ++;
	
	  if (dnn_mem.m_registered_tam_p)
	    tot_registered_tam_dnn_mems ++;

	  if (dnn_mem.m_deleted_p)
	    tot_del_dnn_mems ++;
	}
    }  
    out.println ("\nTotal number of dnn memories: " + tot_dnn_mems);
    out.println ("Number of propagated dnn memories: " + tot_prop_dnn_mems);
    out.println ("Number of dnn memories with registered tam: " 
		+ tot_registered_tam_dnn_mems);
    out.println ("Number of deleted dnn memories: " + tot_del_dnn_mems + "\n");

    // print the spn memories
    pmsx_print_tabs (out, "SPN mems", level0, true);
    // This loop reads spns from m_spns while the counter loop above uses the control; both are
    // indexed by the same position.
    for (int i=0; i<m_spn_mems.length; i++) {
        kbrti_pms_spn spn = m_spns[i].m_spn;
    
        int len = pmsx_dump_spn_mems (i, spn, out, level1);
    
      no_spn_mems += len; }
    
    out.println ("\n");

    // print the dnn memories
    pmsx_print_tabs (out, "DNN mems", level0, true);
    for (int i=0; i<m_dnn_mems.length; i++) {
        kbrti_pms_dnn dnn = m_control.kbrt_pms_get_dnn (i);
    
        int len = pmsx_dump_dnn_mems (i, dnn, out, level1);
    
        no_dnn_mems += len;}
    
    out.println ("Total number of spn mems:" + no_spn_mems);
    out.println ("Total number of dnn mems:" + no_dnn_mems);
    
    out.println ("\n");
    out.println("Agenda entries : cstr/" + m_cstr_agenda.length() + " mrule/" 
                          + m_mrule_agenda.length() + " dagenda/" + m_mrule_dagenda.length() + " rrule/" + m_rrule_agenda.size()); 

    out.println ("\n");
    out.println ("end of pms dump");
    out.flush();
    // Profiling output follows the flush, so it goes after the "end of pms dump" line.
    pms_print_profiling(out);
  }

  /**
   * Dump all the spn mems belonging to one spn.
   * param - idx - the index within pms.
   * param - out - the output to print it to.
   */
  protected int pmsx_dump_spn_mems(int idx, kbrti_pms_spn spn, java.io.PrintWriter out, int level)
  {
    int level1 = level + 1;
    // The count printed as "cnt" is the memory sequence length and is what the method returns to
    // the caller's total.
    int length = m_spn_mems[idx].length();
    
    // recollect spn details: sp-class, sp-type, cstr, depn
    kbrti_pms_sp sp = spn.kbrt_pms_get_sp();
    
    oo_class_key ooclass = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
    String sp_class = " class: (" + ooclass.kb_get_class_type() + ")" + ooclass.kb_get_class_name();
    
    String sp_obs;
    if (sp instanceof kbrti_pms_sp_cstic) 
        sp_obs = " cstic: " + ((kbrti_pms_sp_cstic)sp).kbrt_pms_get_cstic().kb_get_cstic_ext_form();
    else
        sp_obs =  " non-cstic";

    // count outgoing dependencies via facet 
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
        deps.nextElement();
        ideps ++;
    }

    tmsc tmsc = m_ddb.ddb_get_tms();
    
    pmsx_print_tabs(out, 
      "spn-" + idx + 
      " sp-type: "   + sp.kbrtx_pms_dump_facet() +
      sp_obs + sp_class + " # cnt: " + length +
      " # act: " + pmsx_cnt_active_memories(spn) +
      " # deps: " + ideps, level, true);

    Enumeration e = pmsx_get_spn_mems(spn);
    while (e.hasMoreElements()) {
        pmsc_spn_mem spn_mem = (pmsc_spn_mem) e.nextElement();
        pmsx_print_tabs(out, "", level1, false);
        pmsx_print_spn_mem(tmsc, out, spn_mem, true);
    }

    out.println("");
    return length;
  }

  /**
   * Print tabs at the beginning of a line.
   */
  protected void pmsx_print_tabs(PrintWriter out, String string, int level, boolean nl)
  {
    for (int i=0; i<level; i++)
      out.print("\t");

    out.print(string);
    if (nl)
      out.println("");
  }

  public void pmsx_print_spn_mem(tmsc tmsc, java.io.PrintWriter out, pmsc_spn_mem spn_mem, boolean nl)
  {
    // print the fact
    ddbi_fact f = spn_mem.m_fact;
    pmsx_print_spn_fact(tmsc, out, f, false);

    // print pms specific stuff
    out.print(" propagated: " + spn_mem.m_propagated_p);
    out.print(" registered tam: " + spn_mem.m_registered_tam_p);
    if (nl)
      out.println("");
  }

  public void pmsx_print_spn_fact(tmsc tmsc, java.io.PrintWriter out, ddbi_fact f, boolean nl)
  {
    // The shared false fact is compared by identity and printed by name instead of uid and text.
    if (f == tmsc.tms_get_false_fact()) {
      out.print("false fact");

    } else {
      out.print(f.tms_fact_uid() + " " + f);
    }

    String fstatus = tmse_status.pp_string(f.tms_get_fact_status());
    out.print(" status " + fstatus + " marked " + f.tmsx_get_fact_mark());
    if (nl)
      out.println("");
  }

  /**
   * Dump all the dnn mems belonging to one dnn.
   * param - idx - the index within pms.
   * param - out - the output to print it to.
   */
  int pmsx_dump_dnn_mems(int idx, kbrti_pms_dnn dnn, 
				 java.io.PrintWriter out, int level)
  {
    int level1 = level + 1;
    int idx1 = idx + 1;
    int length = m_dnn_mems[idx].length();
    int dnn_type = dnn.kbrt_pms_get_dnn_type();
    String dnn_prefix = "dnn-";

    // Types 0x0a and 0x0b are labelled " an-" instead of "dnn-"; the leading space keeps the label
    // width equal to "dnn-".
    if (dnn_type == 0x0a || dnn_type == 0x0b)
      dnn_prefix = " an-";

    kbrti_pms_node lpred = dnn.kbrt_pms_get_left_predecessor();
    kbrti_pms_node rpred = dnn.kbrt_pms_get_right_predecessor();
    
    // compute lpred, rpred indexes
    int lpred_idx, rpred_idx;
    String lpred_idx_str, rpred_idx_str;

    if (lpred != null) {
        lpred_idx = lpred.kbrt_pms_get_node_index();
        lpred_idx_str = Integer.toString(lpred_idx);
    } else {
        // Missing predecessors use index -1 and print as an empty string, so the label shows only
        // its prefix.
        lpred_idx = -1;
        lpred_idx_str = "";
    }

    if (rpred != null) {
        rpred_idx = rpred.kbrt_pms_get_node_index();
        rpred_idx_str = Integer.toString(rpred_idx);
    } else {
        rpred_idx = -1;
        rpred_idx_str = "";
    }

    // depending on the dnn type, determine the prefix for the left and right predecessor
    String str_dnn_type, str_lp, str_rp;
    // The type code decides both the short type label and which node kinds the left and right
    // predecessors are printed as.
    switch (dnn_type) {
        
      case 0x0a: 
    	str_dnn_type = "a0"; 
    	str_lp = "spn-" + lpred_idx_str;
    	str_rp = rpred_idx_str;
	    break;
    
      case 0x0b: 
    	  str_dnn_type = "a1"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  str_rp = rpred_idx_str;
    	  break;
    
      case 0x14: 
    	  str_dnn_type = "b0"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  str_rp = "dnn-" + rpred_idx_str;
    	  break;
    
      case 0x15: 
    	  str_dnn_type = "b1"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  str_rp = "spn-" + rpred_idx_str;
    	  break;
    
      case 0x16: 
    	  str_dnn_type = "b2"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  // For this type both predecessor labels use the left predecessor index.
    	  str_rp = "spn-" + lpred_idx_str;
    	  break;
    
      case 0x17: 
    	  str_dnn_type = "b3"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  str_rp = "dnn-" + rpred_idx_str;
    	  break;
    
      case 0x18: 
    	  str_dnn_type = "b4"; 
    	  str_lp = "dnn-" + lpred_idx_str;
    	  str_rp = rpred_idx_str;
    	  break;
    
      case 0x19: 
    	  str_dnn_type = "b5"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  // For this type both predecessor labels use the left predecessor index.
    	  str_rp = " an-" + lpred_idx_str;
    	  break;
    
      default:
    	  // Any type code not listed aborts the whole dump with an internal error naming the dnn
    	  // index.
    	  throw new exc_internal_error("pmsx_dump_dnn_mems - econd dnn index: " + idx);
    }

    // mark terminal nodes
    if(dnn.kbrt_pms_dnn_terminal_p())
      str_dnn_type += "-X";
  
    // Active counts are taken for each predecessor, which may be null when a node has no such
    // predecessor.
    int lp_act_cnt = pmsx_cnt_active_memories(lpred);
    int rp_act_cnt = pmsx_cnt_active_memories(rpred);

    tmsc tmsc = m_ddb.ddb_get_tms();

    pmsx_print_tabs(out, 
      dnn_prefix + idx + 
      " uid: " + dnn.get_uid() +
      " type: " + str_dnn_type +
      " lp: " + str_lp +
      " #act: " + lp_act_cnt +
      " rp: " + str_rp + 
      " #act: " + rp_act_cnt +      
      " # cnt: " + length +
      " # act: " + pmsx_cnt_active_memories(dnn), 
      level, true);
    
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_print_tabs(out, "Candiate Net/ Dep: " + 
        dep.kbrt_pms_get_segment().expl_get_text() + " / " + dep.expl_get_text(), level1, true);
    }

    // dump the registered mems
    for (Enumeration e = pmsx_get_dnn_mems(dnn); e.hasMoreElements();) {
      pmsc_dnn_mem mem = (pmsc_dnn_mem) e.nextElement ();
      // Each registered memory is printed with indent level 1 regardless of the level argument.
      pmsx_print_dnn_mem(tmsc, out, mem, 1);
    }

    out.println("");
    return length;
  }
}
