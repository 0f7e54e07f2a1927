/*
 * Implements a network node fed by exactly one predecessor, another kbrtc_pms_dnn, and with no
 * right side. Each of the three kbrtx_fill_dnn overloads links that predecessor, whether by
 * control index, by segment-and-uid map lookup or by direct reference, and registers this node as
 * one of its successors. Index lookups for fact 1 pass straight through to the predecessor.
 * Deletion walks back up the chain once this node has no successors left.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;
import java.util.Map;

/*
 * Network node with a single network node as its only
 * predecessor.
 */
class kbrtc_pms_dnn_a1 extends kbrtc_pms_dnn {

  /**
   * Sole predecessor; null until a kbrtx_fill_dnn overload runs, and null again after clean.
   */
  private kbrtc_pms_dnn m_left;


  public int kbrt_pms_get_dnn_type(){
    return C_DNNTYPE_A1;
  }

  public kbrti_pms_node kbrt_pms_get_left_predecessor() {
    return m_left;
  }

  public kbrti_pms_node kbrt_pms_get_right_predecessor() {
    return null;
  }

  public void kbrtx_fill_dnn(int left_index, int right_index, 
                             kbrti_pms_control control) {
    m_left = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(left_index);
    m_left.kbrtx_add_successor(this);
  }

  public void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, 
                             Map dnns, Map spns) {
    // The key pairs this node's segment uid with the predecessor uid, so the segment must already
    // be set and the uid must be present in dnns, or add_successor on the next line is called on
    // null.
    m_left = (kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),l_pred_uid));
    m_left.kbrtx_add_successor(this);
  }
  
  public void kbrtx_fill_dnn(kbrti_pms_node l_pred, kbrti_pms_node r_pred) {
    m_left = (kbrtc_pms_dnn)l_pred;
    m_left.kbrtx_add_successor(this);
  }
  
  public void clean() {
    super.clean();
    m_left = null;
  }

  kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col) {
    // Only fact 1 exists on the left; both fact index and column go to the predecessor unchanged,
    // so (1, 3) asks m_left for (1, 3).
    if(fact_idx == 1) {
      return m_left.kbrtx_pms_get_idx(fact_idx,fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_left_idx","a1",
                                 "illegal col",new Integer(fact_idx));
  }

  kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col) {
    throw new exc_internal_error("kbrt_pms_get_right_idx","no right predecessor for a1 node");
  }

  public void kbrt_pms_delete_node() {
    // The body returns on the first successor found, so the node is kept while anything still
    // consumes it.
    for(Enumeration e = kbrt_pms_get_node_successors(); e.hasMoreElements();) {
      return;
    }
    if(m_left != null) {
      // Unlinking before the recursive call lets the predecessor see that it may have lost its
      // last successor and delete itself too.
      m_left.kbrtx_remove_successor(this);
      m_left.kbrt_pms_delete_node();
    }
    clean();
  }

  public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred) {
    if(m_left == pred) {
      m_left = new_pred;
    }
  }
          
  /**
   * Equivalent only for the same class, with predecessors both null or both equivalent, and with
   * the superclass fields equivalent.
   */
  public boolean isEquivalent(Object obj) {
    if (null!=obj && obj instanceof kbrtc_pms_dnn_a1 

      &&
        ((null==m_left && null==((kbrtc_pms_dnn_a1)obj).m_left) ||
          (null!=m_left && null!=((kbrtc_pms_dnn_a1)obj).m_left && 
          m_left.isEquivalent(((kbrtc_pms_dnn_a1)obj).m_left))) && 
        (super.isEquivalent(obj))) {
      return true;
    }
    return false;
  }
  
}
