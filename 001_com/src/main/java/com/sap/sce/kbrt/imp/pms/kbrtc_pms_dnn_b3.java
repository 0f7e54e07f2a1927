/*
 * Node joining a left and a right predecessor, each of which records this node as a successor when
 * it is filled. The three fill forms differ only in how the predecessors are found: by index
 * through the control, by uid in a map keyed with the segment uid, or passed in directly. Deletion
 * walks back up through both predecessors.
 */
package com.sap.sce.kbrt.imp.pms;

import java.util.Map;

/**
 * @pre node represents a beta3 rete node
 */ 
class kbrtc_pms_dnn_b3
	extends kbrtc_pms_dnn
{
	private kbrtc_pms_dnn m_left;
	private kbrtc_pms_dnn m_right;
	public int kbrt_pms_get_dnn_type( ) { return C_DNNTYPE_B3; }

	public kbrti_pms_node kbrt_pms_get_left_predecessor()
	{
		return m_left;
	}

	public kbrti_pms_node kbrt_pms_get_right_predecessor()
	{
		return m_right;
	}

	public void kbrtx_fill_dnn( int left_index
							  , int right_index
							  , kbrti_pms_control control
							  )
	{
		m_left  = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(left_index);
		m_left.kbrtx_add_successor(this);
		m_right = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(right_index);
		m_right.kbrtx_add_successor(this);
	}

	public void kbrtx_fill_dnn( int   l_pred_uid
							  , int   r_pred_uid
							  , Map   dnns
							  , Map   spns
							  )
	{
		// The map key pairs this node's segment uid with the predecessor uid, so the segment must
		// be set and both predecessors already stored; otherwise get yields null and the successor
		// call throws.
		m_left  =(kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(), l_pred_uid));
		m_right =(kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(), r_pred_uid));
		m_left.kbrtx_add_successor(this);
		m_right.kbrtx_add_successor(this);
	}

	public void kbrtx_fill_dnn( kbrti_pms_node l_pred
							  , kbrti_pms_node r_pred
							  )
	{
		m_left  = (kbrtc_pms_dnn) l_pred;
		m_right = (kbrtc_pms_dnn) r_pred;
		m_left.kbrtx_add_successor(this);
		m_right.kbrtx_add_successor(this);
	}

	public void clean()
	{
		super.clean();
		m_left = null;
		m_right = null;
	}


	kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col)
	{
		return m_left.kbrtx_pms_get_idx(fact_idx, fact_col);
	}

	kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col)
	{
		// The right predecessor numbers its facts one lower, so fact 3 here is looked up as fact 2
		// there.
		return m_right.kbrtx_pms_get_idx(fact_idx-1, fact_col);
	}


	public void kbrt_pms_delete_node()
	{
		// Runs only when nothing depends on this node; each predecessor drops this node first, so
		// its own delete sees one successor fewer and can cascade further up.
		if (!kbrt_pms_get_node_successors().hasMoreElements())
		{
			if (m_left != null)
			{
				m_left.kbrtx_remove_successor(this);
				m_left.kbrt_pms_delete_node();
			}

			if (m_right != null)
			{
				m_right.kbrtx_remove_successor(this);
				m_right.kbrt_pms_delete_node();
			}

			clean();
		}
	}


	public void kbrtx_pms_replace_predecessor(kbrtc_pms_dnn pred, kbrtc_pms_dnn new_pred)
	{
		if (m_left == pred)
		{
			m_left = new_pred;
		}

		if (m_right == pred)
		{
			m_right = new_pred;
		}
	}
	
	public boolean isEquivalent(Object obj)
	{
		if (	null != obj && obj instanceof kbrtc_pms_dnn_b3 &&
				(null == m_left && null == ((kbrtc_pms_dnn_b3)obj).m_left
					|| null != m_left && null != ((kbrtc_pms_dnn_b3)obj).m_left && m_left.isEquivalent(((kbrtc_pms_dnn_b3)obj).m_left)) &&
				(null == m_right && null == ((kbrtc_pms_dnn_b3)obj).m_right
					|| null != m_right && null != ((kbrtc_pms_dnn_b3)obj).m_right && m_right.isEquivalent(((kbrtc_pms_dnn_b3)obj).m_right)) &&
				super.isEquivalent(obj)
		  )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
