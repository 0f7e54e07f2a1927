/*
 * Evaluates an auxiliary variable as a symbol term of type 317. It returns the stored value object
 * itself once that value is checked to be a symbol_value_imp.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.symbol_value_imp;

//
// Auxiliary binding (symbol)
//
public class eval_aux_var_sym_term
   extends eval_aux_var_term
   implements evali_sym_term, evali_lvar_sym_term
{
   public String evalx_term_name()
   {
      return "auxiliary var (sym) value";
   }

   public int evalx_term_type()
   {
      return 317;
   }

   public symbol_value_imp evalx_eval_sym (evali_evaluator_info info)
   {
      cstic_value val = evalx_get_value(info);
      if (val == null)
         throw new exc_access_error("evalx_eval_sym(...): status of auxiliary variable is unreferenced");
      // The check uses symbol_value_imp, the type this method returns, so the cast below cannot
      // fail. A null value is rejected earlier.
      if (!(val instanceof symbol_value_imp))
         throw new exc_illegal_type_arg("evalx_eval_sym(...): expected type of auxiliary variable is symbol_value_imp");
      return (symbol_value_imp)val;
   }

}
