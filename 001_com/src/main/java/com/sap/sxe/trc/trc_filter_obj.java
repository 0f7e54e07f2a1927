/*
 * Filter object that matches traceable objects, supplies a database key and class, and accepts
 * data.
 */
package com.sap.sxe.trc;

public interface trc_filter_obj
{
  boolean matches_traceable_obj_p(trc_traceable_obj p_trc_obj);

  String get_db_key();
  String get_db_class();
  void fill_data(String p_data);
}
