/*
 * Boolean variable term reporting name noinp and type code 71.
 */
package com.sap.sce.engine.eval;

class eval_rvar_noinp_bool_term extends eval_rvar_bool_term {

  public String evalx_term_name() {
    return "var (bool) noinp";
  }

  public int evalx_term_type() {
    return 71;
  }

}
