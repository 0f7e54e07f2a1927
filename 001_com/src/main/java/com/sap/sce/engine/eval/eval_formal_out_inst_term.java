/*
 * Output formal argument for instances, with term type 162.
 */
package com.sap.sce.engine.eval;

class eval_formal_out_inst_term extends eval_formal_out_term {

    public String evalx_term_name() {
        return "formal out inst";
    }

    public int evalx_term_type() {
        return 162;
    }

}
