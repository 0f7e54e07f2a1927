/*
 * Dependency whose check delegates to the compiled code's evclx_eval_precondition for the given
 * root, parent and self instances. A non-null tracer first records the dependency under the tag
 * PCND with code 751. Any RuntimeException from the evaluation is logged at error severity with
 * the knowledge base and this dependency's toString text, then rethrown unchanged, so the caller
 * still sees the failure.
 */
package com.sap.sce.engine.evcl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sxe.trc.imp.trcc;

//
// evcl_precondition
//
class evcl_precondition extends evcl_dependency
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(evcl_precondition.class.getName());
	
  //
  // c'tor
  //
  evcl_precondition(Integer dep_id, String name, kbrti_internal kb)
  {
    super(dep_id, name, kb);
  }

  //
  // evcl_satisfied_p
  //
  public boolean evcl_satisfied_p(ddbc_inst root,
                                 ddbc_inst parent,
                                 ddbc_inst self,
                                 trcc trc)
  {
    if(trc != null)
      evclx_trc_dependency(trc, "PCND", 751);

    try{
    	return evclx_get_code().evclx_eval_precondition(root, parent, self);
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
    return C_PRECONDITION;
  }

  //
  // toString
  //
  public String toString()
  {
    // Used in the error log text, in the form #[evcl_precondition: <text> Uid(<uid>)].
    return "#[evcl_precondition: " +
           expl_get_text() + " Uid(" +
           get_uid() + ")]";
  }
}
