/*
 * Holds the context for one evaluation of a dependency: root, parent and self instances, owner,
 * metadata context and the unknown flag that terms read and write as they evaluate. The
 * configuration, the knowledge base and the trace are all reached through the root instance, and a
 * default owner is created lazily on first request.
 */
package com.sap.sce.engine.evcl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.cstic_single_value;

class evcl_evaluator_info extends evali_evaluator_info {
    
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(evcl_evaluator_info.class.getName());
  /**
   * Starts false for each evaluation; terms set and clear it, so callers read it right after each
   * sub-evaluation.
   */
  private boolean m_unknown_p = false;
  private ddb_inst m_root;
  private ddb_inst m_parent;
  private ddb_inst m_self;
  private expl_owner m_owner;
  private expl_owner m_default_owner;
  private Object m_mdata_context;
  
  
  evcl_evaluator_info(ddb_inst root, ddb_inst parent, ddb_inst self, 
                      expl_owner owner, boolean inference_p, Object mdata_context) {
    super(inference_p);
    m_root = root;
    m_parent = parent;
    m_self = self;
    m_owner = owner;
    m_mdata_context = mdata_context;
  }
  
  public trace get_trace_object() {
    return m_root.ddb_get_cfg().cfg_get_trace();
  }
  
  public void evalx_set_unknown() {
    m_unknown_p = true; 
  }
  
  public void evalx_set_known() {
    m_unknown_p = false;
  }
  
  public boolean evalx_unknown_p() {
    return m_unknown_p; 
  }

  public ddb_inst evalx_get_self() {
    return m_self;
  }
  
  public ddb_inst evalx_get_parent() {
    return m_parent;
  }
  
  public ddb_inst evalx_get_root() {
    return m_root;
  }
  
  public expl_owner evalx_get_owner() {
    return m_owner;
  }
 
  public expl_owner evalx_get_default_owner() {
    // Created once and then cached; it needs a non-null m_owner, because the author is taken from
    // it.
    if(m_default_owner == null) {
      tmsc tms = ((ddbc_inst) m_root).ddb_get_ddb().ddb_get_tms();
      m_default_owner = (expl_owner) tms.tms_find_or_create_owner(
        ddbc_kntype.C_DEFAULT, 
        ddbc_segment.C_EMPTY, 
        m_owner.expl_get_author(),
        explc_owner.C_FACTORY);
    }
    return m_default_owner;
  }
  
  public kb evalx_get_kb() {
    return evalx_get_cfg().cfg_get_kb();
  }
  
  public cfg_imp evalx_get_cfg() {
    return (cfg_imp) m_root.ddb_get_cfg();
  }
  
  // raw mdata access:
  protected cstic_single_value evcl_get_mdata(kb_cstic cstic) {
    String[] table_ref = cstic.kb_get_table_ref();
    if(table_ref == null) throw new exc_access_error(
      "Attempted mdata access for non-built-in cstic " + cstic);
    
    String sval = null;
    try { 
    
	    // Only table "STPO" with field "POSNR" or "IDNRK" yields a value, read from the metadata
	    // context as a kb_decomp_item; any other reference leaves sval null, and the method
	    // returns null.
	    if(table_ref[0].equals("STPO")) {
	      kb_decomp_item item = (kb_decomp_item) m_mdata_context;
	      if(table_ref[1].equals("POSNR")) {
	        sval = item.kb_get_pos_number();
	      } else if(table_ref[1].equals("IDNRK")) {
	        sval = item.kb_get_type().kb_get_external_form().kb_get_class_name();
	      }
	    }
    }
    catch (RuntimeException e)
    {
    	// A runtime failure here, such as a metadata context that is null or not a kb_decomp_item,
    	// is logged and also ends in a null result.
    	logging.errorT("evcl_evaluator_info evcl_get_mdata" + e.getMessage());
    }
    
    if(sval == null) return null;
    
    bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
    // The raw string is parsed by the characteristic's type descriptor; for "POSNR" it is the
    // item's position number string.
    return descr.bdt_value_from_string(sval);
  }
}
