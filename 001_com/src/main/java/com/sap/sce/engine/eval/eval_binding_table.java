package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

//
// A table of variable binding entries.
//

public class eval_binding_table
implements Serializable
{
  private eval_gen_binding_entry m_bindings[];

  eval_binding_table(int table_size)
  {
    m_bindings = new eval_gen_binding_entry[table_size];
  }

  // Returns a binding entry.
  eval_gen_binding_entry evalx_get_binding(int binding_index)
  {
    return m_bindings[binding_index];
  }

  // Returns number of entries in the binding table.
  int evalx_binding_count()
  {
    return m_bindings.length;
  }

  // Modifies a binding entry.
  void evalx_set_binding(eval_gen_binding_entry entry, int binding_index)
  {
    m_bindings[binding_index] = entry;
  }

  // Calls evalx_pre_eval() for each binding entry in the table,
  // in reverse order.
  void evalx_pre_eval(eval_evaluator_info eval_info, ddb_fact f, tmsc_trigger_int trigger)
  {
    int binding_index;
    eval_gen_binding_entry entry;

    for (binding_index = m_bindings.length - 1; binding_index >= 0; --binding_index)
    {
      entry = m_bindings[binding_index];
      entry.evalx_pre_eval(eval_info, binding_index, f, trigger);
    }
  }

  /**
   * Returns the name of the variable bound to the instance argument of a has-part term.
   */
  public symbol_value eval_has_part_var(eval_pred2_has_part_term has_part_term)
  {
    // Retrieve the binding index of the instance argument...
    eval_rvar_inst_term inst_term = has_part_term.evalx_get_instance_term();
    int binding_index = inst_term.evalx_binding_index();
    // ... and get the binding object from it...
    eval_gen_binding_entry   binding_entry = m_bindings[binding_index];
    // return the corresponding variable
    return binding_entry.eval_get_var_name();

  }

}
