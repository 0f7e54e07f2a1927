/*
 * Adds reading of the variable's instance and current value, and its name looked up in a binding
 * table, to the settable variable term.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

public interface evali_lvar_non_dom2_term
    extends evali_lvar_non_dom_term
{
    public ddb_inst evalx_get_instance(evali_evaluator_info repr);
    
    public cstic_value evalx_get_value(evali_evaluator_info repr);

    public symbol_value evalx_get_var_name(eval_binding_table binding_table);
}

//
// eof
//
