/*
 * Declares a pattern, as an author, that ties a dependency, a dnn and code to a rule number, a
 * priority and an owner, and writes itself with shared eval save data.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sxe.tms.tmsi_author;

import java.io.DataOutputStream;
import java.io.IOException;

public interface kbrti_pms_pattern extends tmsi_author {
  public void clean();
  
  public kbrti_pms_dep_in_net kbrt_pms_get_dependency();

  public kbrti_pms_dnn kbrt_pms_get_dnn();

  public int kbrt_pms_get_rule_number();

  public kbrti_pms_code kbrt_pms_get_code();

  public int kbrt_pms_get_priority();

  public kbrti_pms_owner kbrt_pms_get_owner();

  public void write_to_stream(DataOutputStream out, kbrti_pms_eval_save_data save_data) throws IOException;
}
