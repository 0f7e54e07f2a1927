package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.bo.Scale;
import com.sap.spe.condmgnt.masterdata.bo.ScaleDimensionAmount;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.IPricingScaleDefinition;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;

import java.util.Map;

/**
 * <code>PricingScale</code>
 *
 */
public class PricingScale extends Scale implements IPricingScale {
    /**
     * Creates a new instance of PricingScale
     * @param scaleDimensions
     * @param scaleRates
     */
    public PricingScale(IScaleDimension[] scaleDimensions, Map scaleRates) {
        // The dimensions and the rate map are handed to Scale unchanged; rates are looked up by a
        // key built from one line id per dimension.
        super(scaleDimensions, scaleRates);
    }

    /**
     * Returns the scale type of the scale dimension with the given <code>dimensionNumber</code>.
     * This value represents the scale type of the scale dimension with the given dimension number.
     * Values:
     * 'A' - equal to or above, 'B' - equal to or up to,
     * 'D' - interval scale
     *
     * @param dimensionNumber is the dimension number of the scale dimension
     * @return the scale type of the scale dimension with the given <code>dimensionNumber</code>
     */
    public char getScaleType(int dimensionNumber) {
        // The cast assumes every dimension of a pricing scale carries an IPricingScaleDefinition;
        // an index outside the dimension array throws.
        return ((IPricingScaleDefinition)
            getScaleDimensions()[dimensionNumber].getDefinition()).getScaleType();
    }

    /**
     * Returns an instance of <code>IScaleDimensionAmount</code> with the corresponding
     *  <code>ScaleLevel</code> for the given <code>value</code>.
     *
     * @return instance of <code>IScaleDimensionAmount</code>
     */
    public IScaleDimensionAmount getScaleDimensionAmount(int dimensionNumber, IDimensionalValue value) {
        IScaleDimension scaleDimension = getScaleDimensions()[dimensionNumber];
        // determineLevel may return null when the value lies beyond the last level, and that null
        // level makes getScaleRate return null.
        return newScaleDimensionAmount(
                        scaleDimension,
                        ((PricingScaleDefinition)scaleDimension.getDefinition()).determineLevel(value));
    }

    /**
     * Return the unit valid for the scale dimension
     *
     * @return the unit valid for the scale dimension
     */
    public IDimensionalUnit getScaleUnit(int dimensionNumber) {
        return ((IPricingScaleDefinition)
            getScaleDimensions()[dimensionNumber].getDefinition()).getScaleUnit();
    }

    /**
     * Returns the <code>ScaleRate</code> for the IDimensionalUnit values given by one scale level.
     *
     * @param scaleLevel is the scale level for which the scale rate should be returned
     * @return scaleRate for the scale levels given by the given scale level
     */
    public IPricingScaleRate getScaleRate(IPricingScaleLevel scaleLevel) {
        // Builds a one-dimensional lookup against the first dimension, so this overload only fits
        // single-dimension scales.
        IScaleDimensionAmount[] scaleDimensionAmounts = new IScaleDimensionAmount[1];
        scaleDimensionAmounts[0] = newScaleDimensionAmount(scaleDimensions[0], scaleLevel);

        // Gaps are not skipped here: a level without its own rate gives null instead of falling
        // through to the next level.
        return getScaleRate(scaleDimensionAmounts, false);
    }

    /**
     * Returns the <code>ScaleRate</code> for the IDimensionalUnit values given by the scale dimension amount.
     *
     * @param scaleDimensionAmounts is the array of scale dimension amounts for which the
     * scale rate should be returned
     * @return scaleRate for the scale levels given by the scale dimension amounts
     */
    public IPricingScaleRate getScaleRate(IScaleDimensionAmount[] scaleDimensionAmounts) {
        // The public multi-dimensional lookup always skips gaps, walking the last dimension
        // forward until a rate is found.
        return getScaleRate(scaleDimensionAmounts, true);
    }

    public IPricingScaleRate getScaleRate(IScaleDimensionAmount[] scaleDimensionAmounts, boolean skipGaps) {

        // One slot per dimension, in dimension order; the map key is built from exactly these line
        // ids, so the order must match how the rates were stored.
        int[] rateKey = new int[scaleDimensionAmounts.length];

        for (int c = 0; c < scaleDimensionAmounts.length; c++) {
            IScaleLevel level = scaleDimensionAmounts[c].getLevel();
            if (level == null) {
                // A dimension without a level has no rate at all, so the lookup stops before any
                // key is built.
                return null;
            }
            rateKey[c] = level.getLineId();
        }
        IPricingScaleRate scaleRate = (IPricingScaleRate)scaleRates.get(Key.create(rateKey));
        IScaleDimensionAmount[] newScaleDimensionAmounts = null;

        // move to the next search level while no scale rate is found and gaps are to be skipped
        while (scaleRate == null && skipGaps) {

            // copy on first access so the caller's array stays unchanged
            if (newScaleDimensionAmounts == null) {
                newScaleDimensionAmounts = new IScaleDimensionAmount[scaleDimensionAmounts.length];
                System.arraycopy(scaleDimensionAmounts, 0, newScaleDimensionAmounts, 0, scaleDimensionAmounts.length);
            }

            // Only the last dimension is advanced while searching; the other dimensions keep their
            // original levels.
            IScaleDimensionAmount scaleDimensionAmount = newScaleDimensionAmounts[newScaleDimensionAmounts.length - 1];

            IPricingScaleDefinition scaleDefinition =
                (IPricingScaleDefinition) scaleDimensionAmount.getDimension().getDefinition();

            // find the next scale level in the search hierarchy
            IPricingScaleLevel scaleLevel =
                scaleDefinition.getNextSearchLevel((IPricingScaleLevel)scaleDimensionAmount.getLevel());

            if (scaleLevel == null) {
                // The search hierarchy is exhausted without a match, so no rate exists for these
                // amounts.
                return null;
            }

            newScaleDimensionAmounts[newScaleDimensionAmounts.length - 1] =
                new ScaleDimensionAmount(scaleDimensionAmount.getDimension(), scaleLevel);

            for (int c = 0; c < newScaleDimensionAmounts.length; c++) {
                // The whole key is rebuilt, although only the last entry changed, so it always
                // mirrors the current copy.
                rateKey[c] = newScaleDimensionAmounts[c].getLevel().getLineId();
            }

            scaleRate = (IPricingScaleRate)scaleRates.get(Key.create(rateKey));
        }

        return scaleRate;
    }

}
