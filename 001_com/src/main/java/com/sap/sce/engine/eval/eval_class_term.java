/*
 * Base for terms that yield an oo_class: its generic evalx_eval sends this term through the
 * debugger's evalx_eval_class and returns the class as an Object.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.oo_class;

public
abstract class eval_class_term extends eval_expr_term
{

    // evali_class_term methods

    public abstract
    oo_class evalx_eval_class
    (
	evali_evaluator_info s_info);


    // evali_expr_term interface

    Object evalx_eval(evali_evaluator_info s_info)
    {
	return s_info.evalx_get_debugger().evalx_eval_class(this,
							    s_info);
    }

} // eval_class_term
