package com.sap.spc.product;

import java.io.Serializable;

/**
 * Serializable access to the product's short text.
 */
public interface IProductDescription extends Serializable {

  /**
   *  Returns description of the product.
   * 
   *
   *  @return String description
   */
  String getShortText();
}
