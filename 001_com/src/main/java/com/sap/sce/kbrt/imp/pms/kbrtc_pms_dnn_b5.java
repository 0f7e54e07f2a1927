/*
 * Node whose single stored predecessor serves as both its left and right input, so both getters
 * return it and each fill form uses only the left argument. Fact index lookups are checked: the
 * left side accepts fact 1 only, the right side fact 2 only, and both end in that one predecessor.
 * Deletion and predecessor replacement therefore deal with one link.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Map;

/**
 * @pre node represents a beta5 rete node
 */ 
class kbrtc_pms_dnn_b5
	extends kbrtc_pms_dnn
{
	private kbrtc_pms_dnn m_left;
	public int kbrt_pms_get_dnn_type() { return C_DNNTYPE_B5; }

	public kbrti_pms_node kbrt_pms_get_left_predecessor()
	{
		return m_left;
	}

	public kbrti_pms_node kbrt_pms_get_right_predecessor()
	{
	    return m_left;
	}

	public void kbrtx_fill_dnn( int left_index
							  , int right_index
							  , kbrti_pms_control control
							  )
	{
		m_left  = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(left_index);
		m_left.kbrtx_add_successor(this);
	}

	public void kbrtx_fill_dnn( int   l_pred_uid
							  , int   r_pred_uid
							  , Map   dnns
							  , Map   spns
							  )
	{
		m_left  =(kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(), l_pred_uid));
		m_left.kbrtx_add_successor(this);
	}


	public void kbrtx_fill_dnn( kbrti_pms_node l_pred
							  , kbrti_pms_node r_pred
							  )
	{
		m_left  = (kbrtc_pms_dnn) l_pred;
		m_left.kbrtx_add_successor(this);
	}

	public void clean()
	{
		super.clean();
		m_left = null;
	}


	kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col)
	{
		// Any other fact index is an internal error, and the rejected index is passed along with
		// the exception.
		if (fact_idx != 1)
		{
			throw new exc_internal_error("kbrtx_pms_get_left_idx", "b5", "illegal fact idx", new Integer(fact_idx));
		}
		return m_left.kbrtx_pms_get_idx(fact_idx, fact_col);
	}

	/**
	 * Only fact 2 is valid on the right. It is looked up in the same left predecessor as its
	 * fact 1.
	 */
	kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col)
	{
		if (fact_idx != 2)
		{
			throw new exc_internal_error("kbrtx_pms_get_right_idx", "b5", "illegal fact idx", new Integer(fact_idx));
		}
		return m_left.kbrtx_pms_get_idx(fact_idx - 1, fact_col);
	}

	public void kbrt_pms_delete_node()
	{
		// Only a node without successors is removed; it unregisters from its predecessor before
		// asking that one to delete, then clears its own state.
		if (!kbrt_pms_get_node_successors().hasMoreElements())
		{
			if (m_left != null)
			{
				m_left.kbrtx_remove_successor(this);
				m_left.kbrt_pms_delete_node();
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
	}

	public boolean isEquivalent(Object obj)
	{
		// Equivalence needs the other node to be a kbrtc_pms_dnn_b5 or a subclass, with both
		// predecessors null or recursively equivalent, plus the inherited checks.
		if (	null != obj && obj instanceof kbrtc_pms_dnn_b5 &&
				(null == m_left && null == ((kbrtc_pms_dnn_b5)obj).m_left
					|| null != m_left && null != ((kbrtc_pms_dnn_b5)obj).m_left && m_left.isEquivalent(((kbrtc_pms_dnn_b5)obj).m_left)) &&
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
