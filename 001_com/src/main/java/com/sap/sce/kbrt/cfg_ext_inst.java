/*
 * Serializable read-only record of one configuration instance: ID, object type, class type and
 * key, text, author, quantity and unit as strings, consistency and completeness flags, and its
 * parts, values, price keys and domains.
 */
package com.sap.sce.kbrt;

import java.io.Serializable;

public interface cfg_ext_inst extends Serializable
{
  public Integer get_inst_id();
  public String get_obj_type();
  public String get_class_type();
  public String get_obj_key();
  public String get_obj_txt();
  public String get_author();
  public String get_quantity();
  public String get_quantity_unit();
  public boolean is_consistent_p();
  public boolean is_complete_p();
  public cfg_ext_part_seq get_parts();
  public cfg_ext_cstic_val_seq get_cstics_values();
  public cfg_ext_price_key_seq get_price_keys();
  public cfg_ext_cstic_dom_element_seq get_cstics_domains();
}
