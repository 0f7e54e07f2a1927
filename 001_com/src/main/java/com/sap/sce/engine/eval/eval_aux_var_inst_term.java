/*
 * Evaluates an auxiliary variable as an instance term of type 319. The value fetched through the
 * binding entry must itself be a ddb_inst, and it is returned by a plain cast.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.cstic_value;

//
// Auxiliary binding (instance)
//
public class eval_aux_var_inst_term
   extends eval_aux_var_term
   implements evali_inst_term, evali_lvar_inst_term
{
   public String evalx_term_name()
   {
      return "auxiliary var (inst) value";
   }

   public int evalx_term_type()
   {
      return 319;
   }

   public ddb_inst evalx_eval_inst (evali_evaluator_info info)
   {
      cstic_value val = evalx_get_value(info);
      // An unset variable raises an access error, while a non-instance value raises a type error.
      if (val == null)
         throw new exc_access_error("evalx_eval_inst(...): status of auxiliary variable is unreferenced");
      if (!(val instanceof ddb_inst))
         throw new exc_illegal_type_arg("evalx_eval_num(...): expected type of auxiliary variable is float");
      return (ddb_inst)val;
   }

}
