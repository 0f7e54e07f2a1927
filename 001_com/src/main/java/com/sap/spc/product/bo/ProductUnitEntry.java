/*
 * Describes one alternative unit of a product. The constructor asks the conversion engine for the
 * unit's fraction and for optional gross weight, net weight and volume values, and the getters
 * return what was built. A ConversionMissingDataException from the engine aborts construction. The
 * constructor is package-private, so entries are created inside this package, such as by
 * ProductUnits.addUnitEntry.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductUnitEntry;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @see com.sap.spc.product.IProductUnitEntry
 */
public class ProductUnitEntry implements IProductUnitEntry, Serializable {

    private IAlternativeUnitFraction _alternativeUnitFraction = null;
    
    private IPhysicalValue _grossWeight = null;
    private IPhysicalValue _netWeight = null;
    private IPhysicalValue _volume = null;

    /**
     * Constructor.
     * @param unit
     * @param numerator
     * @param denominator
     * @param exponent10
     * @param grossWeight
     * @param netWeight
     * @param weightUnit
     * @param volume
     * @param volumeUnit
     */
    ProductUnitEntry(String unit, 
                     int numerator,
                     int denominator,
                     int exponent10,
                     BigDecimal grossWeight,
                     BigDecimal netWeight,
                     String weightUnit,
                     BigDecimal volume,
                     String volumeUnit)
        throws ConversionMissingDataException {

        // The engine is fetched from the factory on every construction rather than held in a
        // field.
        IConversionEngine conEngine = ConversionEngineFactory.getFactory().getConversionEngine();
        // Numerator, denominator and power of ten are combined into one Fraction before the engine
        // resolves it for the given unit.
        _alternativeUnitFraction = conEngine.getAlternativeUnitFraction(unit, new Fraction(numerator, denominator, exponent10));

        // A weight value is built only when a non-empty weight unit and a non-null amount are
        // given; otherwise the getter returns null. Gross and net weight share the same weight
        // unit.
        if ((weightUnit != null) && (!weightUnit.equals("")) && (grossWeight != null) && (!grossWeight.equals(""))) {
            _grossWeight = conEngine.getPhysicalValue(grossWeight, weightUnit);
        }
        else {
            _grossWeight = null;
        }

        if ((weightUnit != null) && (!weightUnit.equals("")) && (netWeight != null) && (!netWeight.equals(""))) {
            _netWeight = conEngine.getPhysicalValue(netWeight, weightUnit);
        }
        else {
            _netWeight = null;
        }

        // Volume follows the same rule with its own unit, so a volume can be present while both
        // weights are null.
        if ((volumeUnit != null) && (!volumeUnit.equals("")) && (volume != null) && (!volume.equals(""))) {
            _volume = conEngine.getPhysicalValue(volume, volumeUnit);
        }
        else {
            _volume = null;
        }

    }

    /**
     * @see com.sap.spc.product.IProductUnitEntry#getGrossWeight()
     */
    @Override
    public IPhysicalValue getGrossWeight() {
        return _grossWeight;
    }

    /**
     * @see com.sap.spc.product.IProductUnitEntry#getNetWeight()
     */
    @Override
    public IPhysicalValue getNetWeight() {
        return _netWeight;
    }

    /**
     * @see com.sap.spc.product.IProductUnitEntry#getVolume()
     */
    @Override
    public IPhysicalValue getVolume() {
        return _volume;
    }

    @Override
    public IAlternativeUnitFraction getAlternativeUnitFraction() {
        return _alternativeUnitFraction;
    }

    /**
     * @see com.sap.spc.product.IProductUnitEntry#getFraction()
     */
    @Override
    public Fraction getFraction() {
        // Delegates to the fraction object obtained in the constructor.
        return _alternativeUnitFraction.getFraction();
    }
    
}
