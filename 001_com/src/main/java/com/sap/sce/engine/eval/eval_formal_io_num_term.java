/*
 * Domain-restricting formal argument for numbers, with term type 163.
 */
package com.sap.sce.engine.eval;

class eval_formal_io_num_term extends eval_formal_io_term {

    public String evalx_term_name() {
        return "formal restrict num";
    }

    public int evalx_term_type() {
        return 163;
    }

}
