/*
 * Terminal form of the two-predecessor node that keeps its attached patterns in an untyped field,
 * read and written only through the cons_cell_ImprovementUtil helpers. Patterns are added and
 * removed one at a time, and while any remain, deletion is refused. clean first releases the
 * inherited links, then cleans each pattern, then resets the field to the empty list.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_b3_terminal
	extends kbrtc_pms_dnn_b3
	implements kbrti_pms_terminal_node
{
	/**
	 * Has no initializer, so it is null until the first add or a clean, which sets it to C_NIL.
	 */
	private Object m_patterns;

	public void kbrtx_add_pattern(kbrtc_pms_pattern pattern)
	{
		m_patterns = cons_cell_ImprovementUtil.cons(pattern, m_patterns);
	}
    
	public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node()
	{
		// The copy shares both predecessors, while the patterns stay behind on this node.
		kbrtc_pms_dnn_b3 dnn = new kbrtc_pms_dnn_b3();
		if (null != kbrt_pms_get_left_predecessor() && null != kbrt_pms_get_right_predecessor())
		{
			dnn.kbrtx_fill_dnn(kbrt_pms_get_left_predecessor(), kbrt_pms_get_right_predecessor());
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
		// With lvl 2 the header line gets two tabs and each pattern line three; an empty pattern
		// list prints an inconsistency line instead.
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
		if (cons_cell_ImprovementUtil.nilp(m_patterns))
		{
			super.kbrt_pms_delete_node();
		}
	}	
}
