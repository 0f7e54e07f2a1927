/*
 * Numeric variable term that returns the variable's current value as a double and marks the result
 * unknown when there is none.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.float_value;

public class evcl_rvar_num_term extends evcl_rvar_term implements evali_num_term
{
  //
  // evalx_eval_num
  //
  public double evalx_eval_num(evali_evaluator_info info)
  {
    cstic_value val = evclx_get_value(info);
    // A missing value sets unknown and returns 0.0, which callers should ignore after checking the
    // flag.
    if(val == null)
    {
      info.evalx_set_unknown();
      return 0.0;
    }
    else
    {
      info.evalx_set_known();
      // Only float values are accepted. For example, a stored float 2.5 gives 2.5, while any other
      // kind throws exc_access_error after the flag has already been set to known.
      if(val instanceof float_value)
        return ((float_value)val).get_value();
      else
	throw new exc_access_error("Attempt to access float value from " + val);
    }
  }

  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "var (num) value";
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 60;
  }


}
