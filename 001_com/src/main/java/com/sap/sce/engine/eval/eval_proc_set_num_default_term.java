package com.sap.sce.engine.eval;

/**
 * Term for a procedural set default num assignment 
 * ($PROC:SET_NUM_DEFAULT:XX, value).  
 */
class eval_proc_set_num_default_term
  extends eval_proc_num_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc set num default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the num assignment.
	return 486; 
    }

} // end eval_proc_set_num_default_term
