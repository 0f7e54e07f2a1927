/*
 * Read access to a recorded message: its handle, level, module, number, text and extra lines.
 */
package com.sap.sxe.trc;

public interface trc_msg_out
{
  trc_msg_out_lines get_lines();
  int get_handle();
  int get_level();
  String get_module();
  int get_msgnr();
  String get_line();
}
