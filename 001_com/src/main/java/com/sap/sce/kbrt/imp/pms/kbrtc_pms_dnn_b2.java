/*
 * Implements a network node whose left and right inputs are one and the same kbrtc_pms_spn, kept
 * in a single field. Each kbrtx_fill_dnn overload reads only the left argument and registers this
 * node once as its successor. Fact 1 and fact 2 both resolve to indexes of that one pattern node.
 * Deletion unlinks and recursively deletes it once this node has no successors.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;
import java.util.Map;

/*
 * Node whose left and right predecessor are the same single pattern node.
 */
class kbrtc_pms_dnn_b2 extends kbrtc_pms_dnn {

  /**
   * The one pattern node, serving as both left and right predecessor.
   */
  private kbrtc_pms_spn m_left;

  public int kbrt_pms_get_dnn_type(){
    return C_DNNTYPE_B2;
  }

  public kbrti_pms_node kbrt_pms_get_left_predecessor() {
    return m_left;
  }

  public kbrti_pms_node kbrt_pms_get_right_predecessor() {
    // Returns the same node as the left getter.
    return m_left;
  }

  public void kbrtx_fill_dnn(int left_index, int right_index, 
                             kbrti_pms_control control) {
    // The right index is not needed because the one pattern node already covers both sides.
    m_left = (kbrtc_pms_spn)control.kbrt_pms_get_spn(left_index);
    m_left.kbrtx_add_successor(this);
  }

  public void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, 
                             Map dnns, Map spns) {
    // Only the left uid is looked up in spns, under this node's segment uid.
    m_left = (kbrtc_pms_spn)spns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),l_pred_uid));
    m_left.kbrtx_add_successor(this);
  }
  
  public void kbrtx_fill_dnn(kbrti_pms_node l_pred, kbrti_pms_node r_pred) {
    m_left = (kbrtc_pms_spn)l_pred;
    m_left.kbrtx_add_successor(this);
  }
  
  public void clean() {
    super.clean();
    m_left = null;
  }

  kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col) {
    if(fact_idx == 1) {
      return m_left.kbrtx_pms_get_idx(fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_left_idx","b2",
                                 "illegal col",new Integer(fact_idx));
  }

  kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col) {
    // Fact 2 reads the same pattern node as fact 1, so (1, c) and (2, c) give the same index for
    // any column c.
    if(fact_idx == 2) {
      return m_left.kbrtx_pms_get_idx(fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_right_idx","b2",
                                 "illegal col",new Integer(fact_idx));
  }

  public void kbrt_pms_delete_node() {
    // The body returns on the first successor found, so the node stays while anything still
    // consumes it.
    for(Enumeration e = kbrt_pms_get_node_successors(); e.hasMoreElements();) {
      return;
    }
    if(m_left != null) {
      // Unlinking first lets the pattern node's own deletion see that this successor is gone.
      m_left.kbrtx_remove_successor(this);
      m_left.kbrt_pms_delete_node();
    }
    clean();
  }

  /**
   * The only predecessor is a kbrtc_pms_spn, so there is no kbrtc_pms_dnn field to swap.
   */
  public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred){
  }

  public boolean isEquivalent(Object obj) {
    // Requires the same class, the shared predecessor either null on both sides or equivalent, and
    // equivalent superclass fields.
    if (null!=obj && obj instanceof kbrtc_pms_dnn_b2 
    
                  &&

                  (
                    (null==m_left && null==((kbrtc_pms_dnn_b2)obj).m_left) ||
                    (null!=m_left && null!=((kbrtc_pms_dnn_b2)obj).m_left && 
                    m_left.isEquivalent(((kbrtc_pms_dnn_b2)obj).m_left))
                  ) &&

                  (super.isEquivalent(obj))) {
      return true;
    }
    return false;
  }

}
