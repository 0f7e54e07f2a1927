/*
 * Base for zero-argument predicate terms: saving writes only the term header through the default
 * fill, and loading reads nothing because there are no fields to restore.
 */
package com.sap.sce.engine.eval;

/**
 * Abstraxion for predicates of arity 0.
 */
abstract class eval_pred0_term
  extends eval_bool_term 
  implements evali_control_term
{
  //===========================================================================
  //    Storage support
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(com.sap.sce.engine.eval.eval_save_data, int)
   */
  public void evalx_save_term (eval_save_data sd, int start)
  {
    sd.evalx_default_fill (this, start);
  }

  @Override
  public void evalx_load(evali_load_data load_data)
  {
  }
}
