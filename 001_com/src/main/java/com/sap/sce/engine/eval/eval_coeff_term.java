package com.sap.sce.engine.eval;

/**
 * Term for coefficients in some optimization formulas.
 */

 class eval_coeff_term extends eval_term
{

  /**
   * Both operands are filled only by evalx_load from load_data and written back by
   * evalx_save_term; there is no other setter.
   */
  private evali_num_term m_coeff;
  private eval_lvar_dom_term m_var;

  /**
   * These bounds are not loaded or saved with the term, so they start at 0.0 and hold a value only
   * after the setters are called.
   */
  private double m_upper;
  private double m_lower;

  /**
   * Just for loading.
   */
  public void evalx_load(evali_load_data load_data)
  {
    m_coeff = (evali_num_term) load_data.evalx_get_arg1();
    m_var = (eval_lvar_dom_term) load_data.evalx_get_arg2();
  }

  /**
   * Name this term for printout
   */
  public String evalx_term_name()
  {
    return "Coefficient: ";
  }

  /**
   * Get the coefficient for this term from the symbolic form.
   */
  evali_num_term evalx_get_coeff()
  {
    return m_coeff;
  }

  /**
   * Get the term representing the domain variable for this term.
   */
  eval_lvar_dom_term evalx_get_dom_term()
  {
    return m_var;
  }

  /**
   * Get the upper bound of the term.
   */
  double evalx_get_upper()
  {
    return m_upper;
  }

  /**
   * Set the upper bound of the term.
   */
  void evalx_set_upper(double x)
  {
    m_upper = x;
  }

  /**
   * Get the lower bound of the term.
   */
  double evalx_get_lower()
  {
    return m_lower;
  }

  /**
   * Set the lower bound of the term.
   */
  void evalx_set_lower(double x)
  {
    m_lower = x;
  }

  /**
   * Type code of this term.
   */
  public int evalx_term_type()
  {
    // eval_code_printer matches on this code and prints m_coeff and m_var by field name, so
    // renaming those fields breaks that printer.
    return 177;
  }

  /**
   * Save this term.
   */
  public void evalx_save_term(eval_save_data save_data, int term_offset) 
  {
    // Only the two operands are saved; the bounds are not kept.
    save_data.evalx_default_fill(this, term_offset,
                                 m_coeff, m_var);
  }

  /**
   * Models the 1st operand of a node
   * @return The left operand of an operator node.             
   */
  public evali_term eval_chase_arg1()
  {
    return (evali_term) evalx_get_coeff();
  } 

  /**
   * Models the 2nd operand of a node
   * @return The right operand of an operator node.             
   */
  public evali_term eval_chase_arg2()
  {
    return (evali_term) evalx_get_dom_term();
  }

  /**
   * Same output as eval_code_printer for type 177, namely coefficient " * " variable, with no
   * parentheses around it.
   */
  public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
  {
    eval_chase_arg1().eval_print_term(buffer, binding);
    buffer.append(" * ");
    eval_chase_arg2().eval_print_term(buffer, binding);
  }
  
  public String eval_get_op()  
  {
    // Returns null rather than an operator string, because the " * " is written directly by
    // eval_print_term.
    return null; 
  }    

}
