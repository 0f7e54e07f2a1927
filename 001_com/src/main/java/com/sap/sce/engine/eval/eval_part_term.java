package com.sap.sce.engine.eval;

/**
 * This term represents a numeric part that is calculated by multiplication with
 * the cardinality of a partOf.
 */
public class eval_part_term extends eval_term
{
   /**
   * BOM position term
   */
  private eval_bom_pos_term m_bom_pos = null;

  /**
   * Expression to returns the IC's of the instance the current instance depends on.
   */
  private eval_formal_in_term m_icols = null;


  //===========================================================================
  //    Main
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#evalx_term_name()
   */
  public String evalx_term_name()
  {
    // Holds a BOM position term and an IC expression; it is only loaded, saved and printed here.
    return "part";
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_load#evalx_load()
   */
  public void evalx_load(evali_load_data load_data)
  {
    // arg1 must be the BOM position term and arg2 the formal input term, or the casts fail.
    m_bom_pos = (eval_bom_pos_term)load_data.evalx_get_arg1();
    m_icols = (eval_formal_in_term)load_data.evalx_get_arg2();
  }
  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
   */
  public int evalx_term_type()
  {
    return 226;
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(com.sap.sce.engine.eval.eval_save_data, int)
   */
  public void evalx_save_term(eval_save_data sd, int start)
  {
    // Saved in load order, BOM position then IC term.
    sd.evalx_default_fill(this, start, m_bom_pos, m_icols);
  }

  //===========================================================================
  //    Attribute access
  //===========================================================================

  protected eval_bom_pos_term evalx_get_bom_pos()
  {
    return m_bom_pos;
  }

  protected eval_formal_in_term evalx_get_icols()
  {
    return m_icols;
  }

  //===========================================================================
  //    Print support
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg1()
   */
  public evali_term eval_chase_arg1()
  {
    return evalx_get_bom_pos();
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg2()
   */
  public evali_term eval_chase_arg2()
  {
    return evalx_get_icols();
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#eval_print_term(java.lang.StringBuffer, com.sap.sce.engine.eval.eval_binding_table)
   */
  public void eval_print_term(StringBuffer buff, eval_binding_table table)
  {
    // Prints as " PART( pos , ics )"; both arguments must be non-null or printing throws.
    buff.append(" PART( ");

    eval_chase_arg1().eval_print_term(buff, table);

    buff.append(" , ");

    eval_chase_arg2().eval_print_term(buff, table);

    buff.append(" )");
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    // The operator text "=" is used only for print support; eval_print_term writes PART(...)
    // instead.
    return "=";
  }
}
