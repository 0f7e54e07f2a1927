/*
 * Implements a network node joining two kbrtc_pms_spn predecessors, the left supplying fact 1 and
 * the right fact 2. Each kbrtx_fill_dnn overload sets both sides and registers this node as a
 * successor of each. Index lookups accept only those two fact numbers and raise an internal error
 * for any other. Because neither predecessor is a kbrtc_pms_dnn, replacing a predecessor leaves
 * this node unchanged. Deletion unlinks and recursively deletes both sides once this node has no
 * successors.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;
import java.util.Map;

class kbrtc_pms_dnn_b1 extends kbrtc_pms_dnn {

  /**
   * Left predecessor, the source of fact 1.
   */
  private kbrtc_pms_spn m_left;
  /**
   * Right predecessor, the source of fact 2.
   */
  private kbrtc_pms_spn m_right;

  public int kbrt_pms_get_dnn_type(){
    return C_DNNTYPE_B1;
  }

  public kbrti_pms_node kbrt_pms_get_left_predecessor() {
    return m_left;
  }

  public kbrti_pms_node kbrt_pms_get_right_predecessor() {
    return m_right;
  }

  public void kbrtx_fill_dnn(int left_index, int right_index, 
                             kbrti_pms_control control) {
    // Both sides are pattern nodes, so both indexes are resolved through kbrt_pms_get_spn.
    m_left = (kbrtc_pms_spn)control.kbrt_pms_get_spn(left_index);
    m_left.kbrtx_add_successor(this);
    m_right = (kbrtc_pms_spn)control.kbrt_pms_get_spn(right_index);
    m_right.kbrtx_add_successor(this);
  }

  public void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, 
                             Map dnns, Map spns) {
    // Both uids are looked up in spns under this node's segment uid, so the segment must be set
    // and both keys present before linking.
    m_left = (kbrtc_pms_spn)spns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),l_pred_uid));
    m_right = (kbrtc_pms_spn)spns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(),r_pred_uid));
    m_left.kbrtx_add_successor(this);
    m_right.kbrtx_add_successor(this);
  }
  
  public void kbrtx_fill_dnn(kbrti_pms_node l_pred, kbrti_pms_node r_pred) {
    m_left = (kbrtc_pms_spn)l_pred;
    m_right = (kbrtc_pms_spn)r_pred;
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
      // Fact 1 comes from the left node, which is asked only for the column.
      return m_left.kbrtx_pms_get_idx(fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_left_idx","b1",
                                 "illegal col",new Integer(fact_idx));
  }

  kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col) {
    // Fact 2 comes from the right node: (2, 4) asks m_right for column 4. Fact 1 here raises an
    // internal error.
    if(fact_idx == 2) {
      return m_right.kbrtx_pms_get_idx(fact_col);
    }
    throw new exc_internal_error("kbrtx_pms_get_right_idx","b1",
                                 "illegal col",new Integer(fact_idx));
  }

  public void kbrt_pms_delete_node() {
    // The body returns on the first successor found, so the node stays while anything still
    // consumes it.
    for(Enumeration e = kbrt_pms_get_node_successors(); e.hasMoreElements();) {
      return;
    }
    if(m_left != null) {
      // Unlinking first lets the predecessor's own deletion see that this successor is gone.
      m_left.kbrtx_remove_successor(this);
      m_left.kbrt_pms_delete_node();
    }
    if(m_right != null) {
      m_right.kbrtx_remove_successor(this);
      m_right.kbrt_pms_delete_node();
    }
    clean();
  }

  /**
   * Both fields are kbrtc_pms_spn, so a kbrtc_pms_dnn predecessor being replaced has nothing here
   * to update.
   */
  public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred) {}

  public boolean isEquivalent(Object obj) {
    // Requires the same class, matching null-ness and equivalence for both left and right, and
    // equivalent superclass fields.
    if (null!=obj && obj instanceof kbrtc_pms_dnn_b1
  
                  &&

                  (
                    (null==m_left && null==((kbrtc_pms_dnn_b1)obj).m_left) ||
                    (null!=m_left && null!=((kbrtc_pms_dnn_b1)obj).m_left && 
                    m_left.isEquivalent(((kbrtc_pms_dnn_b1)obj).m_left))
                  ) &&

                  (
                    (null==m_right && null==((kbrtc_pms_dnn_b1)obj).m_right) ||
                    (null!=m_right && null!=((kbrtc_pms_dnn_b1)obj).m_right && 
                    m_right.isEquivalent(((kbrtc_pms_dnn_b1)obj).m_right))
                  ) &&
                  
                  (super.isEquivalent(obj))) {
      return true;
    }
    return false;
  }

}
