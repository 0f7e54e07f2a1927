package com.sap.sce.engine.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.mm.mm;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.term.termc;
import com.sap.sxe.util.imp.term.termc_list_lexpr;
import com.sap.sxe.util.termi;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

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

	/** A plain term: type, operator and two arguments, each a sub-term or any other object. */
	static class T extends termc {
		String type, op, op_type;
		Object a1, a2;
		boolean neg;

		T(String type, String op, Object a1, Object a2) {
			this.type = type; this.op = op; this.a1 = a1; this.a2 = a2;
		}

		public termc term_create_term() { return new T(null, null, null, null); }
		public boolean term_get_negation_mark() { return neg; }
		public String term_get_term_type() { return type; }
		public String term_get_op() { return op; }
		public termc term_get_arg1() { return a1 instanceof termc ? (termc) a1 : null; }
		public termc term_get_arg2() { return a2 instanceof termc ? (termc) a2 : null; }
		public void term_set_term_type(String term_type) { type = term_type; }
		public void term_set_op(String op) { this.op = op; }
		public void term_set_arg1(termc arg) { a1 = arg; }
		public void term_set_arg2(termc arg) { a2 = arg; }
		public void term_set_negation_mark(boolean negation_mark) { neg = negation_mark; }
		public String term_get_op_type() { return op_type; }
		public void term_set_op_type(String op_type) { this.op_type = op_type; }
		public Object term_get_underlying_object_arg1() { return a1; }
		public Object term_get_underlying_object_arg2() { return a2; }
		public void term_set_underlying_object_arg1(Object o) { a1 = o; }
		public void term_set_underlying_object_arg2(Object o) { a2 = o; }
		public Vector get_real_ovars() { return null; }
		public String pp_get_term_type() { return type; }
		public String pp_get_op() { return op; }
		public termi pp_get_arg1() { return term_get_arg1(); }
		public termi pp_get_arg2() { return term_get_arg2(); }

		public String toString() {
			if (a1 == null || !(a1 instanceof termc)) return op;
			if (a2 == null) return op + "(" + a1 + ")";
			return "(" + a1 + " " + op + " " + a2 + ")";
		}
	}

	private static T num(String n) {
		return new T("num", n, null, null);
	}

	/** Solves lhs = rhs for the variable x and returns the solved equation. */
	private static String solve(Object x, T lhs, T rhs) {
		Vector vars = new Vector();
		vars.addElement(x);
		Vector solutions = new Vector();
		assertEquals(mm.C_MM_COMPLETELY_SOLVED, new mm().mm_solve(new T("expr", "=", lhs, rhs), vars, solutions));
		return solutions.firstElement().toString();
	}

	/** A power is solved for its base by a root and for its exponent by logarithms. */
	@Test
	public void solvesPowers() {
		Object x = "x";
		assertEquals("(x = (9 ** (1 / 2)))", solve(x, new T("bnum", "**", new T("var", "x", x, null), num("2")), num("9")));
		assertEquals("(x = (ln(8) / ln(2)))", solve(x, new T("bnum", "**", num("2"), new T("var", "x", x, null)), num("8")));
	}

	private static termc_list_lexpr list(String type, Object... els) {
		termc_list_lexpr l = new termc_list_lexpr();
		l.termx_set_list_type(type);
		for (Object el : els) l.addElement(el);
		return l;
	}

	private static termc_list_lexpr single(String name) {
		return list(termc_list_lexpr.C_LIST_SINGLETON, num(name));
	}

	/** A factor of every disjunct is common, also where a disjunct is itself a disjunction. */
	@Test
	public void gcdThroughNestedDisjunction() {
		String or = termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM, and = termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM;
		termc_list_lexpr conjs = list(or, single("a"),
				list(or, list(and, single("a"), single("b")), list(and, single("c"), single("a"))));
		assertEquals(1, conjs.term_gcd().size());
		termc_list_lexpr singles = list(or, single("a"), list(or, single("a"), list(and, single("a"), single("b"))));
		assertEquals(1, singles.term_gcd().size());
	}

	/** Dividing by a factor divides every disjunct or conjunct, also the one after a member that vanishes. */
	@Test
	public void divideReachesEveryMember() {
		termc_list_lexpr disj = list(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM, single("a"), single("a"), single("b"));
		disj.termx_divide_term(single("a"));
		assertEquals(1, disj.size());
		termc_list_lexpr conj = list(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM, single("a"), single("a"), single("b"));
		conj.termx_divide_term(single("a"));
		assertEquals(1, conj.size());
	}
}
