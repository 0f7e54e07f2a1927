package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to find product category hierarchies.
 */
public interface IProductCategoryHierarchy extends Serializable {

  /**
   * Returns the catalogue category Id of the hierarchy.
   *
   * @return String catalogue category Id
   */
  public String getHierarchyID();

  /**
   * Returns the catalogue GUID of the hierarchy.
   *
   * @return String catalogue GUID
   */
  public String getHierarchyGUID();

  /**
   * Returns the scheme GUID of the hierarchy.
   *
   * @return String scheme GUID
   */
  public String getSchemeGUID();
}
