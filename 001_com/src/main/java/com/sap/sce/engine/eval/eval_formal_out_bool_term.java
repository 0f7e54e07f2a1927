/*
 * Output formal argument for booleans, with term type 161.
 */
package com.sap.sce.engine.eval;

class eval_formal_out_bool_term extends eval_formal_out_term {

    public String evalx_term_name() {
        return "formal out bool";
    }

    public int evalx_term_type() {
        return 161;
    }

}
