/*
 * Abstract base joining the variable term with the numeric term interface.
 */
package com.sap.sce.engine.eval;

abstract class eval_rvar_num_term extends eval_rvar_term
                                  implements evali_num_term {
}
