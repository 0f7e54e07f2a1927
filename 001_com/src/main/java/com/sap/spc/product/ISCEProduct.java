package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;

import java.io.Serializable;

/**
 * Product as seen by the configuration side: an ID and a description that may fail on inconsistent
 * data.
 */
public interface ISCEProduct extends Serializable {
  /**
    * Returns the id of the product, e.g. the material number in a product
    * master bassed solution.
    *
    * @return String id
    */
  public String getId();

  /**
   * Returns the descripiton.
   * 
   *
   * @return String description
   * @throws ProductInconsistentDBException database inconsistency
   */
  public String getDescription() throws ProductInconsistentDBException;

}
