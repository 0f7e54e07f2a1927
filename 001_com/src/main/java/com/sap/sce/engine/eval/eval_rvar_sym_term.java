/*
 * Abstract base joining the variable term with the symbol term interface.
 */
package com.sap.sce.engine.eval;

abstract class eval_rvar_sym_term extends eval_rvar_term
                                  implements evali_sym_term {
}
