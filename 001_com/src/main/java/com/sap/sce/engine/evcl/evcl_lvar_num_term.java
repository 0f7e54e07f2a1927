/*
 * Value term, type 80, that accepts only a float value or null and throws exc_access_error for
 * anything else before the inherited set-or-replace writes the value.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.float_value;

public class evcl_lvar_num_term extends evcl_lvar_term
{
  public boolean evalx_set_value(evali_evaluator_info info, cstic_value value)
  {
    if (!(value instanceof float_value) && value != null) {
      throw new exc_access_error("value not of type float: " + value);
    }
    return super.evalx_set_value(info, value);
  }

  public String evalx_term_name()
  {
    return "infer var (num) value";
  }

  public int evalx_term_type()
  {
    return 80;
  }
}
