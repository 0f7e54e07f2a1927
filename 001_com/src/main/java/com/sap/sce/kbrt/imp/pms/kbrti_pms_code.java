/*
 * Declares evaluation code. It reports whether its condition is indexed and which fact indexes and
 * columns it uses, and it saves itself either to a stream or to an int array through shared save
 * data.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.object_with_uid;

import java.io.DataOutputStream;
import java.io.IOException;

public interface kbrti_pms_code extends object_with_uid {
  public void kbrtx_check_has_part(kbrti_pms_dep_in_net dependency);

  public boolean kbrt_eval_indexed_cnd_p();

  public int kbrt_eval_fact_index_1();

  public int kbrt_eval_fact_index_2();

  public int kbrt_eval_fact_col_1();

  public int kbrt_eval_fact_col_2();

  public void kbrt_save_to_blob(DataOutputStream out, kbrti_pms_eval_save_data save_data) throws IOException;

  public int[] kbrt_save_to_int_array(kbrti_pms_eval_save_data save_data);

  public void kbrt_set_uid(int uid);
  
  public boolean isEquivalent(Object obj);
}
