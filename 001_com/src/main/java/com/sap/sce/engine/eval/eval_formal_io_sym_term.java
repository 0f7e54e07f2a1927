/*
 * Domain-restricting formal argument for symbols, with term type 164.
 */
package com.sap.sce.engine.eval;

class eval_formal_io_sym_term extends eval_formal_io_term {

    public String evalx_term_name() {
        return "formal restrict sym";
    }

    public int evalx_term_type() {
        return 164;
    }

}
