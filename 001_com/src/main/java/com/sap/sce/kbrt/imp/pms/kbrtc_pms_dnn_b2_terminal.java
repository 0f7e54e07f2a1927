/*
 * Terminal form of a two-predecessor node that also holds the patterns attached to it, kept in a
 * cons list that is replaced on each add or remove. The list gates deletion, because the node only
 * unlinks itself once its last pattern is gone. clean releases the inherited links, then cleans
 * each pattern, then empties the list.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_b2_terminal
	extends kbrtc_pms_dnn_b2
	implements kbrti_pms_terminal_node
{
	private cons_cell m_patterns = cons_cell.C_NIL;

    public void kbrtx_add_pattern(kbrtc_pms_pattern pattern)
    {
        m_patterns = m_patterns.cons(pattern);
    }

    public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node()
	{
		// The plain copy reuses both predecessors, which registers it as their successor, but only
		// when both exist. It keeps this node's index and uid, but the patterns are not copied and
		// this node is not unregistered from its predecessors here.
		kbrtc_pms_dnn_b2 dnn = new kbrtc_pms_dnn_b2();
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
        m_patterns = m_patterns.delete(pattern);
    }

    public read_only_sequence kbrt_pms_get_patterns()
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
		Enumeration pats = kbrt_pms_get_patterns().elements();
		while (pats.hasMoreElements())
		{
			kbrtc_pms_pattern p = (kbrtc_pms_pattern)pats.nextElement();
			p.clean();
		}

		m_patterns = cons_cell.C_NIL;
	}

	public void kbrt_pms_dump(int lvl, pp_stream pp)
	{
		// Pattern lines get one tab more than the header, which has lvl tabs, and an empty list
		// prints an inconsistency line instead.
		StringBuffer prefix = new StringBuffer();
		for (int i = 0; i < lvl; i++)
		{
			prefix.append("\t");
		}

		super.kbrt_pms_dump(lvl, pp);
		pp.println();
		pp.println(prefix + "linked patterns:");
		if (m_patterns.length() > 0)
		{
			Enumeration e = m_patterns.elements();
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
		if (m_patterns.nilp())
		{
			super.kbrt_pms_delete_node();
		}
	}
}
