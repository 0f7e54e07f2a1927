/*
 * Output formal argument for numbers, with term type 159.
 */
package com.sap.sce.engine.eval;

class eval_formal_out_num_term extends eval_formal_out_term {

    public String evalx_term_name() {
        return "formal out num";
    }

    public int evalx_term_type() {
        return 159;
    }

}
