/*
 * Builds a domain from a chain of literal cells, each holding one element term and a link to the
 * next cell. The first element decides the kind: a symbolic term gives a symbol domain, and
 * anything else gives a numeric interval domain into which numbers and intervals are pushed. Each
 * element is evaluated through the debugger. The built domain is stored in m_domain only when the
 * final check allows it; otherwise a new domain is returned on each call.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.xnumeric_interval_domain;

/**
eval_dom_lit_term

Implements the evali_domain_term interface for a
domain ( domain_lt <element> <delements> )
**/

public class eval_dom_lit_term
  extends 	eval_domain_term		
{
  private domain m_domain;
  private eval_term m_element;
  private eval_dom_lit_term m_next;

  public domain evalx_eval_domain(evali_evaluator_info einfo) {
    // A stored domain is returned directly, without walking the chain again.
    if (m_domain == null) {
      eval_dom_lit_term next = m_next;
      boolean is_lit = false;
      domain val;

      if (m_element instanceof evali_sym_term) {
        //
        // We have a symbolic domain element
        //
        dbg_debugger debugger = einfo.evalx_get_debugger();
        val = new symbol_domain();

        evali_sym_term stelement =
          (evali_sym_term)m_element;

        while (true) {

          if (is_lit)
            { is_lit = (stelement instanceof eval_sym_lit_term); } 

          val.util_push( debugger.evalx_eval_sym(stelement,einfo));

          if (next != null ) {

            // Every later element is cast to a symbolic term, so a chain that starts symbolic must
            // stay symbolic.
            stelement = (evali_sym_term) next.m_element;
            next = next.m_next;

          } else {
            break;
          }
        }

      } else {

        //
        // We have a numeric domain element
        //
	val = new xnumeric_interval_domain();

	eval_term  term = m_element;

        while (true) {

          if (is_lit)
          {
            is_lit = ((term instanceof eval_num_lit_term) ||
                      (term instanceof eval_interval_term));
          }

	  // For example, elements 1 and an interval from 2 to 5 push a float value and then an
	  // interval into the same numeric domain.
	  val.util_push(evalx_get_dom_element(einfo,term));

          if (next != null ) {

            term = next.m_element;
            next = next.m_next;

          } else {
            break;
          }
        }
      }

      if (is_lit) {
        m_domain = val;
      } else {
	return val;
      }
    }

    return m_domain;
  }

  public  void	evalx_load(evali_load_data data)
  {
    m_element = data.evalx_get_arg1();
    m_next    = (eval_dom_lit_term) data.evalx_get_arg2();
  }

  public String evalx_term_name()    {
    return("Domain lit: " + m_domain);
  }

  static private sequence_domain_element evalx_get_dom_element
    (evali_evaluator_info einfo, eval_term element)
  {
    // Numeric terms become float values. Any other element is treated as an interval term, so a
    // non-interval element here fails the cast.
    if (element instanceof evali_num_term)
    {
      evali_num_term num = (evali_num_term) element;
      return float_value_imp.get_float_value
	(einfo.evalx_get_debugger().evalx_eval_num(num,einfo));
    }
    else
    {
      return	einfo.evalx_get_debugger()
        .evalx_get_interval((eval_interval_term)element,einfo);
    }
  }
  
  public int evalx_term_type()        { return  150; }
  
  public void evalx_save_term(eval_save_data saver, int saver_location)  {
    // Saves the element and the next cell as the two arguments of this cell.
    saver.evalx_default_fill(this,saver_location,m_element,m_next);
  }
      
  public evali_term eval_chase_arg1(){ return m_element; }
  public evali_term eval_chase_arg2(){ return m_next;    }

  public void
  eval_print_term(StringBuffer str,
                  eval_binding_table bindings)  {
    eval_term car = (eval_term) eval_chase_arg1();
    eval_dom_lit_term cdr = (eval_dom_lit_term) eval_chase_arg2();
    
    car.eval_print_term(str,bindings);
    
    if (cdr != null) {
      str.append(", ");
      cdr.eval_print_term(str,bindings);
    }
  }

  public String  eval_get_op()
  {
    return null;
  }
}
