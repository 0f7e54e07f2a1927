/*
 * Term that evaluates to a symbol_value_imp within an evaluator context.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

public interface evali_sym_term
    extends evali_term
{
    symbol_value_imp evalx_eval_sym(evali_evaluator_info repr);
}

//
// eof
//
