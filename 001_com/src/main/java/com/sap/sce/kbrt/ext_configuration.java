package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_part_seq_imp;
import com.sap.sxe.sys.exc.exc_not_found;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serializable snapshot of a saved configuration: header data, instances, parts, values and price
 * keys.
 */
public interface ext_configuration extends Serializable
{

  /**
   *  get name of client
   *
   *  @return String name of client
   */
  public String get_client();


  /**
   *  get a name, e.g. of saved config
   *
   *  @return String name
   */
  public String get_name();


  /**
   *  get version of SCE where configuration was saved, e.g. 4.0
   *
   *  @return String version of sce
   */
  public String get_sce_version();



  /**
   *  get name of knowledge base, e.g. PC
   *
   *  @return String name of kb
   */
  public String get_kb_name();


  /**
   *  get name of version of knowledge base, e.g. 001
   *
   *  @return String name of kb version
   */
  public String get_kb_version();


  /**
   *  get build of knowledge base, e.g. 1
   *
   * @return int build
   */
  public int get_kb_build();


  /**
   *  Get name of knowledge base profile.
   *
   *  return <CODE>String</CODE> contains the name of the knowledge base profile.
   */
  public String get_kb_profile_name();


  /**
   *  get some information concerning the configuration
   *  The following values are reserved
   *  DOC_NUMBER - sales order, material master
   *  DOC_ITEM  - sales order item
   *  DOC_VERSION - version of document, e.g. version of material master
   *
   *  @return String cfg_info
   */
  public String get_cfg_info();


  /**
   *  get the language in which the configuration has been saved
   *
   *  @return String language
   */
  public String get_language();


  /**
   * Returns the ID of the configuration instance root
   */
  public Integer get_root_id();

  /**
   *  is the configuration complete (all choice points decided)
   *
   *  @return boolean true if configuration is complete
   */
  public boolean is_complete_p();


  /**
   *  does the configuration have consistent values
   *
   *  @return boolean true if configuration has consistent values
   */
  public boolean is_consistent_p();


  /**
   *  get all instances of the configuration
   *
   *  @return sequence of instances
   */
  public cfg_ext_inst_seq get_insts();

  /**
   * returns an instance with the given instance-Id occurring in this configuration
   * @param inst_id an Integer containing a unique ID
   * @return the configuration instance
   */
  public cfg_ext_inst get_inst(Integer inst_id);


  /**
   *  get all part-of relations of the configuration itself
   *
   *  @return sequence of part-of relations
   */
  public cfg_ext_part_seq get_parts();



  /**
   * Takes the concrete implementation types rather than the interfaces.
   */
  public ArrayList get_non_parts(c_ext_cfg_inst_imp _insts, c_ext_cfg_part_seq_imp _parts);


  /**
   *  get all part-of relations with given instance as parent
   *
   *  @return sequence of part-of relations
   */
  public cfg_ext_part_seq get_parts(Integer inst_id)
  throws exc_not_found;


  /**
   *  get all characteristics values of the complete configuration
   * (all instances)
   *  @return sequence of characteristic values
   */
  public cfg_ext_cstic_val_seq get_cstics_values();


  /**
   * get all characteristic values with given instance ID
   *
   * @return sequence of characteristic values
   */
  public cfg_ext_cstic_val_seq get_cstics_values(Integer inst_id)
  throws exc_not_found;


  /**
   * get all price keys of the complete configuration
   * (all instances)
   * @return sequence of all price keys
   */
  public cfg_ext_price_key_seq get_price_keys();


  /**
   * get all price keys with given instance ID
   *
   * @return sequence of price keys
   */
  public cfg_ext_price_key_seq get_price_keys(Integer inst_id)
  throws exc_not_found;

  public List get_specs(Integer inst_id);


    /**
     * Builds the configuration as an element owned by the given DOM document.
     */
    Element cfg_ext_to_xml_element(Document doc)
      throws IOException;

    String cfg_ext_to_xml_string();

}
