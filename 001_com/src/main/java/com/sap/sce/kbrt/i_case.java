package com.sap.sce.kbrt;

import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/**
 * Context of a stored configuration: product, validity interval and the configuration itself.
 */
public interface i_case extends Serializable
{

  /**
   *  get the configurable product ID of the i_case context
   *
   *  @return String configurable product id
   *  @see ext_configuration#get_cfg_info()
   */
  public String get_product_id();


  /**
   *  get standard (not alias) product ID of the i_case context
   *
   *  @return String standard product id
   *  @see ext_configuration#get_cfg_info()
   */
  public String get_standard_product_id();


  /**
   *  get date from where the configuration is valid, must be lower than or equal to the last valid date
   *
   *  @return date the first valid date
   *  @see ext_configuration#get_cfg_info()
   */
  public SAPDate get_first_valid_date();


  /**
   *  get date up to where the configuration is valid, must be higher than or equal to the first valid date
   *
   *  @return date the last valid date
   *  @see ext_configuration#get_cfg_info()
   */
  public SAPDate get_last_valid_date();

  /**
   *  get the content of the i_case
   *
   *  @return ext_configuration
   */
  public ext_configuration get_ext_config();

}
