/*
 * Read access to a module name and its paired filter object.
 */
package com.sap.sxe.trc;

public interface trc_mod_obj
{
  String get_module();
  trc_filter_obj get_object();
}
