/*
 * Collects terms while code is saved. Each saved term yields an int, and the data can be written
 * out, read back as an int array, or reset for another code handle.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.evali_term;

import java.io.DataOutputStream;
import java.io.IOException;

public interface kbrti_pms_eval_save_data {
  public int evalx_save_term(evali_term term);

  void write_to_stream(DataOutputStream out) throws IOException;

  int[] evalx_get_term_data();

  void evalx_reset(eval_code_handle code_handle);
}
