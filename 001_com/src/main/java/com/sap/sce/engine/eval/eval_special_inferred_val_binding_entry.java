package com.sap.sce.engine.eval;

import com.sap.sxe.util.symbol_value;

/** One dynamic binding that is used to hold inferred 
    cstic values during the evaluation engine processing.
 */
public class eval_special_inferred_val_binding_entry  extends eval_inferred_value_binding_entry {

    /**
     * inst_column gives which column of the fact holds the instance, and is passed on unchanged.
     */
    eval_special_inferred_val_binding_entry(symbol_value var_name, int fact_index, int inst_column) {
        super(var_name, fact_index, inst_column);
    }
}
