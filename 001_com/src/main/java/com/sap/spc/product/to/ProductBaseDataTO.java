/*
 * Public fields holding a product's GUID, ID, type, configuration flag, logical system and object
 * family.
 */
package com.sap.spc.product.to;

public class ProductBaseDataTO {
  public String productGuid;
  public String productID;
  public String productType;
  public char configFlag;
  public String logicalSystem;
  public String objectFamily;
}
