package com.sap.sxe.trc;

/**
 * A single line of a trace contribution
 */
public interface trc_msg_out_line
{
  /**
   * Already rendered text, so no further lookup is needed when reading.
   */
  String get_line();
}
