package com.sap.sxe.trc;

/**
 * This interface represents input of trace.
 */
public interface trc_msg_in
{
  /**
   * Adds a further line to a trace contribution.
   */
  void add_line(int p_indent,
                String p_area,
                int p_msgnr,
                String p_arg1,
                String p_arg2,
                String p_arg3,
                String p_arg4);
}
