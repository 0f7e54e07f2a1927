/*
 * Facet term, type 87: assigning a true facet value marks the term's characteristic invisible on
 * its instance for the evaluator's owner, and a false value leaves it unchanged.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.util.cstic_value;

public class evcl_lvar_inv_bool_term extends evcl_lvar_facet_term
{

  public evcl_lvar_inv_bool_term()
  {
  }

  /**
   * Always returns true; access and not-found errors from the instance are swallowed, while a null
   * or badly typed value still throws from the facet check.
   */
  public boolean evalx_set_value(evali_evaluator_info info, cstic_value value) {
    if (! evclx_facet_value_true_p(value)) {
      return true;
    } else {
      try {
        evclx_get_inst(info).ddb_set_cstic_invisible(evclx_get_cstic(),
                                                     info.evalx_get_owner());
        return true;
      } catch (exc_access_error ex) {
        return true;
      } catch (exc_not_found ex) {
        return true;
      }
    }
  }

  public String evalx_term_name()
  {
    return "infer var (invisible) facet";
  }

  public int evalx_term_type()
  {
    return 87;
  }
}
