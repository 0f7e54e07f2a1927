package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;

import java.io.Serializable;

/**
 * Joins the pricing view and the configuration view of a product; getDescription is redeclared
 * here without the checked exception.
 */
public interface ISPCProduct extends ISPEProduct, ISCEProduct, Serializable {

  /** For usage in condition records for features */
  public static final String PRODUCT_GUID_NULL = "00000000000000000000000000000000";

  /**
   * Tells whether the product can be configured.
   */
  public boolean isConfigurable();

  /**
   * Tells whether the product is used only for variant matching.
   */
  public boolean isOnlyVariantMatching();

  /**
   * Returns the standard product ID.
   *
   * @return product ID
   * @throws ProductInconsistentDBException
   *
   */
  public String getStandardProductId() throws ProductInconsistentDBException;

  /**
   * Returns a String representation of this product instance, using
   * the format <code>"Product: <code>Product ID</code>"</code>.
   *
   * @return the String representation of this product instance
   */
  @Override
  public String toString();

  /**
   * Returns the id of the product, e.g. the material number in a product
   * master bassed solution.
   *
   * @return String id
   */
  @Override
  public String getId();

  /**
   * returns the id of the product to be used 
   * EXCEPT for access the product master (e.g. for products for OBJECT_ID in condition records)
   *
   * @return String id
   */
  public String getDbExternalId();


  /**
   * Returns the descripiton.
   *
   *
   * @return String description
   */
  @Override
  public String getDescription();

  /**
   * Returns the unit entry for the given unit of measure, which carries weights, volume and
   * conversion data.
   */
  public IProductUnitEntry getUnitEntry(String unit);

  /**
   * Returns an internal Id for the product. Usually this is the Id
   * the users see, e.g. the material number for product master
   * based solutions. In a RFC enabled system this is the Id used
   * to connect to the backend system. In enclosed systems this
   * Id is unique in the system. It is the key to multiple
   * prices for a single product.\<br\>
   * It is recommended to cange the pricing product Id methods
   * to to not call global references to backend systems,
   * try not to query tables, if this will slow down the system.
   * In any case set up static lock ups, e.g. with a pricing product
   * Id, change for the change of a pricing condition.\<br\>
   * In a product master bassed solution, it is usually unit
   * based and dependent on the sales organisation. It should never
   * depend on pricing or matching reference document Ids, when this
   * reference document tables where part of the pricing product
   * implementation: It would mean clients could only price for
   * such reference objects that match the pricing aspects of
   * the product itself.
   *
   * @return String id
   */
  @Override
  public String getExternalId();
}
