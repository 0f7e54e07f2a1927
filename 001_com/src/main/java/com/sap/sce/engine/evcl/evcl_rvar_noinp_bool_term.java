/*
 * Facet predicate that asks the variable's instance whether its characteristic is no-input,
 * through ddb_cstic_noinput_p.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.sys.exc.exc_not_found;

public class evcl_rvar_noinp_bool_term extends evcl_rvar_facet_term
{

  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    // Any failure here, whether exc_not_found or any other exception, marks the result unknown and
    // returns false, so the caller never sees the exception.
    try {
      return evclx_get_inst(info).ddb_cstic_noinput_p(evclx_get_cstic());
    }
    catch (exc_not_found ex) {
      info.evalx_set_unknown();
      return false;
    }
    catch (Exception ex) {
      info.evalx_set_unknown();
      return false;
    }
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "var (noinput) facet";
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    // The no-input facet's own code, eval_term_enum.C_RVAR_NOINP_BOOL_INT.
    return 71;
  }

}
