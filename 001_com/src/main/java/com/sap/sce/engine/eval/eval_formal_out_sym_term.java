/*
 * Output formal argument for symbols, with term type 160.
 */
package com.sap.sce.engine.eval;

class eval_formal_out_sym_term extends eval_formal_out_term {

    public String evalx_term_name() {
        return "formal out sym";
    }

    public int evalx_term_type() {
        return 160;
    }

}
