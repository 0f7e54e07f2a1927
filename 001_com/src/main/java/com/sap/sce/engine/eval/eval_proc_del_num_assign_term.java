package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete num assignment ($PROC:DEL_NUM_ASSIGN:XX, value).  
 */
class eval_proc_del_num_assign_term
  extends eval_proc_num_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del num assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// This inherits the num assignment behaviour and changes only the code.
	return 643; 
    }

} // end eval_proc_del_num_assign_term
