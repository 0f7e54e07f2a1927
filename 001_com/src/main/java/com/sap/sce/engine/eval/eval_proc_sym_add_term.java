package com.sap.sce.engine.eval;

/**
 * Term for a procedural symbol addition 
 * ($PROC:SYM_ADD:XX, value).  
 */
class eval_proc_sym_add_term extends eval_proc_sym_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc sym addition"; }
    /** the type of term */
    public int evalx_term_type() {  
	// This inherits the sym assignment staging under its own code.
	return 391; 
    }

} // end eval_proc_sym_add_term
