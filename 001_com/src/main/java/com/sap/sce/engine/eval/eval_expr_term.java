/*
 * Abstract base for terms that evaluate to an Object value through evalx_eval.
 */
package com.sap.sce.engine.eval;

abstract class eval_expr_term extends eval_term {

    abstract Object evalx_eval(evali_evaluator_info info);

}
