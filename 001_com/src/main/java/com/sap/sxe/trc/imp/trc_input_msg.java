/*
 * Collects one trace message on the input side: its level, module and traceable object, plus a
 * main text line and, optionally, further indented lines. The constructor always builds the main
 * line at indent 0. add_line creates the extra lines lazily, each with the language stored at
 * construction. The package-private trcx getters expose these parts so that trc_recorded_msg can
 * copy them into an output message.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.language;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_traceable_obj;

import java.io.Serializable;

public class trc_input_msg implements trc_msg_in, Serializable
{
  private int m_level;
  private String m_module;
  private trc_traceable_obj m_object;

  private trcx_input_msg_line m_main_line;
  private trcx_input_msg_lines m_lines;

  private language m_language;

  //--------------------------------------------------------------------------
  // constructor
  //--------------------------------------------------------------------------
  trc_input_msg(int p_level,
                String p_module,
                trc_traceable_obj p_object,
                String p_area,
                int p_msgnr,
                String p_arg1,
                String p_arg2,
                String p_arg3,
                String p_arg4,
                language p_language)
  {
    // m_lines stays null until the first add_line call, so trcx_get_lines returns null for a
    // message that has only its main line.
    m_lines = null;
    m_level = p_level;
    m_module = p_module;
    m_object = p_object;
    m_language = p_language;
    m_main_line = new trcx_input_msg_line(0,p_area,p_msgnr,p_arg1,p_arg2,p_arg3,p_arg4,p_language);
  }

  //--------------------------------------------------------------------------
  // getter-methods
  //--------------------------------------------------------------------------
  int trcx_get_level()
  {
    return m_level;
  }

  String trcx_get_module()
  {
    return m_module;
  }

  trc_traceable_obj trcx_get_object()
  {
    return m_object;
  }

  int trcx_get_msgnr()
  {
    // The message number is read from the main line rather than kept in a separate field.
    return m_main_line.trcx_get_msgnr();
  }

  trcx_input_msg_line trcx_get_main_line()
  {
    return m_main_line;
  }

  trcx_input_msg_lines trcx_get_lines()
  {
    return m_lines;
  }

  //--------------------------------------------------------------------------
  // trace message stuff
  //--------------------------------------------------------------------------
  public void add_line(int p_indent,
                       String p_area,
                       int p_msgnr,
                       String p_arg1,
                       String p_arg2,
                       String p_arg3,
                       String p_arg4)
  {
    if (m_lines == null) {
      m_lines = new trcx_input_msg_lines();
    }
    trcx_input_msg_line l_line = new trcx_input_msg_line(p_indent,p_area,p_msgnr,p_arg1,p_arg2,p_arg3,p_arg4,m_language);
    m_lines.pushz(l_line);
  }
}
