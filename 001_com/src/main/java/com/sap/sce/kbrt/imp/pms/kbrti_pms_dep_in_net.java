/*
 * Declares a dependency placed in the network. It belongs to a segment, has a type and a priority,
 * keeps variables looked up by symbol name, and loads itself from a stream with a map of eval
 * code.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_dependency_internal;
import com.sap.sxe.util.symbol_value;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

public interface kbrti_pms_dep_in_net extends kbrti_dependency_internal {
  public kbrti_pms_segment kbrt_pms_get_segment();

  public kbrti_pms_variable kbrt_pms_get_var(symbol_value name);

  public int kbrtx_pms_get_dep_type();

  public void kbrtx_pms_add_var(kbrtc_pms_variable var);

  public void kbrtx_load_from_stream(DataInputStream in, Map eval_code_map) throws IOException;
  
  public int kbrt_pms_get_prio();
}
