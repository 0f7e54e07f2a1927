package com.sap.sce.engine.eval;

/**
 * Term for a procedural set default bool assignment 
 * ($PROC:SET_BOOL_DEFAULT:XX, value).  
 */
class eval_proc_set_bool_default_term
  extends eval_proc_bool_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc set bool default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the bool assignment.
	return 485; 
    }



} // end eval_proc_set_bool_default_term
