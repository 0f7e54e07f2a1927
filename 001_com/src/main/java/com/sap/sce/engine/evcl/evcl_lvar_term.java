/*
 * Base for terms that write to a characteristic of the local instance: evclx_get_inst_type selects
 * C_SELF, and evalx_set_value sets or replaces the characteristic's value on that instance,
 * recording the evaluator's owner, and reports success.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_lvar_non_dom_term;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.util.cstic_value;

abstract class evcl_lvar_term extends evcl_var_term 
  implements evali_lvar_non_dom_term
{
  protected int evclx_get_inst_type() 
  {
    // local instance
    return C_SELF;
  }

  public boolean evalx_set_value(evali_evaluator_info info, 
                                 cstic_value value)
  {
    evclx_get_inst(info).ddb_set_or_replace_val(evclx_get_cstic(),
                                        value,
                                        info.evalx_get_owner());
    return true;
  }

  /**
   * Throws exc_unimplemented whatever the argument, so callers cannot mark these assignments as
   * defaults.
   */
  public void evalx_set_default_p(evali_evaluator_info info, 
                                  boolean set_as_default)
  {
    throw new exc_unimplemented("method evalx_set_default_p(...) not implemented in evcl_lvar_facet_term");
  }
}
