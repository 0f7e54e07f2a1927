/*
 * Predicate that tests whether an instance is of a given class. The instance is chosen by the
 * integer code loaded from the arg1 column. The class term comes from arg2 and is evaluated
 * through the debugger, and ddb_inst_type_p gives the answer. Only the class evaluation can make
 * the result unknown.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_class_term;
import com.sap.sce.engine.eval.eval_pred2_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.oo_class;

public class evcl_pred2_type_of_term extends eval_pred2_term
{
  //
  // members
  //
  private int m_code;
  private eval_class_term m_class;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_code = load_data.evalx_get_int(load_data.evalx_arg1_column());
    m_class = (eval_class_term)load_data.evalx_get_arg2();
  }


  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    // The instance is fetched before the class is evaluated, with no unknown check.
    ddb_inst inst = evcl_var_term.evclx_get_inst(info, m_code);

    oo_class type = info.evalx_get_debugger().evalx_eval_class(m_class, info);
    if(info.evalx_unknown_p())
      return false;  // unknown

    return inst.ddb_inst_type_p(type);
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "type_of";
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 202;
  }

  public evali_term eval_chase_arg1()
  {
    return m_class;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  public void eval_print_term(StringBuffer buffer,
                              eval_binding_table binding)
  {
    // Only the class term is printed; the instance code does not appear in the output.
    buffer.append("TYPE_OF( ");
    eval_chase_arg1().eval_print_term(buffer, binding);
    buffer.append(" )");
  }

  public String eval_get_op()
  {
    return null;
  }   

}
