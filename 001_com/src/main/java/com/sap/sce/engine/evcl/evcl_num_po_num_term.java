/*
 * Numeric term that picks an instance by the integer code loaded from the arg1 column and returns
 * that instance's ddb_sum_parts result, called with both arguments null. It has no sub-terms, so
 * both chase methods return null, and it prints only the code.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_num_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;

public class evcl_num_po_num_term extends eval_num_term
{
  //
  // members
  //
  private int m_ocod;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_ocod = load_data.evalx_get_int(load_data.evalx_arg1_column());
  }


  //
  // eval
  //
  public double evalx_eval_num(evali_evaluator_info info)
  {
    ddb_inst inst = evcl_var_term.evclx_get_inst(info, m_ocod);

    // This method sets no unknown flag; the result is whatever the instance returns.
    return inst.ddb_sum_parts(null, null);
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "$count_parts";
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 190;
  }

  public evali_term eval_chase_arg1()
  {
    return null;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  public void eval_print_term(StringBuffer buffer,
                              eval_binding_table binding)
  {
    buffer.append(m_ocod); 
  }

  public String eval_get_op()
  {
    return null;
  }

}
