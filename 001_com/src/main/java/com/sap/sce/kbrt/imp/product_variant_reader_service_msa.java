/*
 * Reads product variants (stored configurations) for one product, or for every product of a KMAT,
 * from database tables and assembles them into a case sequence. Both public loaders first query
 * the SMOMARA mapping table for the KMAT id or the product ids and their quantity units. They then
 * read matching header rows from SMOCUCFG and turn each row into a c_ext_cfg_imp. set_instances
 * fills that configuration with SMOCUINS instances, and set_cfg_ext_parts, set_cstic_values and
 * set_price_keys add its part-of, characteristic value and pricing rows, all selected by the
 * configuration's name. Every query comes from kbrtx_create_client_query, which puts the client
 * restriction in the last slot so callers fill only the leading slots.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sce.kbrt.i_case_seq;
import com.sap.sxe.Environment;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class reads the product variants of a KMAT from the database by using the MSA structures.
 */

public class product_variant_reader_service_msa implements product_variant_reader_service
{

  // column names for the tables SMOMARA to store the product information
  private static final String C_CLIENT ="MANDT";

  /**
   * Mapping table that links a product id, optionally per logical system, to its KMAT id and
   * quantity unit.
   */
  private static final String C_MARA_TABLE_NAME ="SMOMARA";

  private static final String C_MARA_LOGSYS ="LOGSYS";

  /**
   * Product id column; it filters the lookup in load_cases and is the first projected column in
   * load_cases_of_kmat.
   */
  private static final String C_MARA_PRODUCT_ID="MATNRLNG";

  /**
   * KMAT id column; it is returned by the lookup in load_cases and is the filter in
   * load_cases_of_kmat.
   */
  private static final String C_MARA_KMAT_ID="SATNR"; 

  /**
   * Unit column; its value is handed to every instance read for the product's configurations.
   */
  private static final String C_MARA_MEINS ="MEINS";


  // column names for the tables SMOCUCFG to store the header information
  private static final String C_CB_HEADER_TABLE_NAME ="SMOCUCFG";

  private static final String C_CB_HEADER_CLIENT ="MANDT";

  /**
   * Configuration key column; the same column name is also the filter for the instance, part-of,
   * value and pricing tables.
   */
  private static final String C_CB_HEADER_SFACUCFG="SFACUCFG";

  private static final String C_CB_HEADER_CONFIG_ID="CONFIG_ID";

  private static final String C_CB_HEADER_ROOT_ID="ROOT_ID";

  private static final String C_CB_HEADER_SCE="SCE";

  private static final String C_CB_HEADER_CONSIST="CONSIST";

  private static final String C_CB_HEADER_COMPLETE="COMPLETE";

  private static final String C_CB_HEADER_SPRAS="SPRAS";

  private static final String C_CB_HEADER_PROFNAM="PROFNAM";

  private static final String C_CB_HEADER_KBBUILD="KBBUILD";

  private static final String C_CB_HEADER_KBNAME="KBNAME";

  private static final String C_CB_HEADER_KBVERS="KBVERS";

  private static final String C_CB_HEADER_SCEVERS="SCEVERS";

  /**
   * Product id column of the header table; both loaders filter on it, and load_cases_of_kmat also
   * projects it last to map each header row back to its product.
   */
  private static final String C_CB_HEADER_MATNR="MATNR";

  private static final String C_CB_HEADER_CFGINFO="CFGINFO";


  // column names for the tables SMOCUINS to store the instance information
  private static final String C_CB_INSTANCES_TABLE_NAME="SMOCUINS";

  private static final String C_CB_INSTANCES_SFACUCFG="SFACUCFG";  

  private static final String C_CB_INSTANCES_INST_ID="INST_ID";

  private static final String C_CB_INSTANCES_OBJ_TYPE="OBJ_TYPE";

  private static final String C_CB_INSTANCES_CLASS_TYPE="CLASS_TYPE";

  private static final String C_CB_INSTANCES_OBJ_KEY="OBJ_KEY";

  private static final String C_CB_INSTANCES_OBJ_TXT="OBJ_TXT";

  private static final String C_CB_INSTANCES_QUANTITY="QUANTITY";

  private static final String C_CB_INSTANCES_AUTHOR="AUTHOR";

  private static final String C_CB_INSTANCES_CONFIG_ID="CONFIG_ID";

  private static final String C_CB_INSTANCES_CONSIST="CONSIST";

  private static final String C_CB_INSTANCES_COMPLETE="COMPLETE";


  // column names for the tables SMOCUPRT to store the relation information
  private static final String C_CB_PARTOF_TABLE_NAME="SMOCUPRT";

  private static final String C_CB_PARTOF_SFACUCFG="SFACUCFG";  

  /**
   * Read as a boolean char and stored as the sales relevance flag of each part.
   */
  private static final String C_CB_PARTOF_SRELEV="SRELEV";  

  private static final String C_CB_PARTOF_PARENT_ID="PARENT_ID";

  private static final String C_CB_PARTOF_INST_ID="INST_ID";

  private static final String C_CB_PARTOF_NO="PART_OF_NO";

  private static final String C_CB_PARTOF_OBJ_TYPE="OBJ_TYPE";

  private static final String C_CB_PARTOF_CLASS_TYPE="CLASS_TYPE";

  private static final String C_CB_PARTOF_OBJ_KEY="OBJ_KEY";

  private static final String C_CB_PARTOF_AUTHOR="AUTHOR";


  // column names for the tables SMOCUVAL to store the cstic information
  private static final String C_CB_VALUES_TABLE_NAME="SMOCUVAL";

  private static final String C_CB_VALUES_SFACUCFG="SFACUCFG";  

  private static final String C_CB_VALUES_INST_ID="INST_ID";

  private static final String C_CB_VALUES_CHARC="CHARC";

  private static final String C_CB_VALUES_CHARC_TXT="CHARC_TXT";

  /**
   * Characteristic value column, projected at index 3 in read_cstic_values.
   */
  private static final String C_CB_VALUES_VALUE="VALUE_";

  private static final String C_CB_VALUES_VALUE_TXT="VALUE_TXT";

  private static final String C_CB_VALUES_AUTHOR="AUTHOR";


  // column names for the tables SMOCUVARC to store the pricing information
  private static final String C_CB_PRICING_TABLE_NAME="SMOCUVARC";

  private static final String C_CB_PRICING_SFACUCFG="SFACUCFG";

  private static final String C_CB_PRICING_INST_ID="INST_ID";

  /**
   * Pricing key column, read at index 1 and stored as the key of each price entry.
   */
  private static final String C_CB_PRICING_VALUEEX="VALUEX";

  /**
   * Pricing factor column, parsed as a double in read_price_keys.
   */
  private static final String C_CB_PRICING_FACTOR="FACTOR";


  /**
   * Load all product variants related to (KMATId, product id) from database and return them. The
   * method tries to get configurations that are valid in the system with the logical system name
   * <i> logsys </i>. If it fails, it returns the emtpy case sequence without any configurations.
   * 
   * If logsys is == "", the logical system name is ignored (it is assumed that the product id is
   * unique).
   * 
   * The type parameter is not implemented and will be ignored.
   */
  public i_case_seq load_cases(String logsys, String product_id, String type)
  {
    // The sequence is returned only if at least one header row exists; otherwise the shared
    // C_EMPTY sequence is returned instead.
    c_case_seq_imp cases=new c_case_seq_imp();
    String kmat_id=null;
    String quantity_unit=null;

    // search kmat id and quantity unit for product in mapping table MARA
    // use key (mandant, logical system name, product id)
    sys_query_pair[] mat_query=null;
    // A null or empty logsys drops the logical system filter. With logsys the query is [logsys,
    // product id, client] (size 3); without it, it is [product id, client] (size 2).
    if (logsys != null && !logsys.equals("")) {
      mat_query=kbrtx_create_client_query(3);
      mat_query[0]=new sys_query_pair(C_MARA_LOGSYS,logsys);
      mat_query[1]=new sys_query_pair(C_MARA_PRODUCT_ID,product_id);
    }
    else {
      mat_query=kbrtx_create_client_query(2);
      mat_query[0]=new sys_query_pair(C_MARA_PRODUCT_ID,product_id);
    }
    // Projection order fixes the read indexes below: 0 is the KMAT id and 1 is the unit.
    String[] mat_projection=new String[] { C_MARA_KMAT_ID, C_MARA_MEINS };
    res mat_result=Environment.get_db().db_read_table(C_MARA_TABLE_NAME,mat_query,mat_projection);
    Hashtable quantity_units=null;
    // Without a mapping row no configuration is read at all and C_EMPTY is returned.
    if (! res.db_empty_results_p(mat_result)) {
      quantity_units=new Hashtable();
      kmat_id=mat_result.db_get_row_element_string(0);
      quantity_unit=mat_result.db_get_row_element_string(1); 
      // Only this one product's unit is stored, and it is applied to the instances of every header
      // row found below.
      quantity_units.put(product_id,quantity_unit);
      // A second mapping row means the key was not unique, so loading stops with
      // exc_inconsistent_database instead of picking one row.
      if (mat_result.db_next_row_p()) 
        throw new exc_inconsistent_database("More than one product for logsys "+logsys+
                                            ", product id "+product_id+
                                            " exists in database table MARA!");
      mat_result.db_finish();
    }
    else
      return c_case_seq_imp.C_EMPTY;

    // read the header information
    sys_query_pair[] query=kbrtx_create_client_query(2);
    // The header lookup filters on product id and client only, so logsys plays no part from here
    // on.
    query[0]=new sys_query_pair(C_CB_HEADER_MATNR,product_id);

    // Rows are read by position, so this order must match the indexes below: 0 client, 1
    // configuration key, 3 root id, 4 SCE version, 5 and 6 the consistent and complete flags, 7
    // language, 8 profile, 9 KB build, 10 KB name, 11 KB version.
    String[] projection=new String[] { C_CB_HEADER_CLIENT, C_CB_HEADER_SFACUCFG, 
                                       C_CB_HEADER_CONFIG_ID, C_CB_HEADER_ROOT_ID, C_CB_HEADER_SCE, 
                                       C_CB_HEADER_CONSIST, C_CB_HEADER_COMPLETE, C_CB_HEADER_SPRAS,
                                       C_CB_HEADER_PROFNAM, C_CB_HEADER_KBBUILD, 
                                       C_CB_HEADER_KBNAME, C_CB_HEADER_KBVERS, C_CB_HEADER_SCEVERS, 
                                       C_CB_HEADER_CFGINFO };

    res header_result=Environment.get_db().db_read_table(C_CB_HEADER_TABLE_NAME,query,projection);
    if (! res.db_empty_results_p(header_result)) {
      do {
        String client=header_result.db_get_row_element_string(0);
        String key=header_result.db_get_row_element_string(1);
        // A root id that is not an integer throws NumberFormatException here, and unlike the KB
        // build it is not caught, so it leaves load_cases.
        Integer root_id=new Integer(header_result.db_get_row_element_string(3));
        String sce_version=header_result.db_get_row_element_string(4);
        boolean consistent=new Boolean(header_result.db_get_row_element_boolChar(5)).booleanValue();
        boolean complete=new Boolean(header_result.db_get_row_element_boolChar(6)).booleanValue();
        String lang=header_result.db_get_row_element_string(7);
        String kb_profile=header_result.db_get_row_element_string(8);
        // The KB build defaults to 0: an empty or non-numeric column, for example "" or "x1",
        // throws NumberFormatException, which is swallowed, while "0042" gives 42.
        int kb_build=0;
        try {
          kb_build=new Integer(header_result.db_get_row_element_string_no_nulls(9)).intValue();
        } catch (NumberFormatException ne) {}
        String kb_name=header_result.db_get_row_element_string(10);
        String kb_vers=header_result.db_get_row_element_string(11);

        // create a new configuration
        c_ext_cfg_imp current_config=new c_ext_cfg_imp(key,sce_version,client,kb_name,kb_vers,
                                                       kb_build,kb_profile,lang,root_id,consistent,
                                                       complete);
        // set the instance table for this configuration
        set_instances(current_config, (String)quantity_units.get(product_id));
        // construct a new case
        c_case_imp current_case=new c_case_imp(product_id,kmat_id,new SAPDate(1900,1,1),
                                               new SAPDate(9999,12,31),current_config);
        // push the case onto the sequence
        cases.push(product_id,current_case);

      } while (header_result.db_next_row_p()); // end of loop over table SMOCUCFG
      // The result is finished only after the loop has passed the last row.
      header_result.db_finish();
      return cases;
    }
    else
      return c_case_seq_imp.C_EMPTY;
  } // end load_cases


  /**
   * Load all product variants belonging to KMAT id <i>kmat_id</i> from database that are valid in
   * the system with the logical system name <i> logsys </i>. If it fails, it returns the emtpy case
   * sequence without any configurations. The method ignores the type parameter.
   */
  public i_case_seq load_cases_of_kmat(String logsys, String kmat_id, String type)
  {
    // Returned only when the mapping lookup finds rows; otherwise C_EMPTY is returned.
    c_case_seq_imp cases=new c_case_seq_imp();

    sys_query_pair[] mat_query=null;
    // search related products in mapping table MARA
    // use key (mandant, logical system name, kmat id)
    if (logsys != null && !logsys.equals("")) {
      mat_query=kbrtx_create_client_query(3);
      mat_query[0]=new sys_query_pair(C_MARA_LOGSYS,logsys);
      mat_query[1]=new sys_query_pair(C_MARA_KMAT_ID,kmat_id);
    }
    else {
      mat_query=kbrtx_create_client_query(2);
      mat_query[0]=new sys_query_pair(C_MARA_KMAT_ID,kmat_id);
    }
    // Index 0 is the product id and index 1 its unit.
    String[] mat_projection=new String[] { C_MARA_PRODUCT_ID, C_MARA_MEINS };
    res mat_result=Environment.get_db().db_read_table(C_MARA_TABLE_NAME,mat_query,mat_projection);
    ArrayList product_ids=null;
    Hashtable quantity_units=null;
    if (! res.db_empty_results_p(mat_result)) {
      product_ids=new ArrayList();
      quantity_units=new Hashtable();
      // Collects every product of the KMAT. If a product id repeats, it is listed twice and its
      // later unit overwrites the earlier one in the map.
      do {
        String product_id=mat_result.db_get_row_element_string(0);
        String quantity_unit=mat_result.db_get_row_element_string(1);
        product_ids.add(product_id);
        quantity_units.put(product_id,quantity_unit);
      } while (mat_result.db_next_row_p()); 
      mat_result.db_finish();
      // The do-while always adds at least one id, so this branch runs whenever the mapping lookup
      // returned rows.
      if (product_ids.size()>0) {
        String[] a_product_ids=new String[product_ids.size()];
        product_ids.toArray(a_product_ids);

        // read the header information
        sys_query_pair[] header_query=kbrtx_create_client_query(2);
        // The query pair is given the whole id array instead of a single id, so one header read
        // covers all products of the KMAT.
        header_query[0]=new sys_query_pair(C_CB_HEADER_MATNR,a_product_ids);
        
        // Same order as in load_cases, with the product id appended at index 14 so each header row
        // can be tied to its product.
        String[] projection=new String[] { C_CB_HEADER_CLIENT, C_CB_HEADER_SFACUCFG, 
                                           C_CB_HEADER_CONFIG_ID, C_CB_HEADER_ROOT_ID, 
                                           C_CB_HEADER_SCE, 
                                           C_CB_HEADER_CONSIST, C_CB_HEADER_COMPLETE, 
                                           C_CB_HEADER_SPRAS, C_CB_HEADER_PROFNAM, 
                                           C_CB_HEADER_KBBUILD, C_CB_HEADER_KBNAME, 
                                           C_CB_HEADER_KBVERS, C_CB_HEADER_SCEVERS,
                                           C_CB_HEADER_CFGINFO, C_CB_HEADER_MATNR };
        res header_result=Environment.get_db().db_read_table(C_CB_HEADER_TABLE_NAME,header_query,
                                                             projection);
        // Mapping rows without any header row still give C_EMPTY, not the empty sequence created
        // above.
        if (res.db_empty_results_p(header_result))
          return c_case_seq_imp.C_EMPTY;
        do {
          String client=header_result.db_get_row_element_string(0);
          String key=header_result.db_get_row_element_string(1);
          Integer root_id=new Integer(header_result.db_get_row_element_string(3));
          String sce_version=header_result.db_get_row_element_string(4);
          boolean consistent=new Boolean(header_result.
                                         db_get_row_element_boolChar(5)).booleanValue();
          boolean complete=new Boolean(header_result.
                                       db_get_row_element_boolChar(6)).booleanValue();
          String lang=header_result.db_get_row_element_string(7);
          String kb_profile=header_result.db_get_row_element_string(8);
          int kb_build=0;
          try {
            kb_build=new Integer(header_result.db_get_row_element_string_no_nulls(9)).intValue();
          } catch (NumberFormatException ne) {}
          String kb_name=header_result.db_get_row_element_string(10);
          String kb_vers=header_result.db_get_row_element_string(11);
          // The product id from the row selects the unit from the map and becomes the case key; a
          // product missing from the map gives a null unit.
          String product_id=header_result.db_get_row_element_string(14);

          // create a new configuration
          c_ext_cfg_imp current_config=new c_ext_cfg_imp(key,sce_version,client,kb_name,kb_vers,
                                                         kb_build,kb_profile,lang,root_id,
                                                         consistent,complete);

          // set the instance table for this configuration
          set_instances(current_config,(String)quantity_units.get(product_id));

          // construct a new case
          c_case_imp current_case=new c_case_imp(product_id,kmat_id,new SAPDate(0,0,0),
                                                 new SAPDate(0,0,0),current_config);

          // push the case onto the sequence
          cases.push(product_id,current_case);
        } while (header_result.db_next_row_p()); // end of loop over table SMOCUCFG
        header_result.db_finish();
      } 
      return cases;
    }
    else
      return c_case_seq_imp.C_EMPTY;
  } // end load_cases_of_kmat


  /**
   * Builds a query array of query_count slots whose last slot restricts to
   * Environment.get_client(). For example, 3 gives [empty, empty, client], and the caller fills
   * slots 0 and 1. A count of 0 would index -1 and throw.
   */
  private sys_query_pair[] kbrtx_create_client_query(int query_count)
  {
    sys_query_pair[] query = new sys_query_pair[query_count];
    query[query_count-1] =     
      new sys_query_pair(C_CLIENT, Environment.get_client());      
    return query; 
  }


  /**
   * Fills a configuration in a fixed order: instances first, then part-of relations,
   * characteristic values and price keys, each read by the configuration's name.
   */
  private void set_instances(c_ext_cfg_imp config, String quantity_unit)
  {
    //read the instances from sce table to set instances
    cfg_ext_inst_seq insts = read_instances(config.get_name(), quantity_unit);
    // push the instances into the config
    Enumeration e = insts.elements();
    // Copies each instance field by field into the configuration through add_inst.
    while (e.hasMoreElements()) {
      cfg_ext_inst current_inst = (cfg_ext_inst) e.nextElement();
      config.add_inst(current_inst.get_inst_id(), current_inst.get_obj_type(),
                      current_inst.get_class_type(), current_inst.get_obj_key(),
                      current_inst.get_obj_txt(), current_inst.get_author(),
                      current_inst.get_quantity(),  
                      current_inst.get_quantity_unit(),
                      current_inst.is_consistent_p(), current_inst.is_complete_p());
    }
    // read the part_of relationships from sce table to set relation table
    set_cfg_ext_parts(config);
    // read the charcteristic values from sce table to set cstic table
    set_cstic_values(config);
    //read the price keys from sce table to set price keys
    set_price_keys(config);
  }


  /**
   * Reads every SMOCUINS row of one configuration; any failure, including a database error or a
   * bad number, is rethrown as exc_inconsistent_database.
   */
  private cfg_ext_inst_seq read_instances(String config_name, String quantity_unit) 
  {
    try {
      c_ext_cfg_inst_seq_imp instances=new c_ext_cfg_inst_seq_imp();
      sys_query_pair[] query = kbrtx_create_client_query(2);
      query[0]=new sys_query_pair(C_CB_INSTANCES_SFACUCFG,config_name);

      // Read by position: 0 configuration id, 1 instance id, 2 to 5 object type, class type, key
      // and text, 6 quantity (kept as a string), 7 author, 8 and 9 the consistent and complete
      // flags.
      String[] projection=new String[] { C_CB_INSTANCES_CONFIG_ID, C_CB_INSTANCES_INST_ID, 
                                         C_CB_INSTANCES_OBJ_TYPE, C_CB_INSTANCES_CLASS_TYPE,
                                         C_CB_INSTANCES_OBJ_KEY, C_CB_INSTANCES_OBJ_TXT, 
                                         C_CB_INSTANCES_QUANTITY, C_CB_INSTANCES_AUTHOR, 
                                         C_CB_INSTANCES_CONSIST, C_CB_INSTANCES_COMPLETE };
      res result=Environment.get_db().db_read_table(C_CB_INSTANCES_TABLE_NAME,query,projection);
      if (! res.db_empty_results_p(result)) {
        do {
          String config_id=result.db_get_row_element_string(0);
          String inst_id=result.db_get_row_element_string(1);
          String obj_type=result.db_get_row_element_string(2);
          String class_type=result.db_get_row_element_string(3);
          String obj_key=result.db_get_row_element_string(4);
          String obj_txt=result.db_get_row_element_string(5);
          String quantity=result.db_get_row_element_string(6);
          // Only the author is read with the no-nulls variant; the other columns are passed on as
          // returned.
          String author=result.db_get_row_element_string_no_nulls(7);
          boolean consist=new Boolean(result.db_get_row_element_boolChar(8)).booleanValue();
          boolean complete=new Boolean(result.db_get_row_element_boolChar(9)).booleanValue();

          // The instance id must be an integer; "12" becomes 12, while a non-numeric id throws
          // NumberFormatException, which the catch below converts.
          c_ext_cfg_inst_imp current_instance=
            new c_ext_cfg_inst_imp(new Integer(inst_id),obj_type,class_type,obj_key,
                                   obj_txt,author,quantity,quantity_unit,consist,complete);
          // Each instance is pushed under the configuration id taken from its own row.
          instances.push(config_id,current_instance);
        } while (result.db_next_row_p()); // end of loop
        result.db_finish();
        return instances;
      }
      else
        return c_ext_cfg_inst_seq_imp.C_EMPTY;
    }
    catch (Exception e) {
      // The message is the table name plus the caught exception's text, for example "SMOCUINS
      // java.lang.NumberFormatException: ...".
      throw new exc_inconsistent_database(C_CB_INSTANCES_TABLE_NAME+" "+e);
    }
  }


  /**
   * Reads every SMOCUVAL row of one configuration into a value sequence; failures become
   * exc_inconsistent_database naming the table.
   */
  private cfg_ext_cstic_val_seq read_cstic_values(String config_name) 
  {
    try {
      c_ext_cfg_cstic_val_seq_imp cstic_values=new c_ext_cfg_cstic_val_seq_imp();
      sys_query_pair[] query = kbrtx_create_client_query(2);
      query[0]=new sys_query_pair(C_CB_VALUES_SFACUCFG,config_name);

      // Read by position: 0 instance id, 1 characteristic, 2 its text, 3 value, 4 value text, 5
      // author.
      String[] projection=new String[] { C_CB_VALUES_INST_ID, C_CB_VALUES_CHARC, 
                                         C_CB_VALUES_CHARC_TXT, C_CB_VALUES_VALUE, 
                                         C_CB_VALUES_VALUE_TXT, C_CB_VALUES_AUTHOR };
      res result=Environment.get_db().db_read_table(C_CB_VALUES_TABLE_NAME,query,projection);
      if (! res.db_empty_results_p(result)) {
        do {
          String inst_id=result.db_get_row_element_string(0);
          String charc=result.db_get_row_element_string(1);
          String char_txt=result.db_get_row_element_string(2);
          String value=result.db_get_row_element_string(3);
          String value_txt=result.db_get_row_element_string(4);
          String author=result.db_get_row_element_string(5);

          // The instance id is parsed as an integer; a non-numeric id throws and is converted at
          // the catch below.
          c_ext_cfg_cstic_val_imp current_value=
            new c_ext_cfg_cstic_val_imp(new Integer(inst_id),charc,char_txt,value,
                                        value_txt,author);
          cstic_values.push(current_value);
        } while (result.db_next_row_p()); // end of loop
        result.db_finish();
        return cstic_values;
      }
      else
        return c_ext_cfg_cstic_val_seq_imp.C_EMPTY;
    }
    catch (Exception e) {
      throw new exc_inconsistent_database(C_CB_VALUES_TABLE_NAME+" "+e);
    }
  }


  /**
   * Reads every SMOCUPRT part-of row of one configuration; failures become
   * exc_inconsistent_database naming the table.
   */
  private cfg_ext_part_seq read_cfg_ext_parts(String config_name) 
  {
    try {
      c_ext_cfg_part_seq_imp parts=new c_ext_cfg_part_seq_imp();
      sys_query_pair[] query = kbrtx_create_client_query(2);
      query[0]=new sys_query_pair(C_CB_PARTOF_SFACUCFG,config_name);

      // Read by position: 0 parent id, 1 instance id, 2 part-of number, 3 to 5 object type, class
      // type and key, 6 author, 7 the sales relevance flag.
      String[] projection=new String[] { C_CB_PARTOF_PARENT_ID, C_CB_PARTOF_INST_ID, 
                                         C_CB_PARTOF_NO, C_CB_PARTOF_OBJ_TYPE, 
                                         C_CB_PARTOF_CLASS_TYPE, C_CB_PARTOF_OBJ_KEY, 
                                         C_CB_PARTOF_AUTHOR, C_CB_PARTOF_SRELEV };
      res result=Environment.get_db().db_read_table(C_CB_PARTOF_TABLE_NAME,query,projection);
      if (! res.db_empty_results_p(result)) {
        do {
          String parent_id=result.db_get_row_element_string(0);
          String inst_id=result.db_get_row_element_string(1);
          String partof_no=result.db_get_row_element_string(2);
          String obj_type=result.db_get_row_element_string(3);
          String class_type=result.db_get_row_element_string(4);
          String obj_key=result.db_get_row_element_string(5);
          String author=result.db_get_row_element_string(6);
          boolean salesrel=new Boolean(result.db_get_row_element_boolChar(7)).booleanValue();

          // Both the parent and the instance id must parse as integers, while the part-of number
          // is kept as a string.
          c_ext_cfg_part_imp current_part=
            new c_ext_cfg_part_imp(new Integer(parent_id),new Integer(inst_id),
                                   partof_no,obj_type,class_type,obj_key,author,salesrel);
          parts.push(current_part);
        } while (result.db_next_row_p()); // end of loop
        result.db_finish();
        return parts;
      }
      else
        return c_ext_cfg_part_seq_imp.C_EMPTY;
    }
    catch (Exception e) {
      throw new exc_inconsistent_database(C_CB_PARTOF_TABLE_NAME+" "+e);
    }
  }


  /**
   * Reads every SMOCUVARC pricing row of one configuration; failures become
   * exc_inconsistent_database naming the table.
   */
  private cfg_ext_price_key_seq read_price_keys(String config_name) 
  {
    try {
      c_ext_cfg_price_key_seq_imp prices=new c_ext_cfg_price_key_seq_imp();
      sys_query_pair[] query = kbrtx_create_client_query(2);
      query[0]=new sys_query_pair(C_CB_PRICING_SFACUCFG,config_name);

      String[] projection=new String[] { C_CB_PRICING_INST_ID, C_CB_PRICING_VALUEEX, 
                                         C_CB_PRICING_FACTOR };

      res result=Environment.get_db().db_read_table(C_CB_PRICING_TABLE_NAME,query,projection);
      if (! res.db_empty_results_p(result)) {
        do {
          String inst_id=result.db_get_row_element_string(0);
          String valueex=result.db_get_row_element_string(1);
          String pricing_factor=result.db_get_row_element_string(2);

          // The factor is parsed as a double, so "1.5" gives 1.5; a null or non-numeric factor
          // throws and is converted at the catch below.
          c_ext_cfg_price_key_imp current_price=
            new c_ext_cfg_price_key_imp(new Integer(inst_id),valueex,
                                        Double.valueOf(pricing_factor).doubleValue());
          prices.push(current_price);
        } while (result.db_next_row_p()); // end of loop
        result.db_finish();
        return prices;
      }
      else
        return c_ext_cfg_price_key_seq_imp.C_EMPTY;
    }
    catch (Exception e) {
      throw new exc_inconsistent_database(C_CB_PRICING_TABLE_NAME+" "+e);
    }
  }


  /**
   * Adds each part-of row to the configuration, passing the part-of number as the position number.
   */
  private void set_cfg_ext_parts(c_ext_cfg_imp config)
  {
    //read the parts from sce table to set parts
    cfg_ext_part_seq parts = read_cfg_ext_parts(config.get_name());
    // push the parts into the config
    Enumeration e = parts.elements();
    while (e.hasMoreElements()) {
      cfg_ext_part current_part = (cfg_ext_part) e.nextElement();
      config.add_part(current_part.get_parent_id(),current_part.get_inst_id(), 
                      current_part.get_pos_nr(),
                      current_part.get_obj_type(), current_part.get_class_type(),
                      current_part.get_obj_key(), 
                      current_part.get_author(), current_part.is_sales_relevant_p());
    }
  }


  /**
   * Adds each pricing row to the configuration as an instance id, key and factor triple.
   */
  private void set_price_keys(c_ext_cfg_imp config)
  {
    //read the price keys from sce table to set price keys
    cfg_ext_price_key_seq prices = read_price_keys(config.get_name());
    // push the price keys into the config
    Enumeration e = prices.elements();
    while (e.hasMoreElements()) {
      cfg_ext_price_key current_key = (cfg_ext_price_key) e.nextElement();
      config.add_price_key(current_key.get_inst_id(), current_key.get_key(),
                           current_key.get_factor());
    } 
  }


  /**
   * Adds each characteristic value row to the configuration with its instance id, texts and
   * author.
   */
  private void set_cstic_values(c_ext_cfg_imp config)
  {
    //read the charcteristic values from sce table to set cstic table
    cfg_ext_cstic_val_seq cstic_values=c_ext_cfg_cstic_val_seq_imp.C_EMPTY;
    // The C_EMPTY start value is always replaced here, because read_cstic_values either returns a
    // sequence or throws.
    cstic_values= read_cstic_values(config.get_name());
    // push the helper objects into the config
    Enumeration e = cstic_values.elements();
    while (e.hasMoreElements()){
      cfg_ext_cstic_val current_val = (cfg_ext_cstic_val) e.nextElement();
      config.add_cstic_value(current_val.get_inst_id(), current_val.get_charc(),
                             current_val.get_charc_txt(), current_val.get_value(),
                             current_val.get_value_txt(), current_val.get_author()); 
    }
  }
}
