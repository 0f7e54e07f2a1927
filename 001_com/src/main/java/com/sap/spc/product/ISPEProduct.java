package com.sap.spc.product;

import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

import java.io.Serializable;

/**
 * Pricing product with physical data; the overloads taking a unit of measure return values for
 * that unit instead of the default.
 */
public interface ISPEProduct extends IPricingProduct, Serializable {
  /**
   * returns the gross weight.
   *
   * @return IPhysicalValue gross weight
   *         null if there is no gross weight
   */
  public IPhysicalValue getGrossWeight();

  /**
   * returns the net weight.
   *
   * @return IPhysicalValue net weight
   *         null if there is no net weight
   */
  public IPhysicalValue getNetWeight();

  /**
   * returns the volume.
   *
   * @return IPhysicalValue volume
   *         null if there is no volume
   */
  public IPhysicalValue getVolume();

  /**
   * Returns the quantity unit of the product.
   *
   */
  public IQuantityUnit getSalesUnit();

  /**
   * returns the gross weight.
   *
   * @return IPhysicalValue gross weight
   *         null if there is no gross weight
   */
  public IPhysicalValue getGrossWeight(String unitOfMeasure);

  /**
   * returns the net weight.
   *
   * @return IPhysicalValue net weight
   *         null if there is no net weight
   */
  public IPhysicalValue getNetWeight(String unitOfMeasure);

  /**
   * returns the volume.
   *
   * @return IPhysicalValue volume
   *         null if there is no volume
   */
  public IPhysicalValue getVolume(String unitOfMeasure);

}
