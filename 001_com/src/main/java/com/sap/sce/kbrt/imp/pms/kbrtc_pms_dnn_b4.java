/*
 * Node with only a left predecessor: the right predecessor is always reported as null, and every
 * fill form ignores its right-hand argument, including the uid map form. Filling registers this
 * node as a successor of the left one, and deletion cascades to it once no successors remain.
 */
package com.sap.sce.kbrt.imp.pms;

import java.util.Map;

/**
 * @pre node represents a beta4 rete node
 */ 
public class kbrtc_pms_dnn_b4
	extends kbrtc_pms_dnn
{
	private kbrtc_pms_dnn m_left;
	public int kbrt_pms_get_dnn_type() { return C_DNNTYPE_B4; }

	public kbrti_pms_node kbrt_pms_get_left_predecessor()
	{
		return m_left;
	}

	public kbrti_pms_node kbrt_pms_get_right_predecessor()
	{
	    return null;
	}

	public void kbrtx_fill_dnn( int left_index
							  , int right_index
							  , kbrti_pms_control control
							  )
	{
		m_left  = (kbrtc_pms_dnn)control.kbrt_pms_get_dnn(left_index);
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
	
	public void kbrtx_fill_dnn( int l_pred_uid
			  				  , int r_pred_uid
			  				  , Map dnns
			  				  , Map spns
			  				  )
	{
		// The key pairs this node's segment uid with the left uid, so the predecessor must already
		// be in dnns under the same segment.
		m_left  =(kbrtc_pms_dnn)dnns.get(new kbrtc_pms_control.net_and_second_id_key(kbrt_pms_get_segment().get_uid(), l_pred_uid));
		m_left.kbrtx_add_successor(this);
	}
	
	kbrtc_pms_index kbrtx_pms_get_left_idx(int fact_idx, int fact_col)
	{
		return m_left.kbrtx_pms_get_idx(fact_idx, fact_col);
	}

	kbrtc_pms_index kbrtx_pms_get_right_idx(int fact_idx, int fact_col)
	{
		// Both sides resolve in the left predecessor with the same fact index and column.
		return m_left.kbrtx_pms_get_idx(fact_idx, fact_col);
	}

	public void kbrt_pms_delete_node()
	{
		// The node drops itself from the left predecessor before asking it to delete, so that
		// predecessor can cascade if this was its last successor.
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
		if (	null != obj && obj instanceof kbrtc_pms_dnn_b4 && 
				super.isEquivalent(obj) && 
				(null == m_left && null == ((kbrtc_pms_dnn_b4)obj).m_left
					|| null != m_left && null != ((kbrtc_pms_dnn_b4)obj).m_left && m_left.isEquivalent(((kbrtc_pms_dnn_b4)obj).m_left)) && 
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
