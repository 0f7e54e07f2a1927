/*
 * Adds to the spn-plus-dnn join node the patterns that end at it, kept as a cons list in
 * m_patterns. Patterns are prepended and removed through the cons utilities. The node refuses
 * deletion while any pattern is linked. kbrtx_pms_copy_to_non_terminal_node produces a plain
 * kbrtc_pms_dnn_b0 carrying the predecessors, node index and uid but not the patterns.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_b0_terminal extends kbrtc_pms_dnn_b0 implements kbrti_pms_terminal_node  {
  
  /**
   * Head of the cons list of linked patterns, newest first.
   */
  private Object m_patterns;
  
  public void kbrtx_add_pattern(kbrtc_pms_pattern pattern) {
    m_patterns = cons_cell_ImprovementUtil.cons(pattern,m_patterns);
  }

  public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node() {
    kbrtc_pms_dnn_b0 dnn = new kbrtc_pms_dnn_b0();
    // The copy is linked only when both predecessors exist; otherwise it has none. Linking also
    // adds the copy as a successor of each predecessor.
    if (kbrt_pms_get_left_predecessor() != null &&
        kbrt_pms_get_right_predecessor() != null) {
      dnn.kbrtx_fill_dnn(kbrt_pms_get_left_predecessor(), kbrt_pms_get_right_predecessor());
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
    // Predecessors are cleared first, then each pattern is cleaned, then the list is reset.
    super.clean();
    for (Enumeration pats = cons_cell_ImprovementUtil.elements(kbrt_pms_get_patterns());
         pats.hasMoreElements(); ) {
      kbrtc_pms_pattern p = (kbrtc_pms_pattern)pats.nextElement();
      p.clean();
    }
       // The list is reset to the empty cons constant rather than to null.
       m_patterns = cons_cell.C_NIL;
  }

  public void kbrt_pms_dump(int lvl, pp_stream pp) {
    
    StringBuffer prefix = new StringBuffer();
    for(int i = 0; i < lvl; i++) {
      prefix.append("\t");
    }


    super.kbrt_pms_dump(lvl,pp);
    pp.println();
    pp.println(prefix + "linked patterns:");

    // An empty list on a terminal node is printed as an inconsistency.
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

  public void kbrt_pms_delete_node(){
    // Only a node with no remaining patterns passes on to the inherited deletion.
    if(cons_cell_ImprovementUtil.nilp(m_patterns)) {
      super.kbrt_pms_delete_node();
    }
  }


}
