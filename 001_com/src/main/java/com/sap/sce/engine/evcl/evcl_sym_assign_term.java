/*
 * Base term that assigns one evaluated symbol value to a characteristic of the current instance.
 * evalx_load fills the characteristic and the value term. evalx_eval_pred evaluates the value
 * through the debugger, returns false when it is unknown, and otherwise passes it to the protected
 * evclx_assign hook. Subclasses override that hook to change how the value is stored, and they
 * read the characteristic through evclx_get_cstic because the field is private.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.eval.eval_assign_term;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.util.cstic_value;

public class evcl_sym_assign_term extends eval_assign_term {
  private kbrti_cstic_internal m_cstic;
  private evali_sym_term m_val_term;

  public void evalx_load (evali_load_data load_data) {
    m_cstic    = load_data.evalx_get_op_cstic(); 
    m_val_term = (evali_sym_term) load_data.evalx_get_arg1();
  }

  public boolean evalx_eval_pred (evali_evaluator_info info) {
    dbg_debugger debugger = info.evalx_get_debugger();
    cstic_value  val      = debugger.evalx_eval_sym(m_val_term, info);
    if (info.evalx_unknown_p()) { return false; }

    evclx_assign(info, m_cstic, val);

    return true;
  }

  public String evalx_term_name() { return "sym assign: " + m_cstic; }

  protected
  void evclx_assign (evali_evaluator_info info,
                     kbrti_cstic_internal cstic,
                     cstic_value val) {
    // The default hook sets or replaces the value under the evaluator's ordinary owner.
    info.evalx_get_self().ddb_set_or_replace_val(cstic, val, 
						 info.evalx_get_owner());
  }

  protected
  kbrti_cstic_internal evclx_get_cstic() {
    return m_cstic;
  }

  public int evalx_term_type() { return 132; }

  public evali_term eval_chase_arg1() { return m_val_term; }

  public evali_term eval_chase_arg2() { return null;    }

  /**
   * Output has the form text = value, and the operator comes from eval_get_op, so an override of
   * that method changes what is printed.
   */
  public void eval_print_term (StringBuffer buf, eval_binding_table binding) {
    buf.append(m_cstic.expl_get_text());
    buf.append(" ").append(this.eval_get_op()).append(" ");
    this.eval_chase_arg1().eval_print_term(buf, binding);
  }

  public String eval_get_op() { return "="; }
}
