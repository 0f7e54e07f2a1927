/*
 * Deletes value as a default of the characteristic on the evaluator's self instance; a missing
 * default raises exc_not_found, which is ignored, so the deletion becomes a no-op.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.util.cstic_value;

public class evcl_del_default_sym_term extends evcl_sym_assign_term {

  protected void evclx_assign(evali_evaluator_info evaluator_info, kbrti_cstic_internal cstic, cstic_value value) {
    try {
      evaluator_info.evalx_get_self().ddb_del_default(cstic, value);
    } catch(exc_not_found e) { }
  }
  
  public String evalx_term_name() {
    return "sym del default: " + evclx_get_cstic();
  }
  
  public int evalx_term_type() {
    return 235;
  }
}
