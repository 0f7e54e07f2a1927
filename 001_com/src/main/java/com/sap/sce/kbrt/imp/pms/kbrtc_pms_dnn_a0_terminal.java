/*
 * Terminal form of the single-predecessor node, which also keeps a cons list of patterns. Patterns
 * are added and removed one at a time, and deletion waits until the list is empty before applying
 * the base rule about successors. Cleaning also cleans every linked pattern, and the dump adds the
 * pattern list after the node line.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.pp_stream;

import java.util.Enumeration;

class kbrtc_pms_dnn_a0_terminal 
     extends kbrtc_pms_dnn_a0
    implements kbrti_pms_terminal_node {
         private Object m_patterns;

 public void kbrtx_add_pattern(kbrtc_pms_pattern pattern) {
	m_patterns = cons_cell_ImprovementUtil.cons(pattern,m_patterns);
    }

	/**
	 * Builds a plain non-terminal with the same left predecessor, index and uid. Filling registers
	 * the copy as another successor of the shared spn. The code and segment are not carried over.
	 */
	public kbrtc_pms_dnn kbrtx_pms_copy_to_non_terminal_node() {
		kbrtc_pms_dnn_a0 dnn = new kbrtc_pms_dnn_a0();
		if (kbrt_pms_get_left_predecessor() != null) {
			dnn.kbrtx_fill_dnn(kbrt_pms_get_left_predecessor(), null);
		}
		dnn.kbrt_pms_set_node_index(kbrt_pms_get_node_index());
		dnn.kbrt_pms_set_uid(this.get_uid());
		return dnn;
	}


	public void kbrtx_pms_remove_pattern(kbrtc_pms_pattern pattern) {
		m_patterns = cons_cell_ImprovementUtil.delete(pattern, m_patterns);
    }

	public Object kbrt_pms_get_patterns() {
		return m_patterns;
    }

    public boolean kbrt_pms_dnn_terminal_p() {
	return true;
    }

    public void clean() {
		super.clean();
		// Each pattern is cleaned before the list is reset, since after the reset the patterns are
		// no longer reachable from here.
		Enumeration pats = cons_cell_ImprovementUtil.elements(kbrt_pms_get_patterns());
		while (pats.hasMoreElements()) {
			kbrtc_pms_pattern p = (kbrtc_pms_pattern) pats.nextElement();
			p.clean();
			}
		m_patterns = cons_cell.C_NIL; 
    }
    
	/**
	 * kbrt_pms_dump
	 */
	public void kbrt_pms_dump(int lvl, pp_stream pp) {
		StringBuffer prefix = new StringBuffer();
		for (int i=0;i<lvl;i++) { prefix.append("\t"); }
		super.kbrt_pms_dump(lvl, pp);
		pp.println();
		pp.println(prefix + "linked patterns:");
		if (cons_cell_ImprovementUtil.length(m_patterns) > 0) {
			Enumeration e = cons_cell_ImprovementUtil.elements(m_patterns);
			while (e.hasMoreElements()) {
				kbrtc_pms_pattern pat = (kbrtc_pms_pattern) e.nextElement();
				pp.println(prefix + "\tsegm: " + kbrt_pms_get_segment().get_uid() + " dep " + pat.kbrt_pms_get_dependency().expl_get_text() +
							" rule no: " + pat.kbrt_pms_get_rule_number() + " prio " + pat.kbrt_pms_get_priority());
			}
		} else {
			// A terminal without patterns is flagged, because patterns are what it exists to
			// carry.
			pp.println(prefix+"\tinconsistency: no patterns for terminal dnn");
		}
	}
	
	public void kbrt_pms_delete_node() {
		// While any pattern still refers to this node it stays; once the list is empty, the base
		// rule still requires that no successors remain.
		if (cons_cell_ImprovementUtil.nilp(m_patterns)) {
			super.kbrt_pms_delete_node();
		}
    }
}
