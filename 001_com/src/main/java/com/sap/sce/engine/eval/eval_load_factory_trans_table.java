/*
 * Builds action and undo code from terms fed in one at a time rather than read from a blob.
 * Callers set the code id, append terms with eval_add_raw_term_data into one shared snippet, then
 * call kb_get_action_code or kb_get_undo_code. Each packs its sub-snippet into a term-type array
 * and a raw array of three ints per term, and loads it through the inherited factory.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;

public class eval_load_factory_trans_table extends eval_load_factory {

	public static eval_load_factory_trans_table C_EVAL_LOAD_FACTORY_TRANS_TABLE = new eval_load_factory_trans_table();

	int m_code_id;
	int m_net_id;
	/**
	 * Collects every added term until clear() is called; it is shared by all users of the static
	 * instance.
	 */
	c_snippet m_snippet = new c_snippet(new Integer(-1));

	//  This constructor exists only to prevent other classes from creating instances of factory.

	private eval_load_factory_trans_table() {
	}

	public void eval_add_raw_term_data(int term_type, int op, int arg1, int arg2) {

		c_code_term term = new c_code_term();
		term.m_term_type = term_type;
		term.m_op = op;
		term.m_arg1 = arg1;
		term.m_arg2 = arg2;

		m_snippet.m_terms.add(term);
	}

	public void eval_set_net_id(int net_id) {
		m_net_id = net_id;
	}

	public void eval_set_code_id(int code_id) {
		m_code_id = code_id;
	}

	public kbrti_pms_code kb_get_action_code(kbrti_pms_segment segment, kbrti_internal kb) {

		c_snippet action_snippet = m_snippet.x_pms_get_action_snippet(0,0);

		int term_count = action_snippet.m_terms.size();

		int[] term_type_array = new int[action_snippet.m_terms.size()];
		// Term i fills slots i*3 to i*3+2 with op, arg1 and arg2, so two terms give a six-int
		// array.
		int[] raw_data = new int[action_snippet.m_terms.size()*3];
		for (int i = 0; i < action_snippet.m_terms.size(); i++) {
			term_type_array[i] = ((c_code_term)action_snippet.m_terms.get(i)).m_term_type;
			raw_data[i*3] = ((c_code_term)action_snippet.m_terms.get(i)).m_op;
			raw_data[i*3+1] = ((c_code_term)action_snippet.m_terms.get(i)).m_arg1;
			raw_data[i*3+2] = ((c_code_term)action_snippet.m_terms.get(i)).m_arg2;
		}

		// The terms are emptied only after they have been copied into the arrays that get loaded.
		action_snippet.m_terms.clear();

		return kb_load_code(term_count, term_type_array, raw_data, m_code_id, segment);
	}

	/**
	 * Works like kb_get_action_code on the undo sub-snippet, except that a code id of 7 loads as
	 * -7.
	 */
	public kbrti_pms_code kb_get_undo_code(kbrti_pms_segment segment, kbrti_internal kb) {
		c_snippet undo_snippet = m_snippet.x_pms_get_undo_snippet(0,0);

		int term_count = undo_snippet.m_terms.size();

		int[] term_type_array = new int[undo_snippet.m_terms.size()];
		int[] raw_data = new int[undo_snippet.m_terms.size()*3];
		for (int i = 0; i < undo_snippet.m_terms.size(); i++) {
			term_type_array[i] = ((c_code_term)undo_snippet.m_terms.get(i)).m_term_type;
			raw_data[i*3] = ((c_code_term)undo_snippet.m_terms.get(i)).m_op;
			raw_data[i*3+1] = ((c_code_term)undo_snippet.m_terms.get(i)).m_arg1;
			raw_data[i*3+2] = ((c_code_term)undo_snippet.m_terms.get(i)).m_arg2;
		}

		undo_snippet.m_terms.clear();

		// undo code is registered under the negated code id
		return kb_load_code(term_count, term_type_array, raw_data, -m_code_id, segment);
	}

	/**
	 * Empties only the main snippet; the net and code ids keep their values.
	 */
	public void clear() {
		m_snippet.m_terms.clear();
	}
}
