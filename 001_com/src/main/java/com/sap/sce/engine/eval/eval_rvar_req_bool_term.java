/*
 * Boolean variable term reporting name requiredp and type code 68.
 */
package com.sap.sce.engine.eval;

class eval_rvar_req_bool_term extends eval_rvar_bool_term {

  public String evalx_term_name() {
    return "var (bool) requiredp";
  }

  public int evalx_term_type() {
    return 68;
  }

}
