/*
 * Numeric term that sums a characteristic over the parts of an instance, where the instance is
 * selected by an integer code. evalx_load reads the characteristic and reads the code from the
 * first argument column. Evaluation resolves the instance through evcl_var_term.evclx_get_inst and
 * returns its ddb_sum_parts result, passing null as the first argument.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_num_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;

public class evcl_sum_po_num_term extends eval_num_term {
  private kbrti_cstic_internal m_cstic;
  private int                  m_ocod;

  public void evalx_load (evali_load_data load_data) {
    m_cstic        = load_data.evalx_get_op_cstic(); 
    m_ocod         = load_data.evalx_get_int(load_data.evalx_arg1_column());
  }

  public double evalx_eval_num (evali_evaluator_info info) {
    ddb_inst inst = evcl_var_term.evclx_get_inst(info, m_ocod);

    return inst.ddb_sum_parts(null, m_cstic);
  }

  public String evalx_term_name() { return "$sum_parts"; }

  public int evalx_term_type() { return 239; }

  public evali_term eval_chase_arg1() { return null; }

  public evali_term eval_chase_arg2() { return null; }

  public void eval_print_term (StringBuffer buf, eval_binding_table binding) {
    // Printing shows only the integer code and leaves out the characteristic.
    buf.append(m_ocod);
  }

  public String eval_get_op() { return null; }
}
