/*
 * Read-only list of the additional lines of an output message. The constructor fills it by
 * converting each trcx_input_msg_line into a trc_recorded_msg_line.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.trc.trc_msg_out_lines;

import java.io.Serializable;
import java.util.Enumeration;

public class trc_recorded_msg_lines extends linked_list
  implements trc_msg_out_lines, Serializable
{
  protected trc_recorded_msg_lines(trcx_input_msg_lines p_trc_msg_lines)
  {
    super();
    Enumeration l_e = p_trc_msg_lines.elements();
    int l_i = 1;
    // Lines are taken in the enumeration order of the input list, and each is stored with pushz.
    while (l_e.hasMoreElements()) {
      trcx_input_msg_line l_input_msg_line = (trcx_input_msg_line)l_e.nextElement();
      trc_recorded_msg_line l_recorded_msg_line = new trc_recorded_msg_line(l_input_msg_line);
      pushz(l_recorded_msg_line);
      l_i++;
    }
  }

  public Enumeration elements() {
    return super.elements();
  }
}
