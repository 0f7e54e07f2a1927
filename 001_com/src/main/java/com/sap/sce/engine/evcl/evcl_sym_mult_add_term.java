/*
 * Assignment term that takes every value of a variable term and writes each one to a
 * characteristic of the current instance. evalx_load requires the first argument to be an
 * evcl_rvar_sym_term, since the cast throws otherwise. Evaluation returns false when the
 * variable's values are unknown. Otherwise each element is passed to ddb_set_or_replace_val under
 * the evaluator's owner, in enumeration order.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_assign_term;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.symbol_value;

import java.util.Enumeration;

public class evcl_sym_mult_add_term extends eval_assign_term {
  private kbrti_cstic_internal m_cstic;
  private evcl_rvar_sym_term m_var_term;

  public void evalx_load (evali_load_data load_data) {
    m_cstic    = load_data.evalx_get_op_cstic(); 
    m_var_term = (evcl_rvar_sym_term) load_data.evalx_get_arg1();
  }

  public boolean evalx_eval_pred (evali_evaluator_info info) {
    read_only_sequence var_vals = m_var_term.evclx_get_values(info);
    if (info.evalx_unknown_p()) { return false; }

    // Assignment happens only after the unknown check, so nothing is written while the values are
    // unknown.
    evclx_assign(info, m_cstic, var_vals);

    return true;
  }

  public String evalx_term_name() { return "sym mult add value"; }

  protected
  void evclx_assign (evali_evaluator_info info,
                     kbrti_cstic_internal cstic,
                     read_only_sequence val) {
    ddb_inst inst = info.evalx_get_self(); 
    Enumeration e = val.elements();

    // An empty sequence writes nothing, yet the predicate still returns true.
    while (e.hasMoreElements()) {
      // Each element must be a symbol_value, or the cast throws ClassCastException.
      inst.ddb_set_or_replace_val(cstic, (symbol_value)e.nextElement(), info.evalx_get_owner());
    }
  }

  public int evalx_term_type() { return 141; }

  public evali_term eval_chase_arg1() { return m_var_term;    }

  public evali_term eval_chase_arg2() { return null;    }

  public void eval_print_term (StringBuffer buf, eval_binding_table binding) {
    buf.append(m_cstic.expl_get_text());
    buf.append(" ").append(this.eval_get_op()).append(" ");
    this.eval_chase_arg1().eval_print_term(buf, binding);
  }

  public String eval_get_op() { return "="; }
}
