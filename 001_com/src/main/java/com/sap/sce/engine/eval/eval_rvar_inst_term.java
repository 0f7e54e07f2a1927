/*
 * Abstract base joining the variable term with the instance term interface.
 */
package com.sap.sce.engine.eval;

abstract class eval_rvar_inst_term extends eval_rvar_term
                                   implements evali_inst_term {
}
