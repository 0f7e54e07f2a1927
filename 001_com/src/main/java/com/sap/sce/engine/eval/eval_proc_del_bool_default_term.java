package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete default bool assignment 
 * ($PROC:DEL_BOOL_DEFAULT:XX, value).  
 */
class eval_proc_del_bool_default_term
  extends eval_proc_bool_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc del bool default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// This shares the bool assignment behaviour under its own type code.
	return 741; 
    }
} // end eval_proc_del_bool_default_term
