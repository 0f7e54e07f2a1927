package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

//
// Auxiliary variables are bound through entries of the binding
// table, so that assignment terms can modify their values.
// The binding entry is allocated when the term is loaded.
//

public abstract class eval_aux_var_term
   extends eval_term
{
   /**
    * Index into the binding table, assigned once in evalx_load; every get and set goes through it.
    */
   private int m_binding_index;

   /**
    * Loading both creates the binding entry and registers it, so each loaded term owns its own
    * table slot.
    */
   public void evalx_load (evali_load_data load_data)
   {
      // the auxiliary variable is specified as 
      // operand of BDT value type.
      symbol_value var_name = (symbol_value)load_data.evalx_get_op_bdt_value();
      eval_aux_binding_entry binding_entry = evalx_make_binding(var_name);
      m_binding_index = load_data.evalx_add_binding_entry(binding_entry);
   }

   /**
    * Always reports success; the value is stored per evaluator, never in the term itself.
    */
   public boolean evalx_set_value (evali_evaluator_info info, cstic_value value)
   {
      eval_aux_binding_entry binding = (eval_aux_binding_entry)evalx_get_binding(info);
      binding.evalx_set_value((eval_evaluator_info)info, evalx_binding_index(), value);	
      return true;
   }

   /**
    * Auxiliary variables have no default flag, so this does nothing.
    */
   public void evalx_set_default_p (evali_evaluator_info info, boolean flags)
   {
   }

   public cstic_value evalx_get_value (evali_evaluator_info info)
   {
      eval_aux_binding_entry binding = (eval_aux_binding_entry)evalx_get_binding(info);
      return binding.eval_get_value((eval_evaluator_info)info, m_binding_index);
   }

   // Returns the name of the variable
   public symbol_value evalx_get_var_name (eval_binding_table binding_table)
   {
      eval_gen_binding_entry binding = binding_table.evalx_get_binding(m_binding_index);
      return binding.eval_get_var_name();
   }

   /**
    * The name is saved as the uid of a BDT value, the same form evalx_load reads back.
    */
   public void evalx_save_term (eval_save_data save_data, int term_offset)
   {
      // auxiliary variables are represented as BDT values
      eval_binding_table binding_table = save_data.evalx_get_binding_table();
      symbol_value val = evalx_get_var_name(binding_table);
      Integer op = save_data.evalx_get_bdt_value_uid(val);
      save_data.evalx_fill_data(this, term_offset, op.intValue());
   }

   /**
    * Here clients must overwrite the appropriate instance accessor.
    * This could be a null return for e.g., symbol, float or other
    * non ddb_inst typed bindings.
    */
   public ddb_inst evalx_get_instance (evali_evaluator_info info)
   {
      return null;
   }

   private int evalx_binding_index ()
   {
      return m_binding_index;
   }

   // Subclasses should overwrite this method, so that they
   // create their own binding entry objects.
   protected eval_aux_binding_entry evalx_make_binding(symbol_value var_name)
   {
      return new eval_aux_binding_entry(var_name);
   }

   eval_gen_binding_entry evalx_get_binding (evali_evaluator_info info)
   {
      return info.evalx_get_binding_entry(m_binding_index);
   }

  /**
   * Returns NULL for terminal expressions.
   */
   public evali_term eval_chase_arg1()
   {
      return null;
   }

  /**
   * Returns NULL for terminal expressions.
   */
   public evali_term eval_chase_arg2()
   {
      return null;
   }

  /**
   * Prints the variable name to buffer.
   */
   public void eval_print_term (StringBuffer buffer, eval_binding_table binding)
   {
      eval_gen_binding_entry binding_inst = binding.evalx_get_binding(evalx_binding_index());
      buffer.append(binding_inst.eval_get_var_name());
   }

  /**
   * returns NULL when the term doesn't have a correspondent operator string
   */
   public String eval_get_op()
   {
      return null;
   }
}
