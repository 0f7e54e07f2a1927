/*
 * Adds to the single-predecessor node the patterns that end at it, kept as a cons list in
 * m_patterns. Patterns are prepended and removed through the cons utilities, and the node will not
 * be deleted while any pattern remains. kbrtx_pms_copy_to_non_terminal_node builds a plain
 * kbrtc_pms_dnn_a1 with the same predecessor, node index and uid but without the patterns. The
 * dump lists every linked pattern beneath the inherited node output.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_a1_terminal extends kbrtc_pms_dnn_a1 implements kbrti_pms_terminal_node {

  /**
   * Head of the cons list of linked patterns, newest first.
   */
  private Object m_patterns;

  public void kbrtx_add_pattern(kbrtc_pms_pattern pattern) {
    m_patterns = cons_cell_ImprovementUtil.cons(pattern,m_patterns);
  }

  public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node() {
    kbrtc_pms_dnn_a1 dnn = new kbrtc_pms_dnn_a1();
    if (kbrt_pms_get_left_predecessor() != null) {
      // fill_dnn also registers the copy as a further successor of the same predecessor.
      dnn.kbrtx_fill_dnn(kbrt_pms_get_left_predecessor(), null);
    }
    dnn.kbrt_pms_set_node_index(kbrt_pms_get_node_index());
    dnn.kbrt_pms_set_uid(this.get_uid());
    return dnn;
  }

  public void kbrtx_pms_remove_pattern(kbrtc_pms_pattern pattern) {
    m_patterns = cons_cell_ImprovementUtil.delete(pattern,m_patterns);
  }

  public Object kbrt_pms_get_patterns() {
    return m_patterns;
  }

  public boolean kbrt_pms_dnn_terminal_p() {
    return true;
  }

  public void clean() {
    // super.clean drops the predecessor first; then each pattern is cleaned before the list itself
    // is dropped.
    super.clean();
    for (Enumeration pats = cons_cell_ImprovementUtil.elements(kbrt_pms_get_patterns());
         pats.hasMoreElements(); ) {
      kbrtc_pms_pattern p = (kbrtc_pms_pattern)pats.nextElement();
      p.clean();
    }
    m_patterns = null;
  }



  public void kbrt_pms_dump(int lvl, pp_stream pp) {

    StringBuffer prefix = new StringBuffer();
    for(int i = 0; i < lvl; i++) {
      prefix.append("\t");
    }


    super.kbrt_pms_dump(lvl,pp);
    pp.println();
    pp.println(prefix + "linked patterns:");

    // A terminal node with no patterns is printed as an inconsistency rather than passed over
    // silently.
    if(cons_cell_ImprovementUtil.length(m_patterns) > 0 ) {
      kbrtc_pms_pattern pat;
      for(Enumeration e=cons_cell_ImprovementUtil.elements(m_patterns);
          e.hasMoreElements();) {
        pat =(kbrtc_pms_pattern) e.nextElement();
        pp.println(prefix + "\t" +
                   "segm: " +
                   kbrt_pms_get_segment().get_uid() +
                   " dep " +
                   pat.kbrt_pms_get_dependency().expl_get_text() +
                   " rule no: " +
                   pat.kbrt_pms_get_rule_number() +
                   " prio " +
                   pat.kbrt_pms_get_priority());
      }
    } else {
      pp.println(prefix + "\t" + "inconsistency: no patterns for terminal dnn");
    }

  }

  public void kbrt_pms_delete_node() {
    // Deletion goes ahead only once every pattern has been removed; otherwise the call does
    // nothing.
    if(cons_cell_ImprovementUtil.nilp(m_patterns)) {
      super.kbrt_pms_delete_node();
    }
  }
  
}
