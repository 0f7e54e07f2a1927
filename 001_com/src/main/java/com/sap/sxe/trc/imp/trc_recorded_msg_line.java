/*
 * Stores the text that trcx_get_msg_line produces at construction, so get_line later returns that
 * fixed string.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.trc.trc_msg_out_line;

import java.io.Serializable;

public class trc_recorded_msg_line implements trc_msg_out_line, Serializable
{
  private String m_text;

  trc_recorded_msg_line(trcx_input_msg_line p_line)
  {
    m_text = p_line.trcx_get_msg_line();
  }

  //------------------------------------------------------------------------
  // trc_msg_out_line-interface methods
  //------------------------------------------------------------------------
  public String get_line() {
    return m_text;
  }

}
