package com.sap.sce.engine.pms;

import java.io.Serializable;

/** interruption control object identified by an id
  */

public
class pmsc_interrupt_control
  implements Serializable {
  
  /**
   * Fixed at construction; there is no setter.
   */
  private int m_id;
  
  protected
  pmsc_interrupt_control(int id) {
    m_id = id;
  } // ini

  protected
  int
  pmsx_get_ctrl_id() {
    return m_id;
  }
} // pmsc_interrupt_control
