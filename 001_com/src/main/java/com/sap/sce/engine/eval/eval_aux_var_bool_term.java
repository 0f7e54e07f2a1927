/*
 * Evaluates an auxiliary variable as a boolean predicate of term type 318. The inherited
 * evalx_get_value reads the value from the binding's dynamic data, and a boolean_value is
 * unwrapped into its primitive result.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.boolean_value;
import com.sap.sxe.util.cstic_value;

//
// Auxiliary binding (bool)
//
public class eval_aux_var_bool_term
   extends eval_aux_var_term
   implements evali_bool_term, evali_lvar_bool_term
{
   public String evalx_term_name()
   {
      return "auxiliary var (bool) value";
   }

   public int evalx_term_type()
   {
      return 318;
   }

   public boolean evalx_eval_pred (evali_evaluator_info info)
   {
      cstic_value val = evalx_get_value(info);
      // A null value means nothing is stored for the variable yet, so the term fails rather than
      // defaulting to false.
      if (val == null)
         throw new exc_access_error("evalx_eval_bool(...): status of auxiliary variable is unreferenced");
      if (!(val instanceof boolean_value))
         throw new exc_illegal_type_arg("evalx_eval_pred(...): expected type of auxiliary variable is float");
      return ((boolean_value)val).get_value();
   }

}
