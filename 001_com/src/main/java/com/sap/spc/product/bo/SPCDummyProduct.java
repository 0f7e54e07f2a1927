package com.sap.spc.product.bo;

import com.sap.spc.product.IProductUnitEntry;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;

/**
 *
 * Implementation of a dummy product that behaves like a regular (default) product.
 */
public class SPCDummyProduct implements ISPCProduct, Serializable {

  /**
   * reference to a pricing dummy-product
   */
  private IPricingProduct pricingProduct;

  /**
   * standard Constructor
   * @throws com.sap.spe.conversion.exc.ConversionMissingDataException
   */
  public SPCDummyProduct () throws ConversionMissingDataException {
    // The product is created anew by the document engine in each constructor.
    IDocumentEngine docEng = DocumentEngineFactory.getFactory().getDocumentEngine();
    // Every instance gets the same fixed product id, description and unit code, so all dummy
    // products share one id.
    pricingProduct = docEng.createPricingProduct(
                   "00000000000000000000000000000000",  
                   "SPC dummy product", "SPC dummy product", "ST");          
  }

  /**
   * is always false
   * @return
   */
  public boolean isConfigurable() {
    // The fixed answers below mean the dummy has no configuration data, unit entries, weights,
    // volume or sales unit; callers must handle null from these.
    return false;
  }

  /**
   * is always false
   * @return
   */
  public boolean isOnlyVariantMatching() {
    return false;
  }

  /**
   * is always null
   * @return
   */
  public String getStandardProductId() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public String getDbExternalId() {
    return null;
  }

  /**
   * is always null
   * @param Unit
   * @return
   */
  public IProductUnitEntry getUnitEntry(String Unit) {
    return null;
  }

  public String getClient() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getGrossWeight() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getNetWeight() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getVolume() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IQuantityUnit getSalesUnit() {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getGrossWeight(String unit) {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getNetWeight(String unit) {
    return null;
  }

  /**
   * is always null
   * @return
   */
  public IPhysicalValue getVolume(String unit) {
    return null;
  }
  
  /**
   * delegation to pricingProduct
   * @return
   */
  public String getId() {
    // Identity and descriptive data come from the pricing product created in the constructor.
    return pricingProduct.getId();                                
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public java.lang.String getDescription() {
    return pricingProduct.getDescription();                                
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public java.lang.String getExternalId() {
    return pricingProduct.getExternalId();
  }  
  
  /**
   * delegation to pricingProduct    
   * @return
   */
  public java.lang.String getLogicalSystem() {
    return pricingProduct.getLogicalSystem();
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public java.lang.String getProductType() {
    return pricingProduct.getProductType();
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public java.lang.String getObjectFamily() {
    return pricingProduct.getObjectFamily();
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public IQuantityUnit getBaseUnit() throws ConversionMissingDataException,
      ConversionInconsistentDataException {
    // The base unit comes from the pricing product and is not resolved against this object.
    return pricingProduct.getBaseUnit();    
  }

  /**
   * delegation to pricingProduct
   * @param targetUnit
   */
  public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {
    return pricingProduct.getAlternativeUnitConversionFraction(targetUnit);
  }

  /**
   * delegation to pricingProduct
   */
  public void addAlternativeUnitToFractionMapping(
      java.lang.String alternativeUnitName,
      int numerator,
      int denominator,
      int exponent) throws ConversionMissingDataException {
    // Unlike SPCProduct, the dummy keeps added unit mappings by passing them on to its pricing
    // product.
    pricingProduct.addAlternativeUnitToFractionMapping(alternativeUnitName, numerator, denominator, exponent);
  }

  /**
   * delegation to pricingProduct
   * @return
   */
  public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {
    // All unit and conversion queries go to the pricing product, so it alone decides which units
    // the dummy has.
    return pricingProduct.getAlternativeUnitConversionFractions();
  }
  /**
   * delegation to pricingProduct
   * @return
   */
  public IPhysicalUnit[] getAvailableQuantityUnits() {
    return pricingProduct.getAvailableQuantityUnits();    
  }  
  
  /**
   * delegation to pricingProduct
   * @return
   */
  public boolean containsUnit(IPhysicalUnit unit) {
    return pricingProduct.containsUnit(unit);
  }  

}
