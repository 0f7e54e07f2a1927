/*
 * Boolean variable term reading the plain bound value; type code 62.
 */
package com.sap.sce.engine.eval;

class eval_rvar_val_bool_term extends eval_rvar_bool_term {

  public String evalx_term_name() {
    return "var (bool) value";
  }

  public int evalx_term_type() {
    return 62;
  }

}
