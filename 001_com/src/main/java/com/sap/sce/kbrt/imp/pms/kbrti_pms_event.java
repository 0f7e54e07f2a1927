/*
 * A control variant that redeclares the node and segment lookups of kbrti_pms_control with the
 * same signatures.
 */
package com.sap.sce.kbrt.imp.pms;

public interface kbrti_pms_event extends kbrti_pms_control {
  public kbrti_pms_dnn kbrt_pms_get_dnn(int index);

  public kbrti_pms_spn kbrt_pms_get_spn(int index);

  public kbrti_pms_segment kbrt_pms_get_segment(Integer uid);
}
