/*
 * Predicate that tests whether a numeric term's value lies in a set. The set is either a variable
 * term, whose current values are searched with memberp, or a domain term, which is evaluated
 * through the debugger and tested with util_member_p. The number is wrapped as a float value
 * first, and any unknown step returns false at once. The chase methods give the set as arg1 and
 * the number as arg2, the reverse of load order, and the term prints as number IN set.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_pred2_term;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_domain_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.sequence_domain_element;

public class evcl_pred2_in_num_set_term extends eval_pred2_term
{
  //
  // members
  //

  private evali_num_term m_num;
  private eval_term m_domain;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_num = (evali_num_term)load_data.evalx_get_arg1();
    m_domain = load_data.evalx_get_arg2();

    // This is checked at load time, so evalx_eval_pred can rely on one of its two casts
    // succeeding.
    if((!(m_domain instanceof evali_domain_term)) && (!(m_domain instanceof evcl_rvar_term)) )
      throw new ClassCastException("expecting either evali_domain_term or evcl_rvar_term " +
                                   "inside evcl_pred2_in_sym_set_term");
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "in_num_set";
  }


  //
  // evalx_eval_num_term
  //
  protected cstic_value evalx_eval_num_term(evali_evaluator_info info)
  {
    // The number is evaluated through the debugger and the double is then wrapped so it can be
    // compared with characteristic values; for example, 3.0 becomes a float value holding 3.0.
    double d = info.evalx_get_debugger().evalx_eval_num(m_num, info);
    return float_value_imp.get_float_value(d);
  }


  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    cstic_value result;
    domain d;
    read_only_sequence seq;

    result = evalx_eval_num_term(info);
    if(info.evalx_unknown_p())
      return false;  // unknown

    if(m_domain instanceof evcl_rvar_term)
    {
      seq = ((evcl_rvar_term)m_domain).evclx_get_values(info);
      if(info.evalx_unknown_p())
        return false;  // unknown

      return seq.memberp(result);
    }
    else
    {
      d = info.evalx_get_debugger().evalx_eval_domain(
                                            (evali_domain_term)m_domain, info);
      if(info.evalx_unknown_p())
        return false;  // unknown

      // The wrapped float value must be a sequence_domain_element, or this cast throws.
      return d.util_member_p((sequence_domain_element)result);
    }
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 200;
  }

  public evali_term eval_chase_arg1()
  {
    return m_domain;
  }

  public evali_term eval_chase_arg2()
  {
    return m_num;
  }

  public void eval_print_term(StringBuffer buffer,
                              eval_binding_table binding)
  {
    eval_chase_arg2().eval_print_term(buffer, binding);
    buffer.append(" ").append(eval_get_op()).append(" ");
    eval_chase_arg1().eval_print_term(buffer, binding);
  }

  public String eval_get_op()
  {
    return "IN";
  }       

}
