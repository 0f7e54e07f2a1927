/*
 * Stores each result binding as a default value of the lvar's characteristic on the instance the
 * lvar resolves to for this evaluation; the binding is cast to cstic_value and the lvar to
 * evcl_lvar_term.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_formal_out_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

public class evcl_formal_dcol_num_term extends eval_formal_out_term {
  
  protected void evalx_store_result_pair(evali_evaluator_info evaluator_info, binding b) {
    evcl_lvar_term lvar = (evcl_lvar_term) evalx_get_lvar();
    ddb_inst inst = lvar.evclx_get_inst(evaluator_info);
    inst.ddb_set_default(lvar.evclx_get_cstic(), (cstic_value) b);
  }

  public String evalx_term_name() {
    return "formal default num";
  }
  
  public int evalx_term_type() {
    return 166;
  }
}
