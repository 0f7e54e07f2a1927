/*
 * Turns scale transfer objects into the pricing variants of scale, scale definition, scale level
 * and scale rate by overriding the factory hooks inherited from ScaleBuilder. A scale base type of
 * "B" or "TC1" marks a value scale: its definition unit and level amounts are resolved as currency
 * through the conversion engine, and every other base type resolves them as physical units. The
 * first character of the SCALE_TYPE field picks which definition subclass is built. Failed
 * conversion lookups are logged, not thrown, which leaves the unit or amount null.
 */
package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.condmgnt.masterdata.bo.ScaleDefinition;
import com.sap.spe.condmgnt.masterdata.bo.ScaleLevel;
import com.sap.spe.condmgnt.masterdata.impl.ScaleBuilder;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleLevelTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * <code>PricingScaleBuilder</code> builds scale objects for the pricing engine.
 *
 */
public class PricingScaleBuilder
    extends   ScaleBuilder
    implements Serializable {

    /**
     * Every scale built here is a PricingScale, whose dimension lookups cast each definition to
     * the pricing scale definition types.
     */
    protected IScale createScale(IScaleDimension[] scaleDimensions, Map scaleRates) {
        return new PricingScale(scaleDimensions, scaleRates);
    }

    /**
     * Called by ScaleBuilder creating various PricingScaleDefinitions based on scale type code
     */
    protected ScaleDefinition createScaleDefinition(
        ScaleDefinitionTO scaleDefinitionTO,
        IScaleLevel[] scaleLevels) {
        // The unit stays null when the conversion engine has no data for the code, and the
        // definition is then still built with a null unit.
        IDimensionalUnit unit = null;
        String scaleTypeString;

        if (isValueScale(scaleDefinitionTO.scaleBaseType)) {
            scaleTypeString = (String) scaleDefinitionTO.scaleDefFields.get(CURRENCY_UNIT);
            try {
                unit =
                    ConversionEngineFactory.getFactory().getConversionEngine().getCurrencyUnit(
                        scaleTypeString);
            } catch (ConversionMissingDataException e) {
                // Only logged and not rethrown, so the build goes on after an unknown currency
                // code.
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    137,
                    "Call of getCurrencyUnit() failed. Unit = ", new Object[] { scaleTypeString }, e);
            }
        } else {
            scaleTypeString = (String) scaleDefinitionTO.scaleDefFields.get(UNIT_OF_MEASURE);
            try {
                unit =
                    ConversionEngineFactory.getFactory().getConversionEngine().getPhysicalUnit(
                        scaleTypeString);
            } catch (ConversionMissingDataException e) {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    136,
                    "Call of getPhysicalUnit() failed. Unit = " + scaleTypeString, new Object[] { scaleTypeString }, e);
            }
        }

        ScaleDefinition scaleDefinition;

        // Only the first character of SCALE_TYPE counts, so the field must be present and
        // non-empty; a value such as "A1" is treated as 'A'.
        char scaleType = ((String) scaleDefinitionTO.scaleDefFields.get(SCALE_TYPE)).charAt(0);

        // Create a PricingScaleDefinition according to the scale type
        switch (scaleType) {
            // 'A' builds a FromScaleDefinition, 'B' a ToScaleDefinition and 'D' a
            // ToIntervalScaleDefinition, which inherits all of its lookup logic from
            // ToScaleDefinition.
            case 'A' :

                scaleDefinition =
                    new FromScaleDefinition(scaleDefinitionTO, scaleLevels, unit, scaleType);
                break;
            case 'B' :

                scaleDefinition = new ToScaleDefinition(scaleDefinitionTO, scaleLevels, unit, scaleType);
                break;
            case 'D' :

                scaleDefinition =
                    new ToIntervalScaleDefinition(scaleDefinitionTO, scaleLevels, unit, scaleType);
                break;
            // Any other type code yields a null definition, which is returned as is.
            default :

                scaleDefinition = null;
        }

        return scaleDefinition;
    }

    /**
     * The rate reads its own calculation type, condition rate and pricing unit from the transfer
     * object.
     */
    protected IScaleRate createScaleRate(ScaleRateTO scaleRateTO) {
        return new PricingScaleRate(
            scaleRateTO);
    }

    /**
     * Creates a pricing scale level whose scale amount is converted to a currency or physical value.
     */
    protected ScaleLevel createScaleLevel(
        ScaleDefinitionTO scaleDefinitionTO,
        ScaleLevelTO scaleLevelTO,
        Map scaleValues) {

        // SCALE_AMOUNT holds the level threshold as a decimal string, e.g. "100.000". A
        // non-numeric value makes the BigDecimal constructor throw NumberFormatException, and
        // nothing here catches it.
        BigDecimal amount =
            new BigDecimal((String) scaleLevelTO.scaleLevelFields.get(SCALE_AMOUNT));

        IDimensionalValue scaleValue = null;

        // Uses the same base type test as createScaleDefinition, so a level's amount and its
        // definition's unit are always of the same kind.
        if (isValueScale(scaleDefinitionTO.scaleBaseType)) {
            ICurrencyUnit currencyUnit = null;
            try {
                currencyUnit =
                    ConversionEngineFactory.getFactory().getConversionEngine().getCurrencyUnit(
                        (String) scaleDefinitionTO.scaleDefFields.get(CURRENCY_UNIT));
            } catch (ConversionMissingDataException e) {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    140,
                    "Setting of an attribute from type ICurrencyUnit failed.", new Object[0], e);
            }
            scaleValue =
                ConversionEngineFactory.getFactory().getConversionEngine().getCurrencyValue(
                    amount,
                    currencyUnit,
                    true,
                    2);
        } else {
            // If the unit code is unknown, the failure is logged and scaleValue stays null, so the
            // level is created without an amount.
            try {
                scaleValue =
                    ConversionEngineFactory.getFactory().getConversionEngine().getPhysicalValue(
                        amount,
                        (String) scaleDefinitionTO.scaleDefFields.get(UNIT_OF_MEASURE));
            } catch (ConversionMissingDataException e) {
                Configuration.CATEGORY.logThrowable(
                    300,
                    LOCATION,
                    "PRC_PRI",
                    136,
                    "Call of getPhysicalValue() failed.",
                    new Object[] {scaleDefinitionTO.scaleDefFields.get(UNIT_OF_MEASURE)}, e);
            }
        }

        // The converted amount is the value PricingScaleLevelComparator orders levels by when
        // ToScaleDefinition binary-searches them.
        return new PricingScaleLevel(
            scaleLevelTO.scaleLineId,
            scaleValues,
            scaleValue);
    }

    /**
     * Names PricingScaleLevel as the class of the levels that createScaleLevel produces.
     */
    protected Class getScaleLevelClass() {
        return PricingScaleLevel.class;
    }

    /**
     * Only the exact strings "B" and "TC1" count as value scales; the test is case sensitive, and
     * the argument must not be null.
     */
    protected boolean isValueScale(String scaleBaseType) {
        return scaleBaseType.equals("B")
            || scaleBaseType.equals("TC1");
    }

    private static final Location LOCATION =
        Location.getLocation(PricingScaleBuilder.class);
    /**
     * Keys into the scaleDefFields and scaleLevelFields maps of the transfer objects.
     */
    private static final String CURRENCY_UNIT = "SCALE_CURRENCY";
    private static final String UNIT_OF_MEASURE = "SCALE_UNIT";
    private static final String SCALE_TYPE = "SCALE_TYPE";
    private static final String SCALE_AMOUNT = "SCALE_AMOUNT";

}
