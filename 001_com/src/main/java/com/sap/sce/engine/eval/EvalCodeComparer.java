/*
 * Decides whether two compiled evaluation code trees are structurally equivalent. The public
 * compareCodes stores both dnn nodes in static fields and unwraps their codes. The private
 * overload then stores each code's binding table in static fields and hands the two root terms to
 * compareTerm. compareTerm recurses over matching child fields, which it reads by name through
 * reflection after switching on the numeric term type. The static state belongs to one comparison
 * at a time and is overwritten by the next call, so compareTerm depends on both entry methods
 * having run first.
 */
package com.sap.sce.engine.eval;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.imp.kbrti_table_internal;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.xnumeric_bound;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EvalCodeComparer {
	/**
	 * Receives the error messages from the reflection catch blocks in compareTerm; its debug flag
	 * decides whether stack traces are also printed.
	 */
	private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(EvalCodeComparer.class.getName());
	
	//the binding tables
	private static transient eval_binding_table s_binding_table1 = null;
	/**
	 * Each tree's binding indexes are resolved only against its own table, so table1 serves
	 * term1's side and table2 serves term2's side.
	 */
	private static transient eval_binding_table s_binding_table2 = null;
	/**
	 * Set by the public compareCodes and read by the binding cases in compareTerm, which turn
	 * variable names into pin nodes through getPinSPN.
	 */
	private static transient kbrti_pms_dnn dnnNode1 = null;
	private static transient kbrti_pms_dnn dnnNode2 = null;

	/**
	 * Looks for a field by exact name, first among the class's own declared fields and then up the
	 * superclass chain, so fields inherited from a base term class are found too. The match is
	 * made accessible so that private fields can be read. Returns null when no class in the chain
	 * declares the name.
	 */
	public static Field evalx_search_field(Class cl, String field_name) {
		// getDeclaredFields leaves out inherited fields, which is why the search recurses into the
		// superclass below.
		Field fields[] = cl.getDeclaredFields();
		int length = fields.length;

		for (int i = 0; i < length; i++) {
			if (fields[i].getName().equals(field_name)) {
				fields[i].setAccessible(true);
				return fields[i];
			}
		}
		if (cl.getSuperclass() != null) {
			return evalx_search_field(cl.getSuperclass(), field_name);
		}
		return null;
	}

	/**
	 * Works like evalx_search_field but for methods, and matches on the name alone. With overloads
	 * it returns whichever one getDeclaredMethods lists first, so callers only use it for names
	 * they invoke with no arguments.
	 */
	private static Method evalx_search_method(Class cl, String method_name) {
		Method[] methods = cl.getDeclaredMethods();
		int length = methods.length;

		for (int i = 0; i < length; i++) {
			if (methods[i].getName().equals(method_name)) {
				methods[i].setAccessible(true);
				return methods[i];
			}
		}
		if (cl.getSuperclass() != null) {
			return evalx_search_method(cl.getSuperclass(), method_name);
		}
		return null;
	}

	/**
	 * Two null nodes compare equal and exactly one null node compares unequal. Otherwise the nodes
	 * are stored and their codes are compared.
	 */
	public static boolean compareCodes(kbrti_pms_dnn dnn1, kbrti_pms_dnn dnn2) {
		if (null == dnn1 && null == dnn2) {
			return true;
		}
		if (null == dnn1 || null == dnn2) {
			return false;
		}
		// These must be assigned before any term comparison starts, because the binding cases in
		// compareTerm look up pin nodes on exactly these two nodes.
		dnnNode1 = dnn1;
		dnnNode2 = dnn2;
		return compareCodes(dnn1.kbrt_pms_get_code(), dnn2.kbrt_pms_get_code());
	}

	/**
	 * A code that is not an eval_code_handle is treated as null. Two non-handle codes
	 * therefore count as equal, while exactly one handle gives false.
	 */
	private static boolean compareCodes(kbrti_pms_code code1, kbrti_pms_code code2) {
		eval_code_handle code_handle1 = null;
		eval_code_handle code_handle2 = null;
		if (code1 instanceof eval_code_handle) {
			code_handle1 = (eval_code_handle) code1;
		}
		if (code2 instanceof eval_code_handle) {
			code_handle2 = (eval_code_handle) code2;
		}
		if (null == code_handle1 && null == code_handle2) {
			return true;
		}
		if (null == code_handle1 || null == code_handle2) {
			return false;
		}

		// The tables are kept in static fields so that the deeply recursive compareTerm can
		// resolve m_binding_index values without passing them down as parameters.
		s_binding_table1 = code_handle1.eval_get_binding_table();
		s_binding_table2 = code_handle2.eval_get_binding_table();
		// The comparison starts at each code's root term, and the whole result comes from the
		// recursion below it.
		evali_term term1 = code_handle1.eval_root_node();
		evali_term term2 = code_handle2.eval_root_node();
		return compareTerm(term1, term2);

	}

	// Structural comparison of two term trees; the sub-terms are read from the term fields via reflection.
	private static boolean compareTerm(evali_term term1, evali_term term2) {
		// Used only to name this method in the logged error messages.
		String compareterm = "compareTerm";
		// Every case below looks fields up on term1's class and applies them to term2 as well, so
		// an equal term type is taken to mean both terms carry those fields.
		if (term1.evalx_term_type() != term2.evalx_term_type()) {
			return false;
		}
		int type = term1.evalx_term_type();
		Field one = null;
		Field two = null;
		Field three = null;
		try {
			switch (type) {
			// Two-child terms compare m_term0 first and read m_term1 only when m_term0 matches, so
			// the first mismatch stops the recursion.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				two = evalx_search_field(term1.getClass(), "m_term1");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			// Terms with one child are equal exactly when their m_term0 sub-terms are equal.
			case 10:
			case 15:
			case 16:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				return compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2));
			}
			// Same two-child, short-circuit rule over m_term0 and m_term1 as the first group.
			case 40: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				two = evalx_search_field(term1.getClass(), "m_term1");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			case 41: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				two = evalx_search_field(term1.getClass(), "m_term1");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			case 42: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				return compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2));

			}
			// The doubles are compared with ==, so 0.0 and -0.0 count as equal while NaN never
			// equals NaN, not even with itself.
			case 51:
				one = evalx_search_field(term1.getClass(), "m_value");
				if (one.getDouble(term1) == one.getDouble(term2)) {
					return true;
				} else
					return false;
			// Class terms are equal when the classes' expl_get_text strings are equal, whatever
			// the object identity.
			case 55:
				one = evalx_search_field(term1.getClass(), "m_class");
				if (((oo_class) one.get(term1)).expl_get_text().equals(((oo_class) one.get(term2)).expl_get_text())) {
					return true;
				} else
					return false;
			// Symbol values are compared through their toString text.
			case 57:
				one = evalx_search_field(term1.getClass(), "m_value");
				if (((symbol_value) one.get(term1)).toString().equals(((symbol_value) one.get(term2)).toString())) {
					return true;
				} else
					return false;
			// The m_binding_index of each term is resolved in its own tree's table, so the two
			// indexes may differ. For example, index 3 on one side and index 5 on the other still
			// match when both variable names lead to equivalent pin nodes and both bindings report
			// the same fact column.
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 71: {
				one = evalx_search_field(term1.getClass(), "m_binding_index");
				eval_binding_entry binding1 = (eval_binding_entry) s_binding_table1.evalx_get_binding(one
						.getInt(term1));
				eval_binding_entry binding2 = (eval_binding_entry) s_binding_table2.evalx_get_binding(one
						.getInt(term2));
				kbrti_pms_node pinSpn1 = dnnNode1.getPinSPN(binding1.eval_get_var_name().toString());
				kbrti_pms_node pinSpn2 = dnnNode2.getPinSPN(binding2.eval_get_var_name().toString());
				// If the pin nodes are not equivalent, the result is false and the fact columns
				// are never compared.
				if (pinSpn1.isEquivalent(pinSpn2)) {
					return binding1.kbrtx_eval_binding_get_fact_col() == binding2.kbrtx_eval_binding_get_fact_col();
				}

				return false;
			}
			// Handled exactly like the binding group above: pin equivalence first, then an equal
			// fact column.
			case 70: {
				one = evalx_search_field(term1.getClass(), "m_binding_index");
				eval_binding_entry binding_inst1 = (eval_binding_entry) s_binding_table1
						.evalx_get_binding(one.getInt(term1));
				eval_binding_entry binding_inst2 = (eval_binding_entry) s_binding_table2
						.evalx_get_binding(one.getInt(term2));
				kbrti_pms_node pinSpn1 = dnnNode1.getPinSPN(binding_inst1.eval_get_var_name().toString());
				kbrti_pms_node pinSpn2 = dnnNode2.getPinSPN(binding_inst2.eval_get_var_name().toString());
				if (pinSpn1.isEquivalent(pinSpn2)) {
					return binding_inst1.kbrtx_eval_binding_get_fact_col() == binding_inst2
							.kbrtx_eval_binding_get_fact_col();
				}

				return false;
			}
			// These binding terms follow the same rule as well, going from index to binding, then
			// variable name, pin node and fact column.
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 94:
			case 95:
			case 100: {
				one = evalx_search_field(term1.getClass(), "m_binding_index");
				eval_binding_entry lvar_binding1 = (eval_binding_entry) s_binding_table1
						.evalx_get_binding(one.getInt(term1));
				eval_binding_entry lvar_binding2 = (eval_binding_entry) s_binding_table2
						.evalx_get_binding(one.getInt(term2));
				kbrti_pms_node pinSpn1 = dnnNode1.getPinSPN(lvar_binding1.eval_get_var_name().toString());
				kbrti_pms_node pinSpn2 = dnnNode2.getPinSPN(lvar_binding2.eval_get_var_name().toString());
				if (pinSpn1.isEquivalent(pinSpn2)) {
					return lvar_binding1.kbrtx_eval_binding_get_fact_col() == lvar_binding2
							.kbrtx_eval_binding_get_fact_col();
				}

				return false;
			}
			// Further two-child terms, compared as m_term0 then m_term1.
			case 110:
			case 111:
			case 112:
			case 113:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123: {
				one = evalx_search_field(term1.getClass(), "m_term0");
				two = evalx_search_field(term1.getClass(), "m_term1");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			// Variable/value pairs: m_var_term is compared first, and m_val_term only if the
			// variable parts match.
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136: {
				one = evalx_search_field(term1.getClass(), "m_var_term");
				two = evalx_search_field(term1.getClass(), "m_val_term");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			case 137:
			case 138: {
				one = evalx_search_field(term1.getClass(), "m_var_term");
				two = evalx_search_field(term1.getClass(), "m_val_term");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			// Bounds are compared by their text. The xnumeric_bound stored in m_bound of each
			// side's lower bound term is rendered with toString_as_lower_bound, and only when
			// those strings match are the upper bounds rendered with toString_as_upper_bound and
			// compared.
			case 140: {//lower & upper
				one = evalx_search_field(term1.getClass(), "m_lower");
				two = evalx_search_field(term1.getClass(), "m_upper");
				evali_term lower_bound_term1 = (evali_term) one.get(term1);
				Field lower_field = evalx_search_field(lower_bound_term1.getClass(), "m_bound");
				xnumeric_bound lower_bound1 = (xnumeric_bound) lower_field.get(lower_bound_term1);
				// The method is looked up on the bound's runtime class each time, so a subclass
				// declaration of it is found before the inherited one.
				Method boundToString = evalx_search_method(lower_bound1.getClass(), "toString_as_lower_bound");
				String lowerStr1 = (String) boundToString.invoke(lower_bound1);
				evali_term lower_bound_term2 = (evali_term) one.get(term2);
				lower_field = evalx_search_field(lower_bound_term2.getClass(), "m_bound");
				xnumeric_bound lower_bound2 = (xnumeric_bound) lower_field.get(lower_bound_term2);
				boundToString = evalx_search_method(lower_bound2.getClass(), "toString_as_lower_bound");
				String lowerStr2 = (String) boundToString.invoke(lower_bound2);
				if (lowerStr1.equals(lowerStr2)) {
					evali_term upper_bound_term1 = (evali_term) two.get(term1);
					Field upper_field = evalx_search_field(upper_bound_term1.getClass(), "m_bound");
					xnumeric_bound upper_bound1 = (xnumeric_bound) upper_field.get(upper_bound_term1);
					boundToString = evalx_search_method(upper_bound1.getClass(), "toString_as_upper_bound");
					String upperStr1 = (String) boundToString.invoke(upper_bound1);
					evali_term upper_bound_term2 = (evali_term) two.get(term2);
					upper_field = evalx_search_field(upper_bound_term2.getClass(), "m_bound");
					xnumeric_bound upper_bound2 = (xnumeric_bound) upper_field.get(upper_bound_term2);
					boundToString = evalx_search_method(upper_bound2.getClass(), "toString_as_upper_bound");
					String upperStr2 = (String) boundToString.invoke(upper_bound2);
					return upperStr1.equals(upperStr2);
				} else
					return false;
			}
			case 142:
			case 143: {
				one = evalx_search_field(term1.getClass(), "m_var_term");
				two = evalx_search_field(term1.getClass(), "m_val_term");
				if (compareTerm((evali_term) one.get(term1), (evali_term) one.get(term2))) {
					return compareTerm((evali_term) two.get(term1), (evali_term) two.get(term2));
				} else
					return false;
			}
			// Unlike the interval case above, these bound terms rely on xnumeric_bound.equals
			// rather than on rendered strings.
			case 146://bound term
			case 147: {
				one = evalx_search_field(term1.getClass(), "m_bound");
				xnumeric_bound bound1 = (xnumeric_bound) one.get(term1);
				xnumeric_bound bound2 = (xnumeric_bound) one.get(term2);
				return bound1.equals(bound2);
			}
			case 150:
				one = evalx_search_field(term1.getClass(), "m_element");
				two = evalx_search_field(term1.getClass(), "m_next");
				// The element is cast to eval_term and the tail to eval_dom_lit_term, so a tail of
				// any other class throws a ClassCastException, which is not caught here.
				evali_term element1 = (eval_term) one.get(term1);
				evali_term element2 = (eval_term) one.get(term2);
				eval_dom_lit_term next1 = (eval_dom_lit_term) two.get(term1);
				eval_dom_lit_term next2 = (eval_dom_lit_term) two.get(term2);

				// In this list walk, reaching the end of both lists gives true once every element
				// matched. A tail on only one side gives false.
				if (!compareTerm(element1, element2)) {
					return false;
				} else if (null != next1 && null != next2) {
					// Each further list element adds one recursion level, so the stack depth grows
					// with the list length.
					return compareTerm(next1, next2);
				} else
					return null == next1 && null == next2;
			// Lists built from m_term and m_next are walked like the domain list, one recursive
			// call per element.
			case 152:
			case 175: {
				one = evalx_search_field(term1.getClass(), "m_term");
				two = evalx_search_field(term1.getClass(), "m_next");
				evali_term car1 = (eval_term) one.get(term1);
				evali_term car2 = (eval_term) one.get(term2);
				evali_term cdr1 = (eval_term) two.get(term1);
				evali_term cdr2 = (eval_term) two.get(term2);
				// Same rule as the domain list above: a null tail on only one side yields false.
				if (!compareTerm(car1, car2)) {
					return false;
				} else if (null != cdr1 && null != cdr2) {
					return compareTerm(cdr1, cdr2);
				} else
					return null == cdr1 && null == cdr2;
			}
			// Each entry needs the same characteristic text, an equal m_value term and a matching
			// m_next tail.
			case 155://value & cstic
			case 156:
			case 157:
			case 158: {
				one = evalx_search_field(term1.getClass(), "m_value");
				two = evalx_search_field(term1.getClass(), "m_cstic");
				three = evalx_search_field(term1.getClass(), "m_next");
				evali_term one_term1 = (eval_term) one.get(term1);
				evali_term one_term2 = (eval_term) one.get(term2);
				kb_cstic cstic1 = (kb_cstic) two.get(term1);
				kb_cstic cstic2 = (kb_cstic) two.get(term2);
				// && short-circuits, so the value terms are only compared once the characteristic
				// texts agree.
				if (cstic1.expl_get_text().equals(cstic2.expl_get_text()) && compareTerm(one_term1, one_term2)) {
					evali_term three_term1 = (eval_term) three.get(term1);
					evali_term three_term2 = (eval_term) three.get(term2);
					// As in the lists above, here a shared null tail means equal, and a tail on
					// only one side means unequal.
					if (three_term1 == null && three_term2 == null) {
						return true;
					}
					if (three_term1 != null && three_term2 != null) {
						return compareTerm(three_term1, three_term2);
					}
				}
				return false;
			}
			// Same layout as the value entries, with m_var_term taking the place of m_value.
			case 159:
			case 160:
			case 161:
			case 162:
			case 163:
			case 164:
			case 165: {
				one = evalx_search_field(term1.getClass(), "m_var_term");
				two = evalx_search_field(term1.getClass(), "m_cstic");
				three = evalx_search_field(term1.getClass(), "m_next");
				evali_term one_term1 = (eval_term) one.get(term1);
				evali_term one_term2 = (eval_term) one.get(term2);
				kb_cstic cstic1 = (kb_cstic) two.get(term1);
				kb_cstic cstic2 = (kb_cstic) two.get(term2);
				if (cstic1.expl_get_text().equals(cstic2.expl_get_text()) && compareTerm(one_term1, one_term2)) {
					eval_term three_term1 = (eval_term) three.get(term1);
					eval_term three_term2 = (eval_term) three.get(term2);
					if (three_term1 == null && three_term2 == null) {
						return true;
					}
					if (three_term1 != null && three_term2 != null) {
						return compareTerm(three_term1, three_term2);
					}
				}
				return false;
			}
			// The table must have the same expl_get_text before the m_formals terms are compared.
			case 170:
			case 171: {
				one = evalx_search_field(term1.getClass(), "m_table");
				two = evalx_search_field(term1.getClass(), "m_formals");
				kbrti_table_internal table1 = (kbrti_table_internal) one.get(term1);
				kbrti_table_internal table2 = (kbrti_table_internal) one.get(term2);
				if (table1.expl_get_text().equals(table2.expl_get_text())) {
					eval_formal_term formal1 = (eval_formal_term) two.get(term1);
					eval_formal_term formal2 = (eval_formal_term) two.get(term2);
					return compareTerm(formal1, formal2);
				} else
					return false;
			}
			// Here the field named m_table holds a kbrti_function_internal, which is matched by
			// its text before the formals are compared.
			case 172:
			case 173: {
				one = evalx_search_field(term1.getClass(), "m_table");
				two = evalx_search_field(term1.getClass(), "m_formals");
				kbrti_function_internal function1 = (kbrti_function_internal) one.get(term1);
				kbrti_function_internal function2 = (kbrti_function_internal) one.get(term2);
				if (function1.expl_get_text().equals(function2.expl_get_text())) {
					eval_formal_term formal1 = (eval_formal_term) two.get(term1);
					eval_formal_term formal2 = (eval_formal_term) two.get(term2);
					return compareTerm(formal1, formal2);
				} else
					return false;
			}
			// The antecedent must match before the consequent is examined.
			case 176: {
				one = evalx_search_field(term1.getClass(), "m_antecedent");
				two = evalx_search_field(term1.getClass(), "m_consequent");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			}
			// The coefficient must match before the variable is compared.
			case 177: {
				one = evalx_search_field(term1.getClass(), "m_coeff");
				two = evalx_search_field(term1.getClass(), "m_var");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			}
			// Types 180 and 181 read no fields, so any two terms of either type compare equal.
			case 180:
				return true;
			case 181:
				return true;
			// Only the m_domain child is compared.
			case 186://domref
				one = evalx_search_field(term1.getClass(), "m_domain");
				return compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2));
			// Like the remaining pairs below, the second field is compared only after the first
			// one matches.
			case 200://num & dom
				one = evalx_search_field(term1.getClass(), "m_num");
				two = evalx_search_field(term1.getClass(), "m_domain");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			case 201:
				one = evalx_search_field(term1.getClass(), "m_sym");
				two = evalx_search_field(term1.getClass(), "m_domain");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			case 202://inst & class
				one = evalx_search_field(term1.getClass(), "m_instance");
				two = evalx_search_field(term1.getClass(), "m_class");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			case 203:
			case 205:
				one = evalx_search_field(term1.getClass(), "m_parent");
				two = evalx_search_field(term1.getClass(), "m_part");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			case 207:
				one = evalx_search_field(term1.getClass(), "m_var1");
				two = evalx_search_field(term1.getClass(), "m_var2");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			case 210:
			case 211: {
				one = evalx_search_field(term1.getClass(), "m_var_term");
				two = evalx_search_field(term1.getClass(), "m_val_term");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				} else
					return false;
			}
			case 212: {
				one = evalx_search_field(term1.getClass(), "m_var1");
				two = evalx_search_field(term1.getClass(), "m_var2");
				if (compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2))) {
					return compareTerm((eval_term) two.get(term1), (eval_term) two.get(term2));
				}
				return false;
			}
			// Only the m_var child decides the result for this type.
			case 221:
				one = evalx_search_field(term1.getClass(), "m_var");
				two = evalx_search_field(term1.getClass(), "m_pos_id");
				return compareTerm((eval_term) one.get(term1), (eval_term) one.get(term2));
			// Any type not listed counts as unequal, even when both terms are the same object.
			default:
				return false;
			}
		} catch (SecurityException e) {
			// Each of the four reflection failures is printed, logged with its class name, and
			// traced in debug mode, and then leaves the try so that the method returns false.
			// Other runtime exceptions, such as those from the casts, are not caught and reach the
			// caller.
			System.out.println("term_type: " + type + " has no field: ");
			logging.errorT(e.getClass().getName() + " occured in " + compareterm + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
			
		} catch (IllegalArgumentException e) {
			System.out.println("term_type: " + type + " has no field: ");
			logging.errorT(e.getClass().getName() + " occured in " + compareterm + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			System.out.println("term_type: " + type + " has no field: ");
			logging.errorT(e.getClass().getName() + " occured in " + compareterm + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		} catch (InvocationTargetException e) {
			System.out.println("term_type: " + type + " has no field: ");
			logging.errorT(e.getClass().getName() + " occured in " + compareterm + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
		}
		// Only reached after a caught exception, since every case in the switch returns.
		return false;
	}

}
