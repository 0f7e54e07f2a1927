/*
 * Serializable record of one characteristic value of an instance, with texts, author and an
 * invisibility flag.
 */
package com.sap.sce.kbrt;

import java.io.Serializable;

public interface cfg_ext_cstic_val extends Serializable
{
  public Integer get_inst_id();
  public String get_charc();
  public String get_charc_txt();
  public String get_value();
  public String get_value_txt();
  public String get_author();
  public boolean is_invisible_p();
}
