package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to get basic data of the <code>ProductHeaderBaseDataUE</code>
 * interface.<br>
 *
 */
public interface IProductBaseData extends Serializable {

  /**
   * Returns base object id.
   *
   * @return base object id
   */
  String getProductGUID();

  /**
   * Returns base object logical system Id.
   *
   * @return base object logical system Id
   */
  String getLogicalSystem();

  /**
   * Returns product type.
   *
   * @return product type
   *
   */
  String getProductType();


  /**
   * Returns object family ID.
   *
   * @return object family ID
   *
   */
  String getObjectFamily();

  /**
   * return the referenced GUID of a sce object
   */
  String getReferencedGUID();

  /**
   * Determines whether product referenced is an individual object.
   *
   * @return <code>true</code> if product is an individual object
   *
   */
  boolean isIndividualObject();

  /**
   * Determines whether product is configurable.
   *
   * @return <code>true</code> if product is configurable
   *
   */
  boolean isConfigurable();

  /**
   * Determines whether product is only variant matching
   *
   * @return <code>true</code>
   */
  boolean isOnlyVariantMatching();

  /**
   * Returns the pricing information Id
   */
  String getDbProductID();

}
