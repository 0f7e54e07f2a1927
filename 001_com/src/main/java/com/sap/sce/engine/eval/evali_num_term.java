/*
 * Term that evaluates to a double within an evaluator context.
 */
package com.sap.sce.engine.eval;

public interface evali_num_term
    extends evali_term
{
    double evalx_eval_num(evali_evaluator_info repr);
}

//
// eof
//
