/*
 * Turns the usage field values of a generic condition record into typed pricing data: calculation
 * type, condition rate, pricing and base units, a base-unit conversion fraction, upper and lower
 * limits, and an exclusion flag. The constructor runs its initializers in a fixed order because
 * later ones read fields that earlier ones set. The rate and any limits are also written back into
 * the transfer object's application and usage map, as decimal strings taken from the converted
 * values. On any failure the constructor logs what it has parsed so far and rethrows, so no record
 * is produced.
 */
package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.bo.ConditionRecord;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class PricingConditionRecord
    extends ConditionRecord
    implements IPricingConditionRecord, Serializable
{
    /**
     * Holds the first character of KRECH, or a blank when KRECH is missing or empty. It decides
     * the rate's unit, whether a pricing unit is read and how the rate and limits are formatted.
     */
    private char calculationType;
    private ICurrencyValue conditionRate;
    /**
     * Stays null for calculation types 'B' and 'G' and for percentage types. It also stays null
     * when KMEIN is empty or when KPEIN is empty or zero.
     */
    private IPhysicalValue pricingUnit;
    /**
     * Null when MEINS is missing or empty.
     */
    private IPhysicalUnit baseUnit;
    /**
     * Always assigned by the constructor, so it is never null on a built record.
     */
    private Fraction fraction;
    /**
     * Set only from GKWRT, in the same currency unit as conditionRate; null when GKWRT is missing
     * or empty.
     */
    private ICurrencyValue upperLimit;
    /**
     * Set only from MXWRT, in the same currency unit as conditionRate; null when MXWRT is missing
     * or empty.
     */
    private ICurrencyValue lowerLimit;
    private char exclusionFlag;

	/** The location for logging purposes
	 */
	private static final Location LOCATION = Location.getLocation(PricingConditionRecord.class);
	/** Constants for common use*/
	private static final BigDecimal ZERO = new BigDecimal("0");

    /**
     * Propagates whatever an initializer throws. For example, a KBETR that is not a decimal
     * number, or a non-integer KUMZA, makes construction fail.
     */
    public PricingConditionRecord(
        ConditionRecordTO condRecordTO,
        IConditionTable condTable,
        IConditionType condType,
        IScale scale) throws Exception
    {
        // The inherited state must exist before the initializers run, since each of them reads its
        // input through the inherited getUsageFieldValue.
        super(condRecordTO, condTable, condType, scale);
        try
        {
            // This map belongs to the transfer object and is changed in place when the rate and
            // limit initializers overwrite KBETR, GKWRT and MXWRT.
            Map applicationAndUsageData = condRecordTO.applicationAndUsageData;

            // Must run first: the rate, pricing unit and both limit initializers branch on
            // calculationType.
            initCalculationType();
            // Must come before both limit initializers, which take their currency unit from
            // conditionRate and would fail on a null rate.
            initConditionRate(applicationAndUsageData);
            initPricingUnit();
            initBaseUnit();
            initFractionForConversionToBaseUnit();
            initLowerLimit(applicationAndUsageData);
            initUpperLimit(applicationAndUsageData);
            initExclusionFlag();
        }
        catch (Exception e)
        {
               // The parameters are the rate, pricing unit and base unit as parsed before the
               // failure; any of them not yet set is logged as an empty string.
               Configuration.CATEGORY.logThrowable(
                                 300,
                        LOCATION,
                        "PRC_PRI",
                        6,
                        "Inconsistent Pricing Condition Record :",
                         new String[] {conditionRate != null ? conditionRate.getValueAsString():"",
                                      pricingUnit != null ? pricingUnit.getValueAsString():"",
                                      baseUnit != null ? baseUnit.getShortDescription():""},
                           e);
            // Rethrown so that no half-initialized record escapes; the builder catches it, adds
            // the record id to the log and returns null.
            throw e;     
        }
    }

    /**
     * Only the first character counts: for example, "AB" yields 'A'. An absent or empty KRECH
     * gives a blank rather than the NUL default.
     */
    private void initCalculationType()
    {
        String calculationTypeString = this.getUsageFieldValue("KRECH");
        if (calculationTypeString != null && calculationTypeString.length() > 0)
            this.calculationType = calculationTypeString.charAt(0);
        else
            this.calculationType = ' ';
    }

    public char getCalculationType()
    {
        return this.calculationType;
    }

    /**
     * Picks the rate's currency unit from the calculation type. 'G' uses the unit for the empty
     * key, 'U' uses "%7", percentage types use "%", and every other type uses the KONWA currency.
     * Because 'G' is tested before the percentage check, it wins even if isPercentage also accepts
     * it.
     */
    private void initConditionRate(Map applicationAndUsageData) throws ConversionMissingDataException
    {
        String conditionRateValue = this.getUsageFieldValue("KBETR");
        String conditionCurrencyUnit = this.getUsageFieldValue("KONWA");

        ICurrencyUnit currencyUnit = null;
        IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();

        if (this.calculationType == 'G')
            currencyUnit = conversionEngine.getCurrencyUnit("");
        else if (this.calculationType == 'U')
            currencyUnit = conversionEngine.getCurrencyUnit("%7");
        else if (PricingCustomizingConstants.CalculationType.isPercentage(this.calculationType))
        	currencyUnit = conversionEngine.getCurrencyUnit("%");
    	else
            // for absolute calculation types, the FormatKey = true must be given
        	currencyUnit = conversionEngine.getCurrencyUnit(conditionCurrencyUnit);
        
        // A missing or non-numeric KBETR throws here, which aborts construction through the catch
        // in the constructor.
        BigDecimal currencyValue = new BigDecimal (conditionRateValue);
        // The format flag is true for every calculation type except 'G', matching the choice of
        // the empty-key unit for 'G' above.
        conditionRate = conversionEngine.getCurrencyValue(currencyValue, currencyUnit, this.calculationType != 'G', 2);
        // transfer also to appl and usage fields
        applicationAndUsageData.put("KBETR", J2SECompatibilityUtils.bigDecimalToString(conditionRate.getValue()));
    }

    public ICurrencyValue getConditionRate()
    {
        return this.conditionRate;
    }

    /**
     * Reads a pricing unit only for types other than 'B', 'G' and percentage types. For example,
     * KPEIN "10" with a non-empty KMEIN gives a physical value of 10 in that unit, while KPEIN "0"
     * leaves the field null.
     */
    private void initPricingUnit() throws ConversionMissingDataException
    {
        if (this.calculationType != 'B'
        	&& this.calculationType != 'G'
            && !PricingCustomizingConstants.CalculationType.isPercentage(this.calculationType))
        {
            String pricingUnitValue = this.getUsageFieldValue("KPEIN");
            // An empty or missing KPEIN counts as zero and so suppresses the pricing unit. The
            // check below uses compareTo, so "0.00" also counts as zero, which BigDecimal.equals
            // would not match against "0".
            BigDecimal pricingUnitValueBigDecimal = ZERO;
            if (pricingUnitValue != null && !pricingUnitValue.equals(""))
                pricingUnitValueBigDecimal = new BigDecimal(pricingUnitValue);

            String pricingUnitName = this.getUsageFieldValue("KMEIN");

            // a pricing unit of zero is not passed on
            if (pricingUnitName != null && !pricingUnitName.equals("")
                && pricingUnitValueBigDecimal.compareTo(ZERO) != 0)
            {
                IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
                pricingUnit = conversionEngine.getPhysicalValue(
                                    pricingUnitValueBigDecimal, pricingUnitName);
            }
        }
    }

    public IPhysicalValue getPricingUnit()
    {
        return this.pricingUnit;
    }

    /**
     * Needs all three of KUMZA, KUMNE and EXPNT. For example, "1", "1000" and "0" give Fraction(1,
     * 1000, 0). Present but non-integer text, including an empty string, throws
     * NumberFormatException.
     */
    private void initFractionForConversionToBaseUnit()
    {
        String numeratorConvertionConditionBaseUnit = this.getUsageFieldValue("KUMZA");
        String denominatorConvertionConditionBaseUnit = this.getUsageFieldValue("KUMNE");
        String baseTenExponentConvertionConditionBaseUnit = this.getUsageFieldValue("EXPNT");

        if (numeratorConvertionConditionBaseUnit == null
            || denominatorConvertionConditionBaseUnit == null
            || baseTenExponentConvertionConditionBaseUnit == null)
        {
            // If any of the three fields is missing, the fraction becomes Fraction(0, 0, 0)
            // instead of null, so getFractionForConversionToBaseUnit always returns an object.
            this.fraction = new Fraction(0, 0, 0);
        }
        else
        {
            this.fraction = new Fraction(
                                new Integer(numeratorConvertionConditionBaseUnit).intValue(),
                                new Integer(denominatorConvertionConditionBaseUnit).intValue(),
                                new Integer(baseTenExponentConvertionConditionBaseUnit).intValue());
        }
    }

    public Fraction getFractionForConversionToBaseUnit()
    {
        return this.fraction;
    }

    private void initBaseUnit() throws ConversionMissingDataException
    {
        String baseUnitString = this.getUsageFieldValue("MEINS");
        if (baseUnitString != null && !baseUnitString.equals("") )
        {
            IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
            this.baseUnit = conversionEngine.getPhysicalUnit(baseUnitString);
        }
    }

    public IPhysicalUnit getBaseUnit()
    {
        return this.baseUnit;
    }

    /**
     * Unlike the values cached in fields, the tax codes and payment term are read again from the
     * usage data on every call.
     */
    public String getSalesTaxCode()
    {
        return this.getUsageFieldValue("MWSK1");
    }

    public String getWithholdingTaxCode()
    {
        return this.getUsageFieldValue("MWSK2");
    }

    /**
     * Builds the limit in the rate's own unit, so the cast to ICurrencyUnit relies on
     * conditionRate having been set. The format flag follows the same rule as the rate: false only
     * for 'G'.
     */
    private void initUpperLimit(Map applicationAndUsageData)
    {
        String upperLimitString = this.getUsageFieldValue("GKWRT");
        if (upperLimitString != null && !upperLimitString.equals(""))
        {
            BigDecimal upperLimitValue = new BigDecimal(upperLimitString);
            IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
            this.upperLimit = conversionEngine.getCurrencyValue(upperLimitValue,
                                                                (ICurrencyUnit)this.getConditionRate().getUnit(),
                                                                (this.calculationType != 'G'),
                                                                2);
            // Replaces the raw GKWRT text with the string form of the converted limit value.
            applicationAndUsageData.put("GKWRT", J2SECompatibilityUtils.bigDecimalToString(upperLimit.getValue()));
        }
    }

    public ICurrencyValue getUpperLimit()
    {
        return this.upperLimit;
    }

    /**
     * Mirrors initUpperLimit, but reads MXWRT into lowerLimit and writes the converted value back
     * under MXWRT.
     */
    private void initLowerLimit(Map applicationAndUsageData)
    {
        String lowerLimitString = this.getUsageFieldValue("MXWRT");
        if (lowerLimitString != null && !lowerLimitString.equals(""))
        {
            BigDecimal lowerLimitValue = new BigDecimal(lowerLimitString);
            IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
            this.lowerLimit = conversionEngine.getCurrencyValue(lowerLimitValue,
                                                                (ICurrencyUnit)this.getConditionRate().getUnit(),
                                                                (this.calculationType != 'G'),
                                                                2);
            applicationAndUsageData.put("MXWRT", J2SECompatibilityUtils.bigDecimalToString(lowerLimit.getValue()));
        }
    }

    public ICurrencyValue getLowerLimit()
    {
        return this.lowerLimit;
    }

    public String getPaymentTerm()
    {
        return this.getUsageFieldValue("PTERM");
    }

    /**
     * Defaults to a blank and takes the first character of KZNEP when it is non-empty; for
     * example, "X" gives 'X'.
     */
    private void initExclusionFlag()
    {
    	String exclusionFlagString = this.getUsageFieldValue("KZNEP");
        this.exclusionFlag = ' ';
    	if (exclusionFlagString != null && exclusionFlagString.length() > 0)
            this.exclusionFlag = exclusionFlagString.charAt(0);
    }

    public char getExclusionFlag()
    {
        return this.exclusionFlag;
    }

    /**
     * Returns true only when every scale dimension has type 'D'. For example, dimension types
     * 'D','D' give true and 'D','A' give false. With zero dimensions the loop never runs, so the
     * result is true. The cast requires the scale to be an IPricingScale.
     */
    public boolean isUsingIntervalScales()
    {
        boolean usingIntervalScales = true;
        IPricingScale scale = (IPricingScale)this.getScale();
        for(int i=0; i < this.getScaleDimension(); i++)
        {
            if(scale.getScaleType(i) != 'D')
                usingIntervalScales = false;
        }
        return usingIntervalScales;
    }
}
