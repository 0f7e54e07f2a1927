package com.sap.sce.engine.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.term.termc_list_lexpr;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A symbolic comparison of two symbol literals, loaded from raw term data as the knowledge-base
 * loader does, evaluates to the comparison of the two symbols.
 */
public class SymCompTermTest {

	/** The knowledge base's symbol table, as far as the snippet needs it. */
	static class Symbols implements kbrti_local_id_object_mapper {
		private final Map<Integer, bdt_value> symbols = new HashMap<Integer, bdt_value>();

		public bdt_value kbrtx_get_symbol(Integer uid) {
			return symbols.get(uid);
		}

		public void kbrtx_add_symbol_by_uid(Integer uid, bdt_value sym) {
			symbols.put(uid, sym);
		}

		public Object kbrtx_get_object_from_local_id(Integer local_id, Integer obj_type) {
			return null;
		}

		public void kbrtx_load_local_object(Integer obj_type, Integer local_id, Object obj) {
		}
	}

	/** Loads "lhs OP rhs" (term 1: comparison of terms 2 and 3, two symbol literals) and evaluates it. */
	private static boolean eval(int comp_type, String lhs, String rhs) {
		Symbols symbols = new Symbols();
		symbols.kbrtx_add_symbol_by_uid(1, symbol_value_imp.get_symbol_value(lhs));
		symbols.kbrtx_add_symbol_by_uid(2, symbol_value_imp.get_symbol_value(rhs));
		eval_load_data data = new eval_load_data(3, new int[] { 0, 2, 3, 1, 0, 0, 2, 0, 0 }, symbols);
		data.evalx_load_snippet(new int[] { comp_type, eval_term_enum.C_SYM_LIT_INT, eval_term_enum.C_SYM_LIT_INT });
		data.evalx_pre_fill();
		data.evalx_fill_terms();
		evali_evaluator_info info = new evali_evaluator_info(false) {
			public trace get_trace_object() {
				return null;
			}
		};
		return data.evalx_get_root_term().evalx_eval_pred(info);
	}

	@Test
	public void comparesSymbols() {
		assertTrue(eval(eval_term_enum.C_SYM_EQ_CMP_INT, "RED", "RED"));
		assertFalse(eval(eval_term_enum.C_SYM_EQ_CMP_INT, "RED", "BLUE"));
		assertTrue(eval(eval_term_enum.C_SYM_NE_CMP_INT, "RED", "BLUE"));
		assertTrue(eval(eval_term_enum.C_SYM_LT_CMP_INT, "BLUE", "RED"));
		assertFalse(eval(eval_term_enum.C_SYM_LT_CMP_INT, "RED", "RED"));
		assertTrue(eval(eval_term_enum.C_SYM_LE_CMP_INT, "RED", "RED"));
	}

	/** Collecting the state variables of a conjunction leaves the conjunction as it is. */
	@Test
	public void svarsKeepConjunction() {
		termc_list_lexpr conj = new termc_list_lexpr();
		conj.termx_set_list_type(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM);
		assertTrue(conj.term_get_svars().isEmpty());
		assertEquals(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM, conj.termx_get_list_type());
	}
}
