/*
 * Node whose single predecessor is the left spn, stored in m_left. Each kbrtx_fill_dnn variant
 * resolves that spn in its own way, from a control, from a key map or directly, and then registers
 * this node as its successor. Only fact 1 is accepted for indexing, and the request is delegated
 * to the spn by column.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Map;

// dnn with a single spn as left predecessor
 class kbrtc_pms_dnn_a0 extends kbrtc_pms_dnn {      
     private kbrtc_pms_spn m_left;

	public int kbrt_pms_get_dnn_type() {
		return C_DNNTYPE_A0;
	}

	public kbrti_pms_node kbrt_pms_get_left_predecessor() {
		return m_left;
	}

	public kbrti_pms_node kbrt_pms_get_right_predecessor() {
		return null;
	}

	public  void kbrtx_fill_dnn(int left_index, int right_index, kbrti_pms_control control) {
		m_left = (kbrtc_pms_spn) control.kbrt_pms_get_spn(left_index);
		m_left.kbrtx_add_successor(this);
    }

	public  void kbrtx_fill_dnn(int l_pred_uid, int r_pred_uid, Map dnns, Map spns) {
		// The map key combines this node's segment uid with the predecessor uid, so the segment
		// must be set before filling.
		m_left = (kbrtc_pms_spn) spns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(), l_pred_uid));
		m_left.kbrtx_add_successor(this);
	}
	
	public void kbrtx_fill_dnn(kbrti_pms_node l_pred, kbrti_pms_node r_pred) {
		m_left = (kbrtc_pms_spn) l_pred; 
		m_left.kbrtx_add_successor(this);
	}

	public void clean() {
		super.clean();
		m_left = null;
	}

	kbrtc_pms_index kbrtx_pms_get_left_idx(int  fact_idx, int fact_col) {
		// Only fact 1 is valid for this single-predecessor type; anything else throws.
		if (fact_idx != 1) {
			throw new exc_internal_error("kbrtx_pms_get_left_idx", "a0", "illegal col", new Integer(fact_idx));
		}
		return m_left.kbrtx_pms_get_idx(fact_col);
	}

	kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col) {
		throw new exc_internal_error("kbrt_pms_get_right_idx", "no right predecessor for a0 node");
	}

	public void kbrt_pms_delete_node() {
		// The node is removed only when no successor remains. It then unlinks itself from its spn
		// and asks the spn to delete itself.
		if (!kbrt_pms_get_node_successors().hasMoreElements()) {
			if (m_left != null) {
				m_left.kbrtx_remove_successor(this); m_left.kbrt_pms_delete_node();
				}
			clean();
		}
	}

	public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred) {
		// the only predecessor is an spn, therefore nothing to do
	}
	

	    /**
       * This method is overridden by this class to compare the objects predecessors i.e the spn objects.
       */
	public boolean isEquivalent(Object obj) {

		// Matches only another a0 whose left spns are both null, or both non-null and equivalent;
		// then the base class compares the codes.
		if (null != obj && obj instanceof kbrtc_pms_dnn_a0 
				&& ((null == m_left && null == ((kbrtc_pms_dnn_a0)obj).m_left) || (null != m_left && null != ((kbrtc_pms_dnn_a0)obj).m_left) && this.m_left.isEquivalent(((kbrtc_pms_dnn_a0)obj).m_left)) ) {
			if (super.isEquivalent(obj)) {
				return true;
			}
		}
	return false;
}

}
