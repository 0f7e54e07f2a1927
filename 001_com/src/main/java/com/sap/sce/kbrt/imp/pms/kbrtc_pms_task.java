/*
 * A control that adds a sequence number to the control base class. kbrt_get_next_task asks the
 * knowledge base for the task that follows this one, and elements walks that chain starting with
 * this task itself.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_internal;

import java.util.Enumeration;

public class kbrtc_pms_task extends kbrtc_pms_control implements kbrti_pms_task {
  private int m_seq_no;

  public kbrtc_pms_task(Integer uid, String name, int seq_no,
                        kbrti_internal kb) {
    super(uid, name, kb);
    m_seq_no = seq_no;
  }
  
  protected kbrtc_pms_task(){
      super();
  }

  public Enumeration elements() {
    return new kbrtc_pms_task_enumeration(this);
  }

  public kbrti_pms_task kbrt_get_next_task() {
    return ((kbrti_internal) get_kb()).kbrtx_get_next_task(this);
  }

  public String toString() {
    return "#[task:" + expl_get_text() + " uid " + get_uid() + " seq_no " +
           m_seq_no + " in KB " +
           ((kbrti_internal) get_kb()).toString() + "]";
  }

  public void clean() {
  }

  public int kbrtx_seq_no() {
    return m_seq_no;
  }

  public int kbrt_get_control_type() {
    // Every task reports the fixed control type 1.
    return 1;
  }
}
