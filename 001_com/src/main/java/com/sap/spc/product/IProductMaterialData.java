package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to get product material data.
 */
public interface IProductMaterialData extends IProductTypeData, Serializable {

  /**
   * Returns the base UOM ID.
   * 
   *
   * @return String base uom ID
   *
   */
  @Override
  String getBaseUOM();

  /**
   * Returns division ID.
   *
   * @return String division ID
   *
   */
  @Override
  String getDivision();
}
