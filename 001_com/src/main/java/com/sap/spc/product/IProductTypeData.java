package com.sap.spc.product;

import java.io.Serializable;

/**
 * Type data for a base product set; sub interfaces redeclare these getters without changing them.
 */
public interface IProductTypeData extends IProductBaseSet, Serializable {

  /**
   * Returns the base UOM ID.
   *
   * @return String base uom ID
   *
   */
  String getBaseUOM();

  /**
   * Returns division ID.
   *
   * @return String division ID
   *
   */
  String getDivision();
}
