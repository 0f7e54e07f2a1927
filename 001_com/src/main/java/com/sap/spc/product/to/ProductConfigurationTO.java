/*
 * Public fields linking a configurable product GUID to a fragment GUID.
 */
package com.sap.spc.product.to;

public class ProductConfigurationTO {
  public String config_product_guid;
  public String fragment_guid;
  
}
