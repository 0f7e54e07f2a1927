package com.sap.sce.engine.eval;

/**
 * Term for a procedural set default instance assignment 
 * ($PROC:SET_INST_DEFAULT:XX, value).  
 */
class eval_proc_set_inst_default_term
  extends eval_proc_inst_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc set inst default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the instance assignment.
	return 488; 
    }
} // end eval_proc_set_inst_default_term
