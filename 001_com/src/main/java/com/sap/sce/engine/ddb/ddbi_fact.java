/*
 * Combines the tms fact, ddb_fact, traceable and activation-message roles into the fact type that
 * ddbc_variable stores per facet. In ddbc_variable, ddbx_fact_current_p decides which facts are
 * matched and which bindings ddb_get_properties reports. ddbx_rematch_fact is applied to every
 * fact, and ddbx_get_status is printed in full dumps. Facts also carry hooks for an external
 * reference object and for removing an external justification.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsi_activation_msg;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.trc.trc_traceable_obj;

public interface  ddbi_fact  extends  tmsi_fact,  
                               ddb_fact,   
                               trc_traceable_obj,
                               tmsi_activation_msg {
  
  public ddbc_status              ddbx_get_status();

  public void                     ddbx_process_tms_fact_msg
                                  (ddbc   ddb);

  public void                     ddbx_make_fact_current
                                  (ddbc   ddb);

  public void                     ddbx_delete_fact
                                  (ddbc   ddb);

  /**
   * ddbc_variable uses this to decide which facts get matched and which bindings
   * ddb_get_properties returns; facts that fail it are skipped there.
   */
  public boolean                  ddbx_fact_current_p();

  public boolean                  ddbx_fact_deleted_p();

  public void                     ddbx_justify
                                  (ddbc               ddb, 
                                   explc_owner          owner, 
                                   tmsc_trigger         trigger, 
                                 int                kind);

  public void                     ddbx_match_fact
                                  (ddbc   ddb);

  public void                     ddbx_unmatch_fact
                                  (ddbc   ddb, ddbc_status status);

  /**
   * Reports whether the deletion request was accepted; ddb_del_property returns this value
   * unchanged.
   */
  public boolean                  ddbx_request_fact_del
                                  (ddbc               ddb,
                                   explc_owner          owner);

  public void                     ddbx_del_fact_uncond
                                  (ddbc  ddb);

  public void                     ddbx_trc_msg
                                  (ddbc  ddb, int kind, explc_owner owner);

  public void                     ddbx_trc_msg
                                  (ddbc  ddb, int kind);

  public void                     ddbx_rematch_fact
                                  (ddbc     ddb);

  public void tms_load_fact(cfg_object_input_stream in) throws Exception;

  DdbcExtReference getExtRefObj();
  
  void deleteExternalJustification(ExternalJustification extJust);
}
