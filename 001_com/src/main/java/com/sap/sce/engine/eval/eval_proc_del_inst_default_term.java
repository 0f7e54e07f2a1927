package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete default instance assignment 
 * ($PROC:DEL_INST_DEFAULT:XX, value).  
 */
class eval_proc_del_inst_default_term
  extends eval_proc_inst_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc del inst default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only this type code distinguishes it from the instance assignment.
	return 744; 
    }
} // end eval_proc_del_inst_default_term
