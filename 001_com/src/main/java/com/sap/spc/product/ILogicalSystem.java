package com.sap.spc.product;

import java.io.Serializable;

/**
 * Internal interface to determine the logical system.
 * 
 * This is important in distributed scenarios.
 * The configuration and the product master
 * may be hosted in different systems.
 */
public interface ILogicalSystem extends Serializable {

  /**
   * Determine logical system Id for product.
   * @param productId externalId of the product.
   * @return logical system Id together with product Id, if its not local. 
   * 
   * null if system is local.
   */
  String getLogicalSystem(String productId);

}
