package com.sap.sce.engine.eval;

class eval_unspecialize_term extends eval_pred2_term
{
  private eval_var_term m_var;
  private eval_class_term m_class;

  
  /**
   * loads the term from the load data
   */
  public void evalx_load(evali_load_data data)
  {
    // The casts assume the loader supplies a variable term as the first argument and a class term
    // as the second; any other term type fails here with a ClassCastException.
    m_var = (eval_var_term)data.evalx_get_arg1();
    m_class = (eval_class_term)data.evalx_get_arg2();
  } /* end evalx_load */
  
  
  /**
   * evaluates the term
   *
   * @param  info  data structure for the evaluation
   * @return       the result of the evaluation
   */
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    eval_evaluator_info einfo = (eval_evaluator_info)info;
    // The argument array is obtained per term type, so these two slots are shared with every other
    // term of type 714.
    Object[] args = einfo.eval_get_args_for_fn(evalx_term_type());
    args[0] = m_var.evalx_get_instance(info);
    args[1] = info.evalx_get_debugger().evalx_eval_class(m_class, info);

    // The predicate always succeeds; its only effect is to fill the argument slots with the
    // instance and the evaluated class.
    return true;
  } /* end evalx_eval_pred */
  
  
  /**
   * returns the name of this evali_term
   * used for debugging  
   * @return the name of this evali_term
   */
  public String evalx_term_name() 
  {
    return "unspecialize";
  } /* end evalx_term_name */
  
  
  /**
   * the type of this evali_term
   *
   * @return the type of this evali_term
   */
  public int evalx_term_type() 
  {
    // This type number also selects the argument array used in evalx_eval_pred, so it must stay
    // unique among term types.
    return 714;
  } /* end evalx_term_type */


  public evali_term eval_chase_arg1()
  {
    return m_var;
  } /* end eval_chase_arg1() */


  public evali_term eval_chase_arg2()
  {
    return m_class;
  } /* end eval_chase_arg2() */


  public void eval_print_term(StringBuffer out,
                              eval_binding_table binding_tab)
  {
	  out.append(this.getClass().getName() + " eval_print_term not yet implemented." );
  } /* end eval_print_term(...) */


  /**
   *  Get the operator
   *
   */
  public String eval_get_op()
  {
	    return null;
  } /* end eval_get_op(...) */
} /* end eval_unspecialize_term */
