/*
 * Output form of a trace message, built once from a trc_input_msg under a given handle. The
 * constructor copies the level, module, message number and object. It renders the main line to
 * text through trc_recorded_msg_line and converts any extra lines into trc_recorded_msg_lines. The
 * getters then return only these copies.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.trc.trc_msg_out;
import com.sap.sxe.trc.trc_msg_out_lines;

import java.io.Serializable;

public class trc_recorded_msg implements trc_msg_out, Serializable
{
  private int handle;
  protected String module;
  protected int level;
  protected Object object;
  protected int msgnr;
  protected trc_recorded_msg_lines lines;
  protected String text;

  protected trc_recorded_msg(int p_trc_msg_handle,
                             trc_input_msg p_trc_msg)
  {
    handle = p_trc_msg_handle;
    level = p_trc_msg.trcx_get_level();
    module = p_trc_msg.trcx_get_module();
    msgnr = p_trc_msg.trcx_get_msgnr();
    object = p_trc_msg.trcx_get_object();

    // variables for caching
    trcx_input_msg_line l_main_input_line = p_trc_msg.trcx_get_main_line();
    trc_recorded_msg_line l_line = new trc_recorded_msg_line(l_main_input_line);
    text = l_line.get_line();

    if (p_trc_msg.trcx_get_lines() != null) {
      lines = new trc_recorded_msg_lines(p_trc_msg.trcx_get_lines());
    }
    else{
      // Without extra input lines get_lines returns null, so callers must check for null before
      // enumerating.
      lines = null;
    }
  }

  public trc_msg_out_lines get_lines(){
    return lines;
  }

  public int get_handle() {
    return handle;
  }

  public String get_module() {
    return module;
  }

  public int get_level() {
    return level;
  }

  public int get_msgnr() {
    return msgnr;
  }

  public String get_line() {
    return text;
  }
}
