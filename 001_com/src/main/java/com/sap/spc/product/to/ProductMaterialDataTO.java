/*
 * Public fields holding a material fragment GUID, base unit and division.
 */
package com.sap.spc.product.to;

public class ProductMaterialDataTO {
  public String fragmentGUID;
  public String baseUOM;
  public String division;
}
