package com.sap.sce.engine.eval;

/**
 * Base of the terms that evaluate to a symbol value.
 */
public abstract class eval_sym_term
  extends eval_expr_term
  implements evali_sym_term
{

  /**
   * The result is the symbol value that the debugger returns, typed as Object.
   */
  Object evalx_eval (evali_evaluator_info ev)
  {
     // Goes through the debugger like the numeric and boolean terms.
     return ev.evalx_get_debugger().evalx_eval_sym(this, ev);
  }

}
