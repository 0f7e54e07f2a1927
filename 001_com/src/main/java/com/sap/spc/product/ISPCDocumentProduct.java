package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

import java.io.Serializable;

/**
 * Document product whose alternative unit fractions can be extended at runtime. The first overload
 * checks consistency before overwriting; the two overloads taking raw numbers skip those checks
 * and are blocked for Java-based pricing products, so prefer the checked variant where an
 * alternative unit fraction object is available.
 */
public interface ISPCDocumentProduct extends ISPCProduct, Serializable {

  /**
   * Sets an additional alternative unit fraction information.<br>
   * If this information is already existing, it will be overwritten. Before the data is set, the consistency of
   * the data will be checked. If the input - disregarding numerator and denominator - differs from the already
   * existing one, an exception will be thrown.
   * @param aluFrac IAlternativeUnitFraction
   * @throws ProductInconsistentDBException
   * @throws ConversionMissingDataException
   * @throws ConversionInconsistentDataException
   */
  public void setAdditionalAlternativeUnitFraction(IAlternativeUnitFraction aluFrac)
    throws ProductInconsistentDBException, ConversionMissingDataException, 
    ConversionInconsistentDataException;

  /**
   * Sets an additional alternative unit fraction information.<br>
   * <b>IMPORTANT NOTE</b><br>
   * For external applications, this method is not recommended for usage, because the data is not checked in this
   * case and some fields, e.g. conversion type, cannot be filled. Consequently important errors cannot be detected
   * inside the engines and will only show during runtime. You should always prefer the usage of
   * <code>IPricingProductFactory.newAlternativeUnitFraction</code> but it requires an <code>IPricingProduct</code>
   * which is, at least during pricing, only known inside the pricing engine.
   * <i>For java-based Pricing products, this method is blocked.</i>
   * @param gunit
   * @param numerator
   * @param denominator
   * @param factor
   * @throws ConversionMissingDataException
   * @throws ConversionInconsistentDataException
   * @throws ProductInconsistentDBException
   */
  public void setAdditionalAlternativeUnitFraction(String gunit, int numerator, int denominator, int factor)
    throws ConversionMissingDataException, ConversionInconsistentDataException, ProductInconsistentDBException;

  /**
  * Sets an additional alternative unit fraction information.<br>
  * <b>IMPORTANT NOTE</b><br>
  * For external applications, this method is not recommended for usage, because the data is not checked in this
  * case and some fields, e.g. conversion type, cannot be filled than. Consequently important errors cannot 
  * detected inside the engines and will only show during runtime. You should always prefer the usage of
  * <code>IPricingProductFactory.newAlternativeUnitFraction</code> but it requires an <code>IPricingProduct</code>
  * which is, at least during pricing, only known inside the pricing engine.
  * <i>For java-based Pricing products, this method is blocked.</i>
  * @param guin
  * @param numerator
  * @param denominator
  * @param factor
  * @throws ConversionMissingDataException
  * @throws ConversionInconsistentDataException
  * @throws ProductInconsistentDBException
  */
  public void setAdditionalAlternativeUnitFraction(String guin, String numerator, String denominator, String factor,
    boolean roundingByFactor)
    throws ConversionMissingDataException, ConversionInconsistentDataException, ProductInconsistentDBException;
}
