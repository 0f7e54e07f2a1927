/*
 * Pricing view of a condition type. ConditionType receives the shared transport object, reference
 * type and access sequence, and this class adds the pricing transport object.
 * PricingConditionTypeBuilder resolves three values up front: the condition purpose, the scale
 * base unit and a map of condition limits. Most getters read the transport object on every call.
 * The cumulation and duplication flags are derived only once, in the constructor, and limits are
 * found with the same key scheme the builder uses to fill the map.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.ConditionType;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.IPricingConditionLimits;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;

import java.io.Serializable;
import java.util.Map;

/**
 * Business object to represent a condition type used for pricing.
 *
 */
public class PricingConditionType
        extends ConditionType
        implements Serializable, IPricingConditionType {

    /**
     * The pricing-specific transport object for the condition type.
     */
    protected PricingConditionTypeTO pricingConditionTypeTO;
    /**
     * Null when the transport object names no purpose; otherwise it is resolved through the
     * usage's condition purpose object manager.
     */
    private IConditionPurpose purpose;
    /**
     * Stays null unless the scale base type is "B", a unit scale or a time scale with a unit
     * given, or is "TC1". It is also null when the conversion engine cannot supply the unit, a
     * failure the builder logs and then ignores.
     */
    private IDimensionalUnit scaleBaseUnit;
    /**
     * Derived from the structure condition in the constructor. At most one of this flag and
     * conditionForCumulation is true.
     */
    private boolean conditionForDuplication;
    private boolean conditionForCumulation;
    /**
     * Map pricing condition limits to a key built from the
     * calculation type and the condition currency code.
     */
    private Map limits;

    /**
     * @param conditionTypeTO a transport object representing the shared cond mgnt. type
     * @param pricingConditionTypeTO a transport object representing the pricing specific info
     * @param scaleBaseUnit the scale base unit; may be null
     */
    public PricingConditionType(ConditionTypeTO conditionTypeTO,
            IConditionType referenceConditionType,
            IAccessSequence accessSequence,
            PricingConditionTypeTO pricingConditionTypeTO,
            IConditionPurpose purpose,
            IDimensionalUnit scaleBaseUnit,
            Map limits) {
        // Java requires the superclass constructor to run first.
        super(conditionTypeTO, referenceConditionType, accessSequence);
        this.pricingConditionTypeTO = pricingConditionTypeTO;
        this.purpose = purpose;
        this.scaleBaseUnit = scaleBaseUnit;
        // The map is stored by reference, not copied, so lookups see later changes made to the
        // caller's map.
        this.limits = limits;

        // The structure condition decides: 'B' means cumulation, 'A' means duplication.
        conditionForCumulation = Character.toUpperCase(pricingConditionTypeTO.structureCondition) == 'B';
        // The comparison ignores case, so 'a' counts as 'A'. Any other value, including a blank,
        // leaves both flags false. Both flags are fixed here, so they keep the value
        // structureCondition had at construction, while getStructureCondition reads the transport
        // object on every call.
        conditionForDuplication = Character.toUpperCase(pricingConditionTypeTO.structureCondition) == 'A';
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getManualEntryFlag()
     */
    public char getManualEntryFlag() {
        // Returns the raw character, which is not checked against any set of codes here.
        return pricingConditionTypeTO.manualEntryFlag;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isChangeOfRateAllowed()
     */
    public boolean isChangeOfRateAllowed() {
        // This and the following change and deletion permissions are plain booleans read from the
        // transport object. None of them is combined with another setting in this class.
        return pricingConditionTypeTO.changeOfRateAllowed;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isChangeOfValueAllowed()
     */
    public boolean isChangeOfValueAllowed() {
        return pricingConditionTypeTO.changeOfValueAllowed;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isChangeOfConversionFactorAllowed()
     */
    public boolean isChangeOfConversionFactorAllowed() {
        return pricingConditionTypeTO.changeOfConversionFactorAllowed;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isChangeOfCalculationTypeAllowed()
     */
    public boolean isChangeOfCalculationTypeAllowed() {
        return pricingConditionTypeTO.changeOfCalculationTypeAllowed;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isDeletionAllowed()
     */
    public boolean isDeletionAllowed() {
        return pricingConditionTypeTO.deletionAllowed;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isHeaderCondition()
     */
    public boolean isHeaderCondition() {
        // Header and item flags are separate booleans; this class does not force exactly one of
        // them to be true.
        return pricingConditionTypeTO.headerCondition;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isItemCondition()
     */
    public boolean isItemCondition() {
        return pricingConditionTypeTO.itemCondition;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getRoundingRule()
     */
    public char getRoundingRule() {
        return pricingConditionTypeTO.roundingRule;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getConditionCategory()
     */
    public char getConditionCategory() {
        // isVariantCondition also reads this value.
        return pricingConditionTypeTO.conditionCategory;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getConditionClass()
     */
    public char getConditionClass() {
        return pricingConditionTypeTO.conditionClass;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isCurrencyConversion()
     */
    public boolean isCurrencyConversion() {
        return pricingConditionTypeTO.currencyConversion;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getCalculationType()
     */
    public char getCalculationType() {
        return pricingConditionTypeTO.calculationType;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isGroupCondition()
     */
    public boolean isGroupCondition() {
        return pricingConditionTypeTO.groupCondition;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isConditionUpdate()
     */
    public boolean isConditionUpdate() {
        return pricingConditionTypeTO.conditionUpdate;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isVariantCondition()
     */
    public boolean isVariantCondition() {
        // Condition category 'O' is also treated as a variant condition.
        return pricingConditionTypeTO.variantCondition ||
                getConditionCategory() == 'O';
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isInterCompanyBilling()
     */
    public boolean isInterCompanyBilling() {
        return pricingConditionTypeTO.interCompanyBilling;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isAccrual()
     */
    public boolean isAccrual() {
        return pricingConditionTypeTO.accrual;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isInvoiceList()
     */
    public boolean isInvoiceList() {
        return pricingConditionTypeTO.invoiceList;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getPlusMinus()
     */
    public char getPlusMinus() {
        return pricingConditionTypeTO.plusMinus;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getPricingDateFlag()
     */
    public char getPricingDateFlag() {
        return pricingConditionTypeTO.pricingDateFlag;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isConditionForDuplication()
     */
    public boolean isConditionForDuplication() {
        // For example, a structure condition of 'A' or 'a' makes this true and
        // isConditionForCumulation false. 'B' or 'b' gives the reverse.
        return conditionForDuplication;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isConditionForCumulation()
     */
    public boolean isConditionForCumulation() {
        return conditionForCumulation;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getStructureCondition()
     */
    public char getStructureCondition() {
        // Returns the character in its stored case, unlike the two derived flags, which compare
        // its upper-case form.
        return pricingConditionTypeTO.structureCondition;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isRoundingDifferenceCalculationRequired()
     */
    public boolean isRoundingDifferenceCalculationRequired() {
        return pricingConditionTypeTO.roundingDifferenceCalculationRequired;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getGroupConditionKeyFormulaNumber()
     */
    public int getGroupConditionKeyFormulaNumber() {
        // The number is passed through as stored; no range is checked here.
        return pricingConditionTypeTO.groupConditionKeyFormulaNumber;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getScaleBaseFormulaNumber()
     */
    public int getScaleBaseFormulaNumber() {
        return pricingConditionTypeTO.scaleBaseFormulaNumber;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getScaleBaseUnit()
     */
    public IDimensionalUnit getScaleBaseUnit() {
        // May be null; the field comment lists when the builder leaves it unset.
        return scaleBaseUnit;
    }

    public String getDataSource() {
        return pricingConditionTypeTO.dataSource;
    }

    public IConditionPurpose getPurpose() {
        // Null when no purpose name was customized.
        return purpose;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#isUsingHolidays()
     */
    public boolean isUsingHolidays() {
        return pricingConditionTypeTO.useHolidays;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getScaleType()
     */
    public char getScaleType() {
        return pricingConditionTypeTO.scaleType;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getScaleBaseType()
     */
    public String getScaleBaseType() {
        // The builder compares this string with "B", with unit and time scale types, and with
        // "TC1" to decide how the scale base unit is resolved.
        return pricingConditionTypeTO.scaleBaseType;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingConditionType#getPricingConditionLimits(char, String)
     */
    public IPricingConditionLimits getPricingConditionLimits(char calculationType, String conditionCurrencyUnitName) {
        // Builds the same key as PricingConditionTypeBuilder.getLimits: the calculation type as a
        // one-character string, plus the currency code. For example, 'C' with "USD" finds the
        // limits row with calculation type 'C' and currency "USD". Any other currency, or a row
        // the builder skipped for missing conversion data, gives null. When rows share both
        // values, only the last one read is kept.
        return (IPricingConditionLimits) limits.get(Key.create(String.valueOf(calculationType), conditionCurrencyUnitName));
    }


}
