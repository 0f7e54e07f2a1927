package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete inst assignment 
 * ($PROC:DEL_INST_ASSIGN:XX, value).  
 */
class eval_proc_del_inst_assign_term extends eval_proc_inst_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del inst assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// This shares the instance assignment staging under its own code.
	return 645; 
    }

} // end eval_proc_del_inst_assign_term
