/*
 * Succeeds when a domain term, evaluated through the debugger, holds exactly one value. evalx_load
 * takes the domain from arg1, and evalx_save_term stores it as the single argument. Printing
 * renders "$singleton(", then the domain's own text, then ")".
 */
package com.sap.sce.engine.eval;

class eval_pred1_singleton_term extends eval_pred1_term
{
   private evali_domain_term m_domain;
   
   public void evalx_load(evali_load_data load_data)
   {
     m_domain = (evali_domain_term) load_data.evalx_get_arg1();
   }
   
   /**
    * Succeeds if the evaluated domain holds exactly one value.
    */
   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      // utilx_singleton_p returns non-null for a one-value domain, so null means the domain is
      // empty or holds several values, and the predicate fails.
      return (info.evalx_get_debugger().evalx_eval_domain(m_domain,info).utilx_singleton_p() != null);
   }
   
   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.evali_term#evalx_term_name()
    */
   public String evalx_term_name()
   {
      return "singleton";
   }
   
   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
    */
   public int evalx_term_type()
   {
      return 186;
   }
   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(com.sap.sce.engine.eval.eval_save_data, int)
    */
   public void evalx_save_term(eval_save_data sd, int start)
   {
     sd.evalx_default_fill(this, start, m_domain);
   }

   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg1()
    */
   public evali_term eval_chase_arg1()
   {
     return m_domain;
   }

   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg2()
    */
   public evali_term eval_chase_arg2()
   {
     // There is only one argument, so the second chase returns null and printing uses arg1 alone.
     return null;
   }

   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.evali_term#eval_print_term(java.lang.StringBuffer, com.sap.sce.engine.eval.eval_binding_table)
    */
   public void eval_print_term(StringBuffer buff, eval_binding_table bplist)
   {
     buff.append("$singleton(");

     eval_chase_arg1().eval_print_term(buff, bplist);
     
     buff.append(")");
   }

   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
    */
   public String eval_get_op()
   {
     return null;
   }
}
