/*
 * Turns stored term data into runnable code handles, either from a binary stream or from a
 * term-type array plus a flat int array. Each kb_load_code overload wraps its input in an
 * eval_load_data and runs the matching load step. Both then share one routine that pre-fills and
 * fills the terms and pairs the root boolean term with the binding table under the given code id.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_eval_loader;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

/**A factory used by the parser and by the knowledge base to load evaluable snippets*/
public class eval_load_factory implements kbrti_eval_loader, Serializable {
	/** The singleton instance of the loader factory */
	public static final eval_load_factory C_EVAL_LOAD_FACTORY = new eval_load_factory();

	/** This constructor exists only to prevent other classes from creating any instances of class. */
	protected eval_load_factory() {}

	public kbrti_pms_code kb_load_code(DataInputStream in, int code_id, kbrti_pms_segment segment) throws IOException {
		eval_load_data load_data = new eval_load_data(in, segment);
		load_data.evalx_load_snippet_from_blob();

		return evalx_internal_load_code(load_data, code_id, segment);
	}

	public kbrti_pms_code kb_load_code(int term_count, int[] term_type_array, int[] raw_data, int code_id, kbrti_pms_segment segment) {
		eval_load_data load_data = new eval_load_data(term_count, raw_data, segment);
		load_data.evalx_load_snippet(term_type_array);

		return evalx_internal_load_code(load_data, code_id, segment);
	}

	private kbrti_pms_code evalx_internal_load_code(eval_load_data load_data, int code_id, kbrti_pms_segment segment) {
		try {
			load_data.evalx_pre_fill();
			load_data.evalx_fill_terms();

			evali_bool_term root_term = load_data.evalx_get_root_term();
			// Callers get null, not a handle, when loading yields no root term.
			if (root_term == null)
				return null;

			eval_binding_table binding_table = load_data.evalx_get_binding_table();
			eval_code_handle code_handle = new eval_code_handle(code_id, binding_table, root_term);
			return code_handle;
		} catch (ClassCastException ex) {
			String new_message = "Unexpected term type while loading dependency code:\n    NETID = " + segment.expl_get_text() + "(" + segment.get_uid() + "); CODEIDX = " + code_id + "    unexpected subterm = " + ex.getMessage();
			throw new exc_inconsistent_database(new_message);
		}
	}
}
