/*
 * Dependency that runs the compiled code's evclx_eval_procedure for the root, parent and self
 * instances with the given explanation owner, and returns its boolean result. A non-null tracer
 * first records it under PROC with code 753. A RuntimeException is logged at error severity with
 * the knowledge base and this procedure's toString text, then rethrown unchanged.
 */
package com.sap.sce.engine.evcl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sxe.trc.imp.trcc;

//
// evcl_procedure
//
class evcl_procedure extends evcl_dependency
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(evcl_procedure.class.getName());
	
	//
  // c'tor
  //
  evcl_procedure(Integer dep_id, String name, kbrti_internal kb)
  {
    super(dep_id, name, kb);
  }

  //
  // evcl_evaluate
  //
  public boolean evcl_evaluate(ddbc_inst root,
                               ddbc_inst parent,
                               ddbc_inst self,
                               explc_owner owner,
                               trcc trc)
  {
    if(trc != null)
      evclx_trc_dependency(trc, "PROC", 753);
    try{
    	return evclx_get_code().evclx_eval_procedure(root, parent, self, owner);
    } catch (RuntimeException ex){
    	String error_text_1 = "SCE for " + kbrtx_get_kb().toString();
        String error_text_2 = " Evaluation of " + toString();
    	logging.traceThrowableT(logging.getSeverityError(), error_text_1 + error_text_2, ex);
    	throw ex;
    }    
  }

  //
  // kbrtx_pms_get_dep_type
  //
  public int kbrtx_pms_get_dep_type()
  {
    // This sets the procedure apart from evcl_precondition, which reports C_PRECONDITION.
    return C_PROCEDURE;
  }

  //
  // toString
  //
  public String toString()
  {
    // Used in the error log text, in the form #[evcl_procedure: <text> Uid(<uid>)].
    return "#[evcl_procedure: " +
           expl_get_text() + " Uid(" +
           get_uid() + ")]";
  }
}
