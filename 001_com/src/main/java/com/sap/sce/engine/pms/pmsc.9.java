package com.sap.sce.engine.pms;

import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.util.cleanable;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

public class pmsc implements Serializable, cleanable {

  protected ddbc m_ddb;

  private pmsc_fact_iseq[] m_spn_mems;

  private pmsc_spn[] m_spns;

  private pmsc_trigger_iseq[] m_dnn_mems;

  private pmsc_dnn[] m_dnns;

  public boolean m_profiling_flag;
  public boolean m_cstr_profiling_flag;
  public boolean m_rule_profiling_flag;
  public boolean m_pms_profiling_flag;

  protected int[][] m_spn_profiling_counts;

  protected int[][] m_dnn_profiling_counts;
  protected long[][] m_dnn_profiling_times;

  protected String[][] m_spn_profiling_data_1; // spn_idx, facet,
                                               // cstic/rule,class1, class2,
                                               // mem, activesmem, insert,
                                               // delete, propagations,
                                               // tell_and_mark,get_memory,iget,
                                               // ideps
  protected String[][] m_spn_profiling_data_2; // spn, depnet, dep type, dep, uid
  protected String[][] m_dnn_profiling_data_1; // idx, type,tlen,arity,T,lp,rp,mem,activemem,
                                               // insert, delete, codep,idx_p,event_cnt,
                                               // delta_true_cnt, event_time,av_time,
                                               // propagations,tell_and_mark,tiam,
                                               // filter_cnd_true_events,trigger_cnd_adds,
                                               // rule_agenda_adds,delete_from_agenda,
                                               // get_memory,iget,
                                               // isuccs, complexp, cndp, vars, ideps
  protected String[][] m_dnn_profiling_data_2; // dnn, depnet, dep type, dep, uid
  protected String[][] m_dnn_profiling_data_3; // dnn, succ dnn
  protected String[][] m_dnn_profiling_data_4;
  protected long m_dnn_prof_times_in_cstr_action = 0L;
  protected HashMap m_cstr_action_profiling_data;

  public void pms_start_cstr_profiling() {
    pms_start_profiling();
  }

  public void pms_stop_profiling() {
    m_profiling_flag = false;
    m_cstr_profiling_flag = false;
    m_rule_profiling_flag = false;
    m_pms_profiling_flag = false;
    m_ddb.ddb_get_tms().tms_stop_profiling();
  }

  public void pms_discard_profiling() {
    m_profiling_flag = false;
    m_cstr_profiling_flag = false;
    m_rule_profiling_flag = false;
    m_pms_profiling_flag = false;

    m_spn_profiling_counts = null;

    m_dnn_profiling_counts = null;
    m_dnn_profiling_times = null;
    m_dnn_prof_times_in_cstr_action = 0L;
    m_cstr_action_profiling_data = null;

    m_spn_profiling_data_1 = null;
    m_spn_profiling_data_2 = null;
    m_dnn_profiling_data_1 = null;
    m_dnn_profiling_data_2 = null;
    m_dnn_profiling_data_3 = null;
    m_dnn_profiling_data_4 = null;

    m_ddb.ddb_get_tms().tms_discard_profiling();

  }

  public void pms_print_profiling(PrintWriter out) {
    out.print("\n\nProfilng Header DATA\n");
    String[] line = { "kbid", "kb_type", "kb hier", // 3
        "kb name", "version", "build" };
    pmsx_print_array(line, out);
    line[0] = m_ddb.ddb_get_kb().get_uid().toString();
    line[1] = Integer.toString(m_ddb.ddb_get_kb().kb_type());
    line[2] = m_ddb.ddb_get_kb().kb_hierarchy_name();
    line[3] = m_ddb.ddb_get_kb().kb_name();
    line[4] = m_ddb.ddb_get_kb().kb_version();
    line[5] = Integer.toString(m_ddb.ddb_get_kb().kb_build());
    pmsx_print_array(line, out);
    pmsx_print_spn_profiling(out);
    pmsx_print_dnn_profiling(out);
  }

  protected void pmsx_print_spn_profiling(PrintWriter out) {
    out.print("\n\nSPN DATA\n");
    String[] header = { "idx", "sp_type", "sp", // 2
        "class1", "class2", "tot mems", "tot act", "isrt", // 7
        "del", "prop", "tam", "get mems", "idx get", "deps" };
    pmsx_print_array(header, out);
    if (m_spn_profiling_data_1 == null) {
      out.print("Profiling not initialized -> use pms_start_profiling\n\n");
      out.flush();
      return;
    }
    // The table is rebuilt on every print with one 14-column row per SPN, so earlier rows are
    // discarded; the null test above only checks that profiling was started.
    m_spn_profiling_data_1 = new String[m_spn_mems.length][14];
    for (int i = 0; i < m_spn_mems.length; i++) {
      pmsxx_print_spn_profiling(i, m_spn_profiling_data_1[i], out);
    }
    int ideps_total = 0;
    for (int i = 0; i < m_spn_mems.length; i++) {
      // Column 13 holds the dependency count written by pmsxx_print_spn_profiling, so this loop
      // must run after the rows are filled; a non-numeric entry throws NumberFormatException.
      ideps_total += Integer.parseInt(m_spn_profiling_data_1[i][13]);
    }
    if (m_spn_profiling_data_2 == null) {
      // Sized once, on the first print, from the dependency total; later prints reuse it even if
      // the totals change.
      m_spn_profiling_data_2 = new String[ideps_total][5];
    }
    pmsx_print_spn_dep_rel(out);
  }

  protected void pmsxx_print_spn_profiling(int i, String[] data, PrintWriter out) {
    pmsc_spn pms_spn = m_spns[i];
    kbrti_pms_spn spn = pms_spn.m_spn;
    kbrti_pms_sp sp = spn.kbrt_pms_get_sp();
    data[0] = "spn-" + i;
    data[1] = sp.kbrtx_pms_dump_facet();
    if (sp instanceof kbrti_pms_sp_cstic) {
      data[2] = ((kbrti_pms_sp_cstic) sp).kbrt_pms_get_cstic().kb_get_cstic_ext_form();
    } else {
      data[2] = "";
    }
    oo_class_key ooclass = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
    data[3] = "(" + ooclass.kb_get_class_type() + ")" + ooclass.kb_get_class_name();
    data[4] = "";
    int spn_mems_len = m_spn_mems[i].length();
    data[5] = Integer.toString(spn_mems_len);
    data[6] = Integer.toString(pmsx_cnt_active_memories(spn));
    data[7] = Integer.toString(m_spn_profiling_counts[0][i]);
    data[8] = Integer.toString(m_spn_profiling_counts[1][i]);
    data[9] = Integer.toString(m_spn_profiling_counts[2][i]);
    data[10] = Integer.toString(m_spn_profiling_counts[5][i]);
    data[11] = Integer.toString(m_spn_profiling_counts[4][i]);
    data[12] = Integer.toString(m_spn_profiling_counts[3][i]);
    // now the deps
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
      deps.nextElement();
      ideps++;
    }
    data[13] = Integer.toString(ideps);
    pmsx_print_array(data, out);
  }

  protected int pmsx_cnt_active_memories(kbrti_pms_node node) {
    if (node == null) {
      return 0;
    }
    int act_cnt = 0;
    int idx = node.kbrt_pms_get_node_index();
    if (node instanceof kbrti_pms_spn) {
      {
        Enumeration mems = m_spn_mems[idx].elements();
        while (mems.hasMoreElements()) {
          pmsc_spn_mem spn_mem = (pmsc_spn_mem) mems.nextElement();
          if (spn_mem.m_fact.tms_active_p()) {
            act_cnt++;
          }
        } // while
      }
    } else if (node instanceof kbrti_pms_dnn) {
      {
        Enumeration mems = m_dnn_mems[idx].elements();
        while (mems.hasMoreElements()) {
          pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
          if (dnn_mem.m_tuple.tms_active_p()) {
            act_cnt++;
          }
        }
      }
    } else {
      throw new exc_internal_error("pmsx_cnt_active_memories - econd node index: " + idx);
    }

    return act_cnt;
  }

  protected static void pmsx_print_array(String[] data, PrintWriter out) {
    if (out != null) {
      for (int i = 0; i < data.length; i++) {
        out.print("\t" + data[i]);
      }
      out.print("\n");
      out.flush();
    }
  }

  public void pmsx_print_spn_dep_rel(PrintWriter out) {
    out.print("\n\nSPN Dependency Relationships\n");
    String[] header = { "idx", "depnet", "deptype", "dep", "uid" };
    pmsx_print_array(header, out);
    if (m_spn_profiling_data_1 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    for (int i = 0; i < m_spn_mems.length; i++) {
      // Passes row i of data_2, which was sized by the total dependency count rather than by the
      // SPN count, so this indexing needs at least as many dependency rows as SPNs or it goes out
      // of bounds.
      pmsxx_print_spn_dep_rel(i, m_spn_profiling_data_1[i][0], m_spn_profiling_data_2[i], out);
    }
  }

  protected void pmsxx_print_spn_dep_rel(int i, String idx, String[] data, PrintWriter out) {
    pmsc_spn pms_spn = m_spns[i];
    kbrti_pms_spn spn = pms_spn.m_spn;
    // One row buffer is reused for every dependency of this SPN; each print writes it out before
    // it is overwritten.
    data[0] = idx;
    // now print the deps
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net) deps.nextElement();
      kbrti_pms_segment depnet = dep.kbrt_pms_get_segment();
      data[1] = depnet.expl_get_text();
      // segment types 1 and 7 are constraints, 3 is a rule
      int segm_type = depnet.kbrt_pms_get_segm_type();
      if ((segm_type == 1) || (segm_type == 7)) {
        data[2] = "cstr";
      } else if (segm_type == 3) {
        data[2] = "mrule";
      } else {
        data[2] = "unknown";
      }
      data[3] = dep.expl_get_text();
      data[4] = spn.get_uid().toString();
      pmsx_print_array(data, out);
    }
  }

  public void pmsx_print_dnn_profiling(PrintWriter out) {
    out.print("\n\nDNN DATA\n");
    String[] header = { "idx", "type", "tlen", "arity", "T", // 5
        "lp", "rp", "tot mems", "tot act", "isrt", // 10
        "del", "condp", "cidxp", "ev cnt", "ev true", // 15
        "ev tim", "avg tim", "prop", "tam", "tiam", // 20
        "filter", "cagnda", "ragnda", "dagenda", "get mems", // 25
        "idx get", "succs", "cmplx", "cond", "vars", // 30
        "deps" };

    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_1 == null) {
      out.print("Profiling not initialized -> use pms_start_profiling\n\n");
      out.flush();
      return;
    }
    for (int i = 0; i < m_dnn_mems.length; i++) {
      pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], out);
    }
    int ideps_total = 0;
    int isuccs_total = 0;
    int ivars_total = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Columns 26, 29 and 30 are the successor, variable and dependency counts; the relation
      // tables below are sized from these totals.
      isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
      ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
      ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
    }
    if (m_dnn_profiling_data_2 == null) {
      // Allocated only on the first print, so data_3 and data_4 share the null test on data_2; if
      // the network grows later, the row index can pass the table end.
      m_dnn_profiling_data_2 = new String[ideps_total][5];
      m_dnn_profiling_data_3 = new String[isuccs_total][2];
      m_dnn_profiling_data_4 = new String[ivars_total][5];
    }
    pmsx_print_dnn_dep_rel(out);
    pmsx_print_dnn_succ_rel(out);
    pmsx_print_dnn_var_rel(out);
    // The time table is printed with the argument 1 after the three relation tables.
    pmsx_print_cstr_time(out, 1);
  }

  protected void pmsxx_print_dnn_profiling(int i, String[] data, PrintWriter out) {
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    int dnn_type = dnn.kbrt_pms_get_dnn_type();
    String dnn_prefix = "dnn-";
    // Types 10 and 11 are labelled " an-" and all other types "dnn-"; the successor table uses the
    // same rule, so both tables use matching labels.
    if ((dnn_type == 10) || (dnn_type == 11)) {
      dnn_prefix = " an-";
    }
    data[0] = dnn_prefix + i;
    // type,tlen,arity,T,lp,rp,mem,activemem,
    // insert, delete, codep,idx_p,event_cnt,
    // delta_true_cnt, event_time,av_time,
    // propagations,tell_and_mark,tiam
    // ,filter_cnd_true_events,trigger_cnd_adds,
    // rule_agenda_adds,delete_from_agenda,
    // get_memory,iget,isuccs, complexp, cndp, vars,ideps
    data[2] = Integer.toString(pmsc_dnn.pmsx_dnn_tuple_len(dnn));
    data[3] = Integer.toString(m_dnns[i].pmsx_dnn_cnd_arity());
    if (dnn.kbrt_pms_dnn_terminal_p()) {
      data[4] = "X";
    } else {
      data[4] = "";
    }
    // now the preds
    kbrti_pms_node lpred = dnn.kbrt_pms_get_left_predecessor();
    kbrti_pms_node rpred = dnn.kbrt_pms_get_right_predecessor();
    int lpred_idx;
    String lpred_idx_str;
    if (lpred != null) {
      lpred_idx = lpred.kbrt_pms_get_node_index();
      lpred_idx_str = Integer.toString(lpred_idx);
    } else {
      // -1 marks a missing predecessor; the cases below use it as an array index, so a type whose
      // predecessor is null throws ArrayIndexOutOfBoundsException.
      lpred_idx = -1;
      lpred_idx_str = "";
    }
    int rpred_idx;
    String rpred_idx_str;
    if (rpred != null) {
      rpred_idx = rpred.kbrt_pms_get_node_index();
      rpred_idx_str = Integer.toString(rpred_idx);
    } else {
      rpred_idx = -1;
      rpred_idx_str = "";
    }
    // These results are discarded; the calls only run the type check, so a predecessor that is
    // neither an SPN nor a DNN throws here.
    pmsx_cnt_active_memories(lpred);
    pmsx_cnt_active_memories(rpred);
    int pred_prop_prod;
    switch (dnn_type) {
    case 10:
      data[1] = "a0";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      // The product is built from the predecessors' propagation counts: row 2 of the SPN counts
      // and row 4 of the DNN counts. For example, 3 propagations on the left times 4 on the right
      // gives 12.
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx];
      break;
    case 11:
      data[1] = "a1";
      data[5] = " an-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx];
      break;
    case 20:
      data[1] = "b0";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = "dnn-" + rpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_dnn_profiling_counts[4][rpred_idx];
      break;
    case 21:
      data[1] = "b1";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = "spn-" + rpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_spn_profiling_counts[2][rpred_idx];
      break;
    case 22:
      data[1] = "b2";
      data[5] = "spn-" + lpred_idx_str;
      // Types 22 and 25 use the left predecessor on both sides, so the product squares its count:
      // 5 propagations give 25.
      data[6] = "spn-" + lpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_spn_profiling_counts[2][lpred_idx];
      break;
    case 23:
      data[1] = "b3";
      data[5] = " an-" + lpred_idx_str;
      data[6] = "dnn-" + rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx]
          * m_dnn_profiling_counts[4][rpred_idx];
      break;
    case 24:
      data[1] = "b4";
      data[5] = "dnn-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx];
      break;
    case 25:
      data[1] = "b5";
      data[5] = " an-" + lpred_idx_str;
      data[6] = " an-" + lpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx]
          * m_dnn_profiling_counts[4][lpred_idx];
      break;
    default:
      // Any type not listed is an internal error; a new DNN type needs a case here and, where it
      // has a single kind of predecessor, the prefix check above.
      throw new exc_internal_error("pmsx_print_dnn_profiling - econd dnn index: " + i);
    }

    data[7] = Integer.toString(m_dnn_mems[i].length());

    data[8] = Integer.toString(pmsx_cnt_active_memories(dnn));
    // type,tlen,arity,T,lp,rp,mem,activemem,
    // insert, delete, codep,idx_p,event_cnt,
    // delta_true_cnt, event_time,av_time,
    // propagations,tell_and_mark,tiam
    // filter_cnd_true_events,trigger_cnd_adds,
    // rule_agenda_adds,delete_from_agenda,
    // get_memory,iget,isuccs, complexp, cndp, vars,ideps
    data[9] = Integer.toString(m_dnn_profiling_counts[0][i]);
    data[10] = Integer.toString(m_dnn_profiling_counts[1][i]);
    if (dnn.kbrt_pms_get_code() != null) {
      data[11] = "X";
    } else {
      data[11] = "";
    }
    if (dnn.kbrt_pms_get_idx_cnd_p()) {
      data[12] = "X";
    } else {
      data[12] = "";
    }
    int ev_cnt = m_dnn_profiling_counts[2][i];
    data[13] = Integer.toString(ev_cnt);
    data[14] = Integer.toString(m_dnn_profiling_counts[3][i]);
    // ev_time
    long ev_tim = m_dnn_profiling_times[0][i];
    data[15] = Long.toString(ev_tim);
    if (ev_cnt > 0) {
      // Gives the average event time per event; the test on ev_cnt keeps it from dividing by zero,
      // and the cell is left empty when there are no events. For example, 900 over 3 events gives
      // 300.0.
      data[16] = Double.toString((double) ev_tim / ev_cnt);
    } else {
      data[16] = "";
    }
    // propagations,tell_and_mark,tiam
    data[17] = Integer.toString(m_dnn_profiling_counts[4][i]);
    data[18] = Integer.toString(m_dnn_profiling_counts[10][i]);
    data[19] = Integer.toString(m_dnn_profiling_counts[11][i]);
    // filter_cnd_true_events,
    if (m_dnn_profiling_counts[3][i] > 0) {
      // Filter ratio is the predecessor propagation product divided by the delta-true event count.
      // For example, 12 over 4 gives 3.0; the cell is empty when the count is zero.
      double ff = (double) pred_prop_prod / m_dnn_profiling_counts[3][i];
      data[20] = Double.toString(ff);
    } else {
      data[20] = "";
    }
    data[21] = Integer.toString(m_dnn_profiling_counts[5][i]);
    // rule_agenda_adds,delete_from_agenda,
    data[22] = Integer.toString(m_dnn_profiling_counts[6][i]);
    data[23] = Integer.toString(m_dnn_profiling_counts[7][i]);
    // get_memory,iget,
    data[24] = Integer.toString(m_dnn_profiling_counts[9][i]);
    data[25] = Integer.toString(m_dnn_profiling_counts[8][i]);
    // isuccs
    int isuccs = cons_cell_ImprovementUtil.length(pms_dnn.m_dnn.kbrt_pms_dnn_successors());
    data[26] = Integer.toString(isuccs);
    // complexp
    data[27] = "" + pms_dnn.pmsx_complex_cnd_p();
    // cond, vars
    int ivars = 0;
    eval_code_handle dnn_code = (eval_code_handle) dnn.kbrt_pms_get_code();
    if (dnn_code != null) {
      // The cast assumes any non-null code is an eval_code_handle; other types throw
      // ClassCastException.
      ivars = dnn_code.eval_code_var_names().length;
      data[28] = dnn_code.eval_print_all_terms();
      data[29] = Integer.toString(ivars);
    } else {
      data[28] = "";
      data[29] = Integer.toString(0);
    }
    // now the deps
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      deps.nextElement();
      ideps++;
    }
    data[30] = Integer.toString(ideps);
    pmsx_print_array(data, out);
  }

  public void pmsx_print_dnn_dep_rel(PrintWriter out) {
    out.print("\n\nDNN Dependency Relationships\n");
    String[] header = { "idx", "depnet", "deptype", "dep", "uid" };
    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_2 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    int row_idx = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Rows are written one after another into the shared table; each call returns the next free
      // row so the DNNs do not overwrite each other's rows.
      row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0],
          m_dnn_profiling_data_2, out);
    }
  }

  protected int pmsxx_print_dnn_dep_rel(int first_row_idx, int i, String idx, String[][] data,
      PrintWriter out) {
    int row_idx = first_row_idx;
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    // now print the deps
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      // A row is written for each dependency, so the table must hold the sum of all DNN dependency
      // counts.
      data[row_idx][0] = idx;
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net) deps.nextElement();
      kbrti_pms_segment depnet = dep.kbrt_pms_get_segment();
      data[row_idx][1] = depnet.expl_get_text();
      // segment types 1 and 7 are constraints, 3 is a rule
      int segm_type = depnet.kbrt_pms_get_segm_type();
      if ((segm_type == 1) || (segm_type == 7)) {
        data[row_idx][2] = "cstr";
      } else if (segm_type == 3) {
        data[row_idx][2] = "mrule";
      } else {
        data[row_idx][2] = "unknown";
      }
      data[row_idx][3] = dep.expl_get_text();
      data[row_idx][4] = dnn.get_uid().toString();
      pmsx_print_array(data[row_idx], out);
      row_idx++;
    }
    return row_idx;
  }

  public void pmsx_print_dnn_succ_rel(PrintWriter out) {
    out.print("\n\nDNN Successor Relationships\n");
    String[] header = { "idx", "succ" };
    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_3 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    int row_idx = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Successor rows are laid out the same way, one row per successor of each DNN in turn.
      row_idx = pmsxx_print_dnn_succ_rel(row_idx, i, m_dnn_profiling_data_1[i][0],
          m_dnn_profiling_data_3, out);
    }
  }

  protected int pmsxx_print_dnn_succ_rel(int first_row_idx, int i, String idx, String[][] data,
      PrintWriter out) {
    int row_idx = first_row_idx;
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    Enumeration succs = cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_dnn_successors());
    while (succs.hasMoreElements()) {
      data[row_idx][0] = idx;
      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
      int succ_type = succ.kbrt_pms_get_dnn_type();
      String succ_prefix = "dnn-";
      if ((succ_type == 10) || (succ_type == 11)) {
        succ_prefix = " an-";
      }
      // The successor's own node index is used, not its position in this table, so the label
      // matches column 0 of the DNN table.
      data[row_idx][1] = succ_prefix + succ.kbrt_pms_get_node_index();
      pmsx_print_array(data[row_idx], out);
      row_idx++;
    }
    return row_idx;
  }

}
