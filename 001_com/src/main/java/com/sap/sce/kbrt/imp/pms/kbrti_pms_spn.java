/*
 * Declares a node of an sp for one object class, with numbered access indexes, a segment and a
 * fixed-layout stream writer.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_gen_oo_class;

import java.io.DataOutputStream;
import java.io.IOException;

public interface kbrti_pms_spn extends kbrti_pms_node {
  public kbrti_pms_sp kbrt_pms_get_sp();

  public kbrti_gen_oo_class kbrt_pms_sp_get_class1();

  public kbrtc_pms_spn_index kbrt_pms_get_access_index(int index);

  public void write_to_stream(DataOutputStream out) throws IOException;

  public kbrti_pms_segment kbrt_pms_get_segment();
}
