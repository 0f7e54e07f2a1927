package com.sap.sce.engine.eval;

/**
 * Term for a procedural num addition ($PROC:NUM_ADD:XX, value).  
 */
class eval_proc_num_add_term extends eval_proc_num_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc num addition"; }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the num assignment.
	return 390; 
    }

} // end eval_proc_num_add_term
