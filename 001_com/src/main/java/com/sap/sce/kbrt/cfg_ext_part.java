/*
 * Serializable part-of link between parent and child instance IDs, with position number, object
 * data, author and sales flag.
 */
package com.sap.sce.kbrt;

import java.io.Serializable;

public interface cfg_ext_part extends Serializable
{

  public Integer get_parent_id();
  public Integer get_inst_id();
  public String get_pos_nr();
  public String get_obj_type();
  public String get_class_type();
  public String get_obj_key();
  public String get_author();
  public boolean is_sales_relevant_p();
}
