package com.sap.sce.engine.eval;

import com.sap.sxe.util.symbol_value;

/** One dynamic binding that is used to hold actual values 
    during the evaluation engine processing.
 */
public abstract class eval_simple_binding_entry extends eval_binding_entry implements eval_value_binding_entry {
    
    /**
     * Package-private, so entries are made only inside the evaluator package.
     */
    eval_simple_binding_entry(symbol_value var_name, int fact_index) {
        super(var_name, fact_index);
    }

}
