/*
 * Symbol assignment term that stores the evaluated value through ddb_set_val under the evaluator's
 * default owner, rather than the base class's set-or-replace under the ordinary owner.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.util.cstic_value;

public class evcl_set_default_sym_term extends evcl_sym_assign_term {
  protected
  void evclx_assign (evali_evaluator_info info,
                     kbrti_cstic_internal cstic,
                     cstic_value val) {
    info.evalx_get_self().ddb_set_val(cstic, val, info.evalx_get_default_owner());
  }

  public String evalx_term_name() { return "sym set default: " + evclx_get_cstic(); }

  public int evalx_term_type() { return 231; }
}
