package com.sap.sce.engine.eval;

/**
 * Term for a procedural instance addition 
 * ($PROC:INST_ADD:XX, value).  
 */
class eval_proc_inst_add_term extends eval_proc_inst_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc inst addition"; }
    /** the type of term */
    public int evalx_term_type() {  
	// This inherits instance assignment staging under its own code.
	return 392; 
    }

} // end eval_proc_inst_add_term
