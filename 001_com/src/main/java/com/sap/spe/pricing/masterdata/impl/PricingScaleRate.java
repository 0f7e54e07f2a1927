/*
 * Holds one scale rate with its condition rate converted to a currency value and its pricing unit
 * converted to a physical value, both read from named usage fields. The constructor fills the
 * calculation type, the condition rate and the pricing unit in that order. It catches any
 * exception, so a rate with bad data is still created, with the later fields left null and the
 * problem only logged.
 */
package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.bo.ScaleRate;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <code>PricingScaleRate</code>
 *
 */
public class PricingScaleRate
    extends ScaleRate
    implements Serializable, IPricingScaleRate {

    /**
     * Creates a new instance of PricingScaleRate
     * @param scaleRateTO
     */
    public PricingScaleRate(ScaleRateTO scaleRateTO) {
        super(scaleRateTO);
        try {
            initCalculationType();
            initConditionRate();
            initPricingUnit();
        } catch (Exception e) {
            // Because the fields are set in order, a null conditionRate means the failure came at
            // or before the condition rate step, and a null pricingUnit points at the pricing unit
            // step.
            if (conditionRate == null) {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    7,
                    "Inconsistent PricingScaleRate : ConditionRate", new Object[] {scaleRateTO.conditionRecordId}, e);
            } else if (pricingUnit == null) {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    7,
                    "Inconsistent PricingScaleRate : pricingUnit", new Object[] {scaleRateTO.conditionRecordId}, e);
            } else {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    7,
                    "Inconsistent PricingScaleRate",
                    new Object[] {
                        conditionRate.getValueAsString(),
                        pricingUnit.getValueAsString()},
                    e);
            }
        }
    }

    /**
     * Initializes the calculation type from the first character of the evaluation type,
     * or a blank if there is none.
     */
    private void initCalculationType() {

        // For example, an evaluation type "A" gives 'A', while null or "" gives a blank.
        if (getEvaluationType() != null && getEvaluationType().length() > 0) {
            calculationType = getEvaluationType().charAt(0);
        } else {
            calculationType = ' ';
        }
    }

    public char getCalculationType() {
        return calculationType;
    }

    private void initConditionRate() throws ConversionMissingDataException {

        // KBETR carries the rate amount and KONWA its currency code. A null or non-numeric amount
        // throws from the BigDecimal constructor and ends in the constructor's catch.
        String conditionRateValue = getUsageFieldValue(CONDITION_RATE);
        String conditionCurrencyUnit = getUsageFieldValue(CONDITION_CURRENCY);

        IConversionEngine conversionEngine =
            ConversionEngineFactory.getFactory().getConversionEngine();

        ICurrencyUnit currencyUnit = conversionEngine.getCurrencyUnit(conditionCurrencyUnit);

        BigDecimal currencyValue = new BigDecimal(conditionRateValue);
        conditionRate =
            conversionEngine.getCurrencyValue(currencyValue, currencyUnit, true, 2);
    }

    /**
     * Null if the condition rate could not be read or converted.
     */
    public ICurrencyValue getConditionRate() {
        return conditionRate;
    }

    private void initPricingUnit() throws ConversionMissingDataException {

        // Physical value
        String pricingUnitValue = getUsageFieldValue(PRICING_UNIT);

        // The amount is parsed before the unit name is checked, so a non-numeric or missing KPEIN
        // throws even when no unit is set.
        BigDecimal pricingUnitValueBigDecimal = new BigDecimal(pricingUnitValue);

        String pricingUnitName = getUsageFieldValue(UNIT_OF_MEASUREMENT);

        // compareTo is used rather than equals so that "0", "0.0" and "0.00" all count as zero. In
        // that case, or when there is no KMEIN unit, pricingUnit stays null.
        if (pricingUnitName != null && pricingUnitValueBigDecimal.compareTo(ZERO) != 0) {
            IConversionEngine conversionEngine =
                ConversionEngineFactory.getFactory().getConversionEngine();
            pricingUnit = conversionEngine.getPhysicalValue(pricingUnitValueBigDecimal, pricingUnitName);
        }
    }

    /**
     * Returns null when the pricing unit amount is zero or has no unit name, or when reading it
     * failed.
     */
    public IPhysicalValue getPricingUnit() {
        return pricingUnit;
    }

    private char calculationType;
    private ICurrencyValue conditionRate;
    private IPhysicalValue pricingUnit;

    private static final Location LOCATION = Location.getLocation(PricingScaleRate.class);
    /**
     * Names of the usage fields read through getUsageFieldValue.
     */
    private static final String CONDITION_RATE = "KBETR";
    private static final String CONDITION_CURRENCY = "KONWA";
    private static final String PRICING_UNIT = "KPEIN";
    private static final String UNIT_OF_MEASUREMENT = "KMEIN";
    private static final BigDecimal ZERO = new BigDecimal("0");
}
