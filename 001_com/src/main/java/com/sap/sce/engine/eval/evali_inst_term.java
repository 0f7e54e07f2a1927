/*
 * Term that evaluates to a ddb_inst within an evaluator context.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

public interface evali_inst_term
    extends evali_term
{
    public ddb_inst evalx_eval_inst(evali_evaluator_info repr);
}

//
// eof
//
