package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.float_value_imp;

/**
 * Abstraxion of a numeric term found in the left-expl network.
 */
public abstract class eval_num_term
  extends eval_expr_term 
  implements evali_num_term 
{

  //===========================================================================
  //    Main
  //===========================================================================
  
  Object evalx_eval (evali_evaluator_info ev)
  {
     // Any numeric term evaluated generically is routed through the debugger, then boxed as a
     // float characteristic value.
     double d = ev.evalx_get_debugger().evalx_eval_num(this,ev);
     return float_value_imp.get_float_value (d);
  }

}
