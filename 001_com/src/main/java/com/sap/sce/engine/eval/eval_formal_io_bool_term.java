/*
 * Domain-restricting formal argument for booleans, with term type 165.
 */
package com.sap.sce.engine.eval;

class eval_formal_io_bool_term extends eval_formal_io_term {

    public String evalx_term_name() {
        return "formal restrict bool";
    }

    public int evalx_term_type() {
        return 165;
    }

}
