package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to get product category assignments.
 * 
 * Represents the assignment between a product (alias a product Id) and
 * a catalogue category.
 */
public interface IProductCategoryAssignment extends Serializable {

  /**
   * Returns the catalogue category Id of the assignment.
   * 
   *
   * @return String catalogue category ID
   */
  public String getCategoryID();

  /**
   *Returns the catalogue category Id split into its different levels.

   * @return String[]
   */
  public String[] getSplittedCategoryID();
}
