/*
 * Full knowledge-base interface: on top of base_kb identity data and translation it exposes the
 * model content, namely classes, characteristics, profiles, tables and functions, and the
 * characteristics for instance quantity, pricing and product ID. It also declares lookups keyed by
 * KSML_Line strings that store and return characteristic names.
 */
package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.cleanable;

public interface kb extends base_kb, translatable
{

  /**
   * Gets the language, the knowledge base has been downloaded in.
   * @return the language of translation
   */
  public language kb_language_downloaded();

  public String kb_product_inheritance_class_type();

  public boolean kb_actions_downloaded_p();

  /**
   * Takes the same object type, class type and object key triple that cfg_ext_inst exposes as
   * strings.
   */
  public oo_class_key kb_make_class_key( object_type      obj_type,
                                           String           class_type,
                                           String           obj_key)
     ;


  public oo_class_seq kb_get_oo_classes();


  public kb_cstic_seq kb_get_cstics();


  //--------------------------------KB Profile Stuff -----------------------------------

  public kb_profile_seq kb_get_profiles();
  /**
   * Overload of kb_get_profiles taking an object type and key; kb_get_profile instead takes a
   * product ID.
   */
  public kb_profile_seq kb_get_profiles
                          ( object_type             obj_type,
                            String                    obj_key)
     ;
  public kb_profile kb_get_profile (String product_id);

  //--------------------------------KB Profile Stuff -----------------------------------


  public kb_table kb_get_table (String table_name);


  /**
   * Returns the internal kbrti_function_internal type from the imp package, while kb_get_functions
   * returns a kb_function_seq.
   */
  public kbrti_function_internal kb_get_function (String function_name);


  public kb_function_seq kb_get_functions();

  public kb_table_seq kb_get_tables();

  public boolean kb_has_classical_dep_p();


  public kb_cstic kb_get_inst_qty_cstic();


  public kb_cstic kb_get_pricing_cstic();


  public kb_cstic kb_get_product_id_cstic();


  public read_only_sequence kb_get_table_refs();

  public cleanable kb_get_user_extension();

  /**
   *  Returns the languages which are supported by the knowledge base version.
   *
   * @return   supported languages
   */                                    
  public read_only_sequence kb_get_supported_languages();


  /**
   * Both put methods take a KSML_Line key and a single name, whereas both get methods take a
   * KSML_Line and return a String array.
   */
  public void putCsticValueAndCsticNameInHashMap(String KSML_Line,String csticName);


  public String [] getCsticNameFromHashMap(String KSML_Line);


  public String [] getQuantityCsticNameFromHashMap(String KSML_Line);


  public void putQuantityCsticInHashMap(String KSML_Line,String amount_of_cstic_name);


}
