/*
 * Predicate that tests whether a symbolic term's value lies in a set. The set is either a variable
 * term, whose current values are searched with memberp, or a domain term, which is evaluated
 * through the debugger and tested with util_member_p. The symbol is evaluated first, and each
 * unknown step returns false before any membership test. As in the numeric form, arg1 is the set
 * and arg2 the symbol, and the term prints as symbol IN set.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_pred2_term;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_domain_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_pred2_in_sym_set_term extends eval_pred2_term
{
  //
  // members
  //

  private evali_sym_term m_sym;
  private eval_term m_domain;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_sym = (evali_sym_term)load_data.evalx_get_arg1();
    m_domain = load_data.evalx_get_arg2();

    // Any other kind of set is rejected at load time, so only the two branches in evalx_eval_pred
    // can occur.
    if((!(m_domain instanceof evali_domain_term)) && (!(m_domain instanceof evcl_rvar_term)) )
      throw new ClassCastException("expecting either evali_domain_term or evcl_rvar_term " +
                                   "inside evcl_pred2_in_sym_set_term");
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "in_sym_set";
  }


  //
  // evalx_eval_sym_term
  //
  protected symbol_value_imp evalx_eval_sym_term(evali_evaluator_info info)
  {
    // The symbol is evaluated through the debugger, and the returned symbol_value_imp is passed
    // unchanged to both membership tests, with no wrapping or cast.
    return info.evalx_get_debugger().evalx_eval_sym(m_sym, info);
  }


  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    symbol_value_imp result;
    domain d;
    read_only_sequence seq;

    result = evalx_eval_sym_term(info);
    if(info.evalx_unknown_p())
      return false;  // unknown

    // A variable set is read at evaluation time, so membership follows the variable's current
    // values.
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

      return d.util_member_p(result);
    }
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 201;
  }

  public evali_term eval_chase_arg1()
  {
    return m_domain;
  }

  public evali_term eval_chase_arg2()
  {
    return m_sym;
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
