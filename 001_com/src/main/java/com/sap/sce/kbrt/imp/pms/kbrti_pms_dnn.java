/*
 * Declares a node with a type code, a terminal flag, left and right predecessors, access indexes,
 * code, patterns and successors. It writes itself to a stream together with shared eval save data.
 */
package com.sap.sce.kbrt.imp.pms;

import java.io.DataOutputStream;
import java.io.IOException;

public interface kbrti_pms_dnn extends kbrti_pms_node {

  /**
   * Type codes fall into two groups: 10 and 11 for the A kinds, and 20 to 25 for the B kinds.
   */
  public static final int C_DNNTYPE_A0 = 10;
  public static final int C_DNNTYPE_A1 = 11;
  public static final int C_DNNTYPE_B0 = 20;
  public static final int C_DNNTYPE_B1 = 21;
  public static final int C_DNNTYPE_B2 = 22;
  public static final int C_DNNTYPE_B3 = 23;
  public static final int C_DNNTYPE_B4 = 24;
  public static final int C_DNNTYPE_B5 = 25;
  public static final int C_TERMINAL_MODULUS = 100;

  public boolean kbrt_pms_dnn_terminal_p();

  public Object kbrt_pms_get_patterns();

  public kbrti_pms_code kbrt_pms_get_code();

  public kbrti_pms_segment kbrt_pms_get_segment();

  public kbrti_pms_node kbrt_pms_get_left_predecessor();

  public kbrti_pms_node kbrt_pms_get_right_predecessor();

  public boolean kbrt_pms_get_idx_cnd_p();

  public kbrtc_pms_index kbrt_pms_get_left_index();

  public kbrtc_pms_index kbrt_pms_get_right_index();

  public int kbrt_pms_get_dnn_type();

  public kbrtc_pms_dnn_index kbrt_pms_get_access_index(int index);

  public void kbrt_pms_set_uid(int uid);

  public void write_to_stream(DataOutputStream out, kbrti_pms_eval_save_data save_data) throws IOException;

  public Object kbrt_pms_dnn_successors();
  
  public kbrti_pms_node getPinSPN(String anchor);
}
