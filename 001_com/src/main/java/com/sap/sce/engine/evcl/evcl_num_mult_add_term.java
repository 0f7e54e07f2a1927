/*
 * Writes a set of numeric values into a characteristic of the current instance. On load it reads
 * the target characteristic and the numeric variable term from the load data. On evaluation the
 * variable term supplies a read-only sequence, and if that lookup is known evclx_assign stores the
 * values on the instance and the predicate returns true. The term prints as the characteristic
 * text, "=", then the variable term.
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
import com.sap.sxe.util.numeric_value;

import java.util.Enumeration;

public class evcl_num_mult_add_term extends eval_assign_term
{
  //
  // members
  //
  private kbrti_cstic_internal m_cstic;

  /**
   * Source of the values to assign; the cast in evalx_load throws ClassCastException if arg1 is
   * any other kind of term.
   */
  private evcl_rvar_num_term m_var_term;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_cstic = load_data.evalx_get_op_cstic();

    m_var_term = (evcl_rvar_num_term)load_data.evalx_get_arg1();
  }


  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    read_only_sequence result = m_var_term.evclx_get_values(info);
    // If the source is unknown, nothing is written to the instance and the predicate returns
    // false.
    if(info.evalx_unknown_p())
      return false;  // unknown

    evclx_assign(info, m_cstic, result);

    return true;     // known
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "num mult add value";
  }


  //
  // evclx_assign
  //
  protected void evclx_assign(evali_evaluator_info info,
                              kbrti_cstic_internal cstic,
                              read_only_sequence value)
  {
    // Each element must be a numeric_value or the cast below throws, and each is written with the
    // evaluator's owner. An empty sequence writes nothing.
    ddb_inst inst = info.evalx_get_self();

    // each value of the sequence is set on the instance individually
    for(Enumeration e = value.elements();
        e.hasMoreElements();)
      inst.ddb_set_or_replace_val(cstic, (numeric_value)e.nextElement(),
                                  info.evalx_get_owner());
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 139;
  }

  public evali_term eval_chase_arg1()
  {
    return m_var_term;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  public void eval_print_term(StringBuffer buffer,
                              eval_binding_table binding)
  {
    buffer.append(m_cstic.expl_get_text());
    buffer.append(" ").append(eval_get_op()).append(" ");
    eval_chase_arg1().eval_print_term(buffer, binding);
  }

  public String eval_get_op()
  {
    return "=";
  }

}
