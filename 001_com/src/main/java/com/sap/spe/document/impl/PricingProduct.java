/*
 * Wraps a product obtained from the conversion engine and forwards every pricing-product call to
 * it, so unit conversions, ids and descriptions all come from that one object. The constructor
 * does the lookup once and keeps the result in a single field; the other methods are one-line
 * delegations. Equality and hash code delegate too, with equals first unwrapping another wrapper
 * so that two wrappers around equal conversion products compare equal.
 */
package com.sap.spe.document.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;

public class PricingProduct implements IPricingProduct, Serializable {
    // all calls are delegated to the product of the conversion engine
    private IConversionProduct conversionProduct;

    public PricingProduct(String productID, String externalProductId, String logicalSystem, String productType,
            String objectFamily, String description, String internalBaseUnitName) throws ConversionMissingDataException {
        // The engine is fetched from its factory at construction, and any exception from the
        // product lookup propagates out of the constructor.
        IConversionEngine convEng = ConversionEngineFactory.getFactory().getConversionEngine();
        conversionProduct = convEng.getConversionProduct(productID, externalProductId, logicalSystem, productType,
                objectFamily, description, internalBaseUnitName);
    }

    public boolean containsUnit(IPhysicalUnit unit) {
        return conversionProduct.containsUnit(unit);
    }

    public boolean equals(Object obj) {
        // Unwraps a PricingProduct before comparing, so two wrappers are equal when their
        // conversion products are equal. Comparing with a bare conversion product may still not be
        // symmetric.
        if (obj instanceof PricingProduct) {
            obj = ((PricingProduct) obj).conversionProduct;
        }
        // A null or non-wrapper argument is handed unchanged to the wrapped product's equals.
        return conversionProduct.equals(obj);
    }

    public void addAlternativeUnitToFractionMapping(String alternativeUnitName, int numerator, int denominator,
            int exponent) throws ConversionMissingDataException {
        // Values are forwarded unchanged; this wrapper adds no validation of its own.
        conversionProduct.addAlternativeUnitToFractionMapping(alternativeUnitName, numerator, denominator,
                exponent);
    }

    public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {
        return conversionProduct.getAlternativeUnitConversionFraction(targetUnit);
    }

    public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {
        return conversionProduct.getAlternativeUnitConversionFractions();
    }

    public IPhysicalUnit[] getAvailableQuantityUnits() {
        return conversionProduct.getAvailableQuantityUnits();
    }

    public IQuantityUnit getBaseUnit() throws ConversionMissingDataException, ConversionInconsistentDataException {
        // Both checked exceptions come from the conversion product's base unit lookup and are
        // passed on to the caller.
        return conversionProduct.getBaseUnit();
    }

    public String getDescription() {
        return conversionProduct.getDescription();
    }

    public String getExternalId() {
        return conversionProduct.getExternalId();
    }

    public String getId() {
        return conversionProduct.getId();
    }

    public String getLogicalSystem() {
        return conversionProduct.getLogicalSystem();
    }

    public String getObjectFamily() {
        return conversionProduct.getObjectFamily();
    }

    public String getProductType() {
        return conversionProduct.getProductType();
    }

    public int hashCode() {
        // Hashing the wrapped product keeps hashCode consistent with equals, which also compares
        // wrapped products.
        return conversionProduct.hashCode();
    }

    public String toString() {
        return conversionProduct.toString();
    }
}
