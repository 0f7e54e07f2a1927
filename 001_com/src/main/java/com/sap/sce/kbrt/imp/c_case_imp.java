/*
 * Holds a case: product id, standard product id, validity date range and external configuration,
 * all set by the constructor. Only the standard product id is derived. When it is null or empty,
 * it is read from the object key of the configuration's root instance, provided that instance's
 * object type is a product. The result is then kept in the field.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.i_case;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.SAPDate;

public class c_case_imp
  implements i_case
{

  private String product_id = null;
  private String standard_product_id = null;
  private SAPDate first_valid_date = null;
  private SAPDate last_valid_date = null;
  private ext_configuration ext_config = null;


  public c_case_imp( String product_id, String standard_product_id, SAPDate first_date, SAPDate last_date,
      ext_configuration ext_config )
  {
    this.product_id = product_id;
    this.standard_product_id = standard_product_id;
    this.first_valid_date = first_date;
    this.last_valid_date = last_date;
    this.ext_config = ext_config;
  }


  public String get_product_id()
  {
    return this.product_id;
  }


  public String get_standard_product_id()
  {
    // Nothing is stored when the root instance is not a product, so the root lookup runs again on
    // every call while the field stays null or empty.
    if( this.standard_product_id == null || this.standard_product_id.equals( "" ) )
    {
      Integer rootId = this.ext_config.get_root_id();
      cfg_ext_inst inst = this.ext_config.get_inst( rootId );
      String objectType = inst.get_obj_type();
      object_type otype = object_type.kbrtx_get_object_type( objectType );
      if( otype.isProduct() )
      {
        this.standard_product_id = inst.get_obj_key();
      }
    }
    return this.standard_product_id;
  }


  public SAPDate get_first_valid_date()
  {
    return this.first_valid_date;
  }


  public SAPDate get_last_valid_date()
  {
    return this.last_valid_date;
  }


  public ext_configuration get_ext_config()
  {
    return this.ext_config;
  }


  public String toString()
  {
    return this.ext_config.toString();
  }
}
