/*
 * Evaluates an auxiliary variable as a numeric term of type 316. The value read through the
 * binding entry must be a float_value, and its double is returned.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.float_value;

//
// Auxiliary binding (numeric)
//
public class eval_aux_var_num_term
   extends eval_aux_var_term
   implements evali_num_term, evali_lvar_num_term
{
   public String evalx_term_name()
   {
      return "auxiliary var (num) value";
   }

   public int evalx_term_type()
   {
      return 316;
   }

   public double evalx_eval_num (evali_evaluator_info info)
   {
      cstic_value val = evalx_get_value(info);
      // Null and wrongly typed values raise different exceptions, so callers can tell an unset
      // variable from one that holds a non-numeric value.
      if (val == null)
         throw new exc_access_error("evalx_eval_sym(...): status of auxiliary variable is unreferenced");
      if (!(val instanceof float_value))
         throw new exc_illegal_type_arg("evalx_eval_num(...): expected type of auxiliary variable is float");
      return ((float_value)val).get_value();
   }

}
