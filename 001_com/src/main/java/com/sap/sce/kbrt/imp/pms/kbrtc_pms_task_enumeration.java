/*
 * Walks the task chain lazily: each nextElement returns the current task and moves on to
 * kbrt_get_next_task, so the walk ends when that returns null.
 */
package com.sap.sce.kbrt.imp.pms;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class kbrtc_pms_task_enumeration implements Enumeration {

  private kbrti_pms_task m_current_task;

  protected kbrtc_pms_task_enumeration(kbrti_pms_task task) {
    m_current_task = task;
  }

  public boolean hasMoreElements() {
    return m_current_task != null;
  }

  public Object nextElement() {
    if (!hasMoreElements())
      throw new NoSuchElementException();

    Object result = m_current_task;
    m_current_task = m_current_task.kbrt_get_next_task();
    return result;
  }

}
