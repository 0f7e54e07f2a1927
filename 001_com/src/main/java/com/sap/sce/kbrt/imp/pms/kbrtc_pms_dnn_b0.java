/*
 * Implements a network node joining a kbrtc_pms_spn on the left with a kbrtc_pms_dnn on the right.
 * Each kbrtx_fill_dnn overload sets both predecessors and registers this node as a successor of
 * each. Fact numbering puts the left node at fact 1 and shifts the right node's facts up by one,
 * and index lookups are routed by that number. Deletion unlinks both sides and asks each to delete
 * itself once this node has no successors.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;
import java.util.Map;

class kbrtc_pms_dnn_b0 extends kbrtc_pms_dnn {

  /**
   * Left predecessor, the source of fact 1.
   */
  private kbrtc_pms_spn m_left;
  /**
   * Right predecessor, the source of facts 2 and up.
   */
  private kbrtc_pms_dnn m_right;

  public int kbrt_pms_get_dnn_type(){
    return C_DNNTYPE_B0;
  }

  public kbrti_pms_node kbrt_pms_get_left_predecessor() {
    return m_left;
  }

  public kbrti_pms_node kbrt_pms_get_right_predecessor() {
    return m_right;
  }

  public void kbrtx_fill_dnn(int left_index, int right_index,
                             kbrti_pms_control control) {
    m_left = (kbrtc_pms_spn)control.kbrt_pms_get_spn(left_index);
    m_left.kbrtx_add_successor(this);
    m_right = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(right_index);
    m_right.kbrtx_add_successor(this);
  }

  public void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, 
                             Map dnns, Map spns) {
    // Both keys use this node's segment uid, so the segment must be set and each uid must be
    // present in its own map. Both lookups finish before either predecessor is linked.
    m_left = (kbrtc_pms_spn)spns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),l_pred_uid));
    m_right = (kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),r_pred_uid));
    m_left.kbrtx_add_successor(this);
    m_right.kbrtx_add_successor(this);
  }
  
  public void kbrtx_fill_dnn(kbrti_pms_node l_pred, kbrti_pms_node r_pred) {
    m_left = (kbrtc_pms_spn)l_pred;
    m_right = (kbrtc_pms_dnn)r_pred;
    m_left.kbrtx_add_successor(this);
    m_right.kbrtx_add_successor(this);
  }

  public void clean() {
    super.clean();
    m_left = null;
    m_right = null;
  }


  kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col) {
    if(fact_idx == 1) {
      // A kbrtc_pms_spn is asked only for the column, not for a fact number.
      return m_left.kbrtx_pms_get_idx(fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_left_idx","b0",
                                 "illegal col",new Integer(fact_idx));
  }

  kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col) {
    // Facts after the first belong to the right node, renumbered from 1: fact 3, column 0 asks
    // m_right for (2, 0).
    return m_right.kbrtx_pms_get_idx(fact_idx -1, fact_col);
  }

  public void kbrt_pms_delete_node() {
    // The body returns on the first successor found, so the node stays while anything still
    // consumes it.
    for(Enumeration e = kbrt_pms_get_node_successors(); e.hasMoreElements();) {
      return;
    }
    if(m_left != null) {
      // Each side is unlinked before its recursive delete so that its own successor check can see
      // the change.
      m_left.kbrtx_remove_successor(this);
      m_left.kbrt_pms_delete_node();
    }
    if(m_right != null) {
      m_right.kbrtx_remove_successor(this);
      m_right.kbrt_pms_delete_node();
    }
    clean();
  }

  public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred) {
    // Only the right field is typed kbrtc_pms_dnn, so only it is compared by identity and swapped;
    // the left predecessor is never changed here.
    if(m_right == pred) {
      m_right = new_pred;
    }
  }

  public boolean isEquivalent(Object obj) {
    // Requires the same class, both predecessor pairs either null on both sides or equivalent, and
    // equivalent superclass fields.
    if (null!=obj && obj instanceof kbrtc_pms_dnn_b0 
  
                  &&

                  (
                    (null==m_left && null==((kbrtc_pms_dnn_b0)obj).m_left) ||
                    (null!=m_left && null!=((kbrtc_pms_dnn_b0)obj).m_left && 
                    m_left.isEquivalent(((kbrtc_pms_dnn_b0)obj).m_left))
                  ) &&

                  (
                    (null==m_right && null==((kbrtc_pms_dnn_b0)obj).m_right) ||
                    (null!=m_right && null!=((kbrtc_pms_dnn_b0)obj).m_right && 
                    m_right.isEquivalent(((kbrtc_pms_dnn_b0)obj).m_right))
                  ) &&

                  (super.isEquivalent(obj))) {
      return true;
    }
    return false;
  }

}
