/*
 * Formal output term for booleans that stores the returned binding into its variable and then
 * flags the stored value as a default.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

class eval_formal_default_bool_term extends eval_formal_out_term {

    public String evalx_term_name() {
        return "formal out bool";
    }

    public int evalx_term_type() {
        return 168;
    }


    protected void evalx_store_result_pair(evali_evaluator_info info,
                                           binding b) {
        // The binding must be a cstic_value, or the cast fails.
        evalx_get_lvar().evalx_set_value(info, (cstic_value) b);
        evalx_get_lvar().evalx_set_default_p(info, true);
    }

}
