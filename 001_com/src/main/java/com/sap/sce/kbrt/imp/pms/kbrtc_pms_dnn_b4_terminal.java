/*
 * Terminal form of the left-only node that carries its attached patterns in an untyped field
 * handled through cons_cell_ImprovementUtil. Patterns are added and removed one at a time, and the
 * node only deletes itself once none remain. clean releases the left link, then cleans every
 * pattern and resets the field to C_NIL.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_b4_terminal
	extends kbrtc_pms_dnn_b4
	implements kbrti_pms_terminal_node
{
	/**
	 * Null until the first add or clean, since the field has no initializer.
	 */
	private Object m_patterns;

	public void kbrtx_add_pattern(kbrtc_pms_pattern pattern)
	{
		m_patterns = cons_cell_ImprovementUtil.cons(pattern, m_patterns);
	}
    
	public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node()
	{
		// The plain copy is linked to the same left predecessor, with null for the unused right
		// side. It keeps this node's index and uid, and does not take over the patterns.
		kbrtc_pms_dnn_b4 dnn = new kbrtc_pms_dnn_b4();
		if (null != kbrt_pms_get_left_predecessor())
		{
			dnn.kbrtx_fill_dnn(kbrt_pms_get_left_predecessor(), null);
		}

		dnn.kbrt_pms_set_node_index(kbrt_pms_get_node_index());
		dnn.kbrt_pms_set_uid(get_uid());

		return dnn;
	}

	public void kbrtx_pms_remove_pattern(kbrtc_pms_pattern pattern)
	{
		m_patterns = cons_cell_ImprovementUtil.delete(pattern, m_patterns);
	}

	public Object kbrt_pms_get_patterns()
	{
	    return m_patterns;
	}

	public boolean kbrt_pms_dnn_terminal_p()
	{
		return true;
	}

	public void clean()
	{
		super.clean();
		Enumeration pats = cons_cell_ImprovementUtil.elements(kbrt_pms_get_patterns());
		while (pats.hasMoreElements())
		{
			kbrtc_pms_pattern p = (kbrtc_pms_pattern)pats.nextElement();
			p.clean();
		}

		m_patterns = cons_cell.C_NIL;
	}

	public void kbrt_pms_dump(int lvl, pp_stream pp)
	{
		StringBuffer prefix = new StringBuffer();
		for (int i = 0; i < lvl; i++)
		{
			prefix.append("\t");
		}

		super.kbrt_pms_dump(lvl, pp);
		pp.println();
		pp.println(prefix + "linked patterns:");
		if (cons_cell_ImprovementUtil.length(m_patterns) > 0)
		{
			Enumeration e = cons_cell_ImprovementUtil.elements(m_patterns);
			while (e.hasMoreElements())
			{
				kbrtc_pms_pattern pat = (kbrtc_pms_pattern) e.nextElement();
				pp.println(prefix + "\tsegm: "
						+ kbrt_pms_get_segment().get_uid() + " dep "
						+ pat.kbrt_pms_get_dependency().expl_get_text()
						+ " rule no: " + pat.kbrt_pms_get_rule_number()
						+ " prio " + pat.kbrt_pms_get_priority());
			}
		}
		else
		{
			pp.println(prefix + "\tinconsistency: no patterns for terminal dnn");
		}
	}

	public void kbrt_pms_delete_node()
	{
		// While any pattern is attached, the node stays, even without successors.
		if (cons_cell_ImprovementUtil.nilp(m_patterns))
		{
			super.kbrt_pms_delete_node();
		}
	}	
}
