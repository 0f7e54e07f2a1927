/*
 * Evaluates a variable term as a symbol: it reads the characteristic value through the shared
 * instance lookup, marks the result unknown and returns null when there is no value, marks it
 * known otherwise, and accepts only symbol values.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.symbol_value_imp;

// Symbol value
public class evcl_rvar_sym_term extends evcl_rvar_term
  implements evali_sym_term {

  @Override
  public symbol_value_imp evalx_eval_sym(evali_evaluator_info evaluation_info) {
    cstic_value val = evclx_get_value(evaluation_info);
    // Null covers a failed lookup as well as a missing value; both are reported as unknown.
    if (val == null) {
      evaluation_info.evalx_set_unknown();
      return null;
    }

    evaluation_info.evalx_set_known();

    if (val instanceof symbol_value_imp)
      return (symbol_value_imp) val;

    // A value that exists but is not a symbol ends evaluation with an access error rather than
    // being converted.
    throw new exc_access_error("Unexpected type evaluating evcl_rvar_sym_term: " + val);
  } // evalx_eval_sym

  @Override
  public String evalx_term_name() {
    return "var (sym) value";
  } // evalx_term_name

  @Override
  public int evalx_term_type() {
    return 61;
  } // evalx_term_type

} // evcl_rvar_sym_term
