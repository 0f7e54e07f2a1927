package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

//
// The value of the variable is not kept in this object but
// in the dynamic data of the evaluation context.
//

/**
 * This class represents a variable binding to the value object of an auxiliary variable.
 *
 *@exclude
 */
public class eval_aux_binding_entry 
   extends eval_gen_binding_entry
   implements Serializable
{
   /**
    * An auxiliary binding keeps one value, always in slot 0 of its dynamic data.
    */
   private static final int c_val_index = 0;

   //
   // Creates a binding entry for the named auxiliary variable.
   //
   public eval_aux_binding_entry (symbol_value varname)
   {
      m_var_name = varname;
   }

   /**
    * No-op.
    */
   void evalx_pre_eval (eval_evaluator_info eval_info, int binding_index, ddb_fact f, tmsc_trigger_int trigger)
   {
   }

   /**
    * Returns the current value of the variable.
    */
   public cstic_value eval_get_value (eval_evaluator_info info, int binding_index)
   {
      // Returns null when nothing has been assigned yet; the typed terms turn that into an access
      // error.
      return (cstic_value)info.evalx_get_dyn_data(binding_index, c_val_index);
   }

  /**
   * Sets the current value of the variable.
   */
   void evalx_set_value (eval_evaluator_info info, int binding_index, cstic_value value)
   {
      info.evalx_set_dyn_data(binding_index, c_val_index, value);
   }


}
