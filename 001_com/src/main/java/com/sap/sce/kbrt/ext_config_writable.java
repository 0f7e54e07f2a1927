/*
 * Writable side of ext_configuration: the set_ methods supply the header values its getters read,
 * and the add_ methods build the body from instances, part links, characteristic values and price
 * keys. add_inst declares no exception, while add_part, add_cstic_value and add_price_key each
 * take an existing instance ID and declare exc_not_found.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_not_found;

public interface ext_config_writable extends ext_configuration
{

 public void set_name(String config_name);


  public void set_sce_version(String sce_vers);


  public void set_client(String client);


  public void set_kb_name(String kb_name);


  public void set_kb_version(String kb_vers);


  public void set_kb_build(int kb_build);


  public void set_kb_profile_name(String kb_profile);


  public void set_cfg_info(String cfg_info);


  public void set_language(String language);


  public void set_root_id(Integer root_id);


  public void set_consistency(boolean consistency);


  public void set_completeness(boolean completeness);


  /**
   * Parameters mirror the cfg_ext_inst getters one for one, from get_inst_id to is_complete_p,
   * with quantity and unit passed as strings.
   */
  public void add_inst(Integer inst_id,
                        String obj_type,
                        String class_type,
                        String obj_key,
                        String obj_txt,
                        String author,
                        String quantity,
                        String quantity_unit,
                        boolean consistent_p,
                        boolean complete_p);


  /**
   * Same as the ten-argument form but without quantity_unit.
   */
  public void add_inst(Integer inst_id,
                        String obj_type,
                        String class_type,
                        String obj_key,
                        String obj_txt,
                        String author,
                        String quantity,
                        boolean consistent_p,
                        boolean complete_p);


  /**
   * parent_id and inst_id match cfg_ext_part's get_parent_id and get_inst_id; the read side's
   * get_parts(Integer) selects links by parent.
   */
  public void add_part(Integer parent_id,
                        Integer inst_id,
                        String pos_nr,
                        String obj_type,
                        String class_type,
                        String obj_key,
                        String author,
                        boolean sales_relevant_p)
  throws exc_not_found;


  public void add_cstic_value(Integer inst_id,
                               String charc,
                               String charc_txt,
                               String value,
                               String value_txt,
                               String author)
  throws exc_not_found;


  /**
   * Adds the invisible flag, which cfg_ext_cstic_val reports through is_invisible_p, to the
   * six-argument form.
   */
  public void add_cstic_value(Integer inst_id,
                               String charc,
                               String charc_txt,
                               String value,
                               String value_txt,
                               String author,
                               boolean invisible)
  throws exc_not_found;


  /**
   * Only the double factor is passed; cfg_ext_price_key also offers it as text through
   * getFactorAsChar15.
   */
  public void add_price_key(Integer inst_id,
                             String key,
                             double factor)
  throws exc_not_found;

}
