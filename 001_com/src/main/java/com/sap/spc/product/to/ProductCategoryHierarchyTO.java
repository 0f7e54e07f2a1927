/*
 * Public fields holding a category scheme GUID and a hierarchy ID.
 */
package com.sap.spc.product.to;

public class ProductCategoryHierarchyTO {
  public String schemeGUID;
  public String hierarchyID;
}
