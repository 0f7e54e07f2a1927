/*
 * Extends ICondition with a full pricing condition: the condition type and its customizing, rate,
 * pricing unit, base, value, scale data, alternative currency data, account keys and flags.
 * Writers come in two kinds: change* methods, which all declare ManualChangeNotAllowedException,
 * and set* methods, of which only setConditionRate with a String unit declares exceptions. Scale
 * data exists in a single form and in a form indexed by dimension number.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.sxe.util.math.Fraction;
import java.math.BigDecimal;

public interface IPricingCondition extends ICondition {
    String getConditionTypeName();

    String getApplication();

    String getUsage();

    boolean isVariantCondition();

    String getVariantConditionDescription();

    String getDescription();

    IConditionPurpose getPurpose();

    String getDataSource();

    ICurrencyValue getConditionRate();

    IPhysicalValue getPricingUnit();

    ICurrencyValue getConditionValue();

    /**
     * setFraction replaces this fraction; IPricingConditionRecord supplies one for conversion to
     * the base unit.
     */
    Fraction getFraction();

    boolean isManuallyChanged();

    boolean isStatistical();

    /**
     * Char codes as in PricingCustomizingConstants.CalculationType; for example 'B' (fixed amount)
     * and 'T' (multi-dimensional) both pass isFixedAmountOrMultidimensional.
     */
    char getCalculationType();

    IDimensionalValue getConditionBase();

    IExchangeRate getExchangeRate();

    char getConditionCategory();

    char getScaleType();

    boolean isAccrual();

    boolean isInvoiceList();

    char getOrigin();

    boolean isGroupCondition();

    boolean isConditionUpdate();

    String getConditionRecordId();

    String getAccountKey1();

    String getAccountKey2();

    BigDecimal getRoundingDifference();

    /**
     * Checked against 'E', 'F' and 'H' by PricingCustomizingConstants.Control.
     */
    char getConditionControl();

    /**
     * PricingCustomizingConstants.InactiveFlag groups blank, 'A' and 'Y'.
     */
    char getInactive();

    char getConditionClass();

    int getHeaderCounter();

    BigDecimal getVariantConditionFactor();

    /**
     * Single-dimension form; getScaleBaseIndicator(int) and getConditionScale(int) give the same
     * data per dimension, next to getConditionScaleDimension.
     */
    String getScaleBaseIndicator();

    IDimensionalValue getConditionScale();

    boolean isInterCompanyBilling();

    String getVariantConditionKey();

    String getTaxCode();

    String getWithholdingTaxCode();

    char getStructureConditionFlag();

    BigDecimal getFactor();

    String getConditionTableName();

    char getManualEntryFlag();

    /**
     * These permission flags sit beside the change* methods below, each of which declares
     * ManualChangeNotAllowedException.
     */
    boolean getChangeOfRateAllowed();

    boolean getChangeOfUnitAllowed();

    boolean getChangeOfValueAllowed();

    boolean getChangeOfCalculationTypeAllowed();

    boolean getChangeOfConversionFactorAllowed();

    boolean isDeletionAllowed();

    /**
     * Alternative currency data comes as a unit, a base and a value; its setter takes the unit as
     * a name.
     */
    ICurrencyUnit getAlternativeCurrencyUnit();

    IDimensionalValue getAlternativeConditionBase();

    ICurrencyValue getAlternativeConditionValue();

    /**
     * All four change methods declare ManualChangeNotAllowedException; the rate and value changes
     * also declare ConversionMissingDataException.
     */
    void changeCalculationType(char calcType) throws ManualChangeNotAllowedException;

    void changeConditionBaseValue(BigDecimal baseValue) throws ManualChangeNotAllowedException;

    /**
     * Takes the rate and pricing unit as values with unit names rather than unit objects.
     */
    void changeConditionRate(BigDecimal rate, String unitName, BigDecimal prUnitValue, String prUnitName) throws ManualChangeNotAllowedException, ConversionMissingDataException;

    void changeConditionValue(BigDecimal value) throws ManualChangeNotAllowedException, ConversionMissingDataException;

    void setAlternativeCurrencyUnit(String alternativeCurrencyUnit);

    void setConditionRecordId(String conditionRecordId);

    void setConditionTableName(String conditionTableName);

    void setAccrual(boolean accrualFlag);

    IHeaderCondition getHeaderCondition();

    IPricingConditionType getPricingConditionType();

    char getFixationGroupFixRate();

    String getItemId();

    char getPlusMinus();

    /**
     * A second exchange rate getter, separate from getExchangeRate, which setExchangeRate writes.
     */
    IExchangeRate getDirectExchangeRate();

    char getRoundingRule();

    int getConditionScaleDimension();

    IDimensionalValue getConditionScale(int dimNo);

    String getScaleBaseIndicator(int dimNo);

    boolean isCurrencyConversion();

    String getDocumentCurrencyUnitName();

    /**
     * PricingCustomizingConstants.PrintID reads 'A' to 'D' as new header ids and 'a' to 'd' as new
     * item ids.
     */
    char getPrintId();

    void setPrintId(char printID);

    void setDescription(String description);

    /**
     * Header and item status are queried separately, as they are in IPricingConditionType.
     */
    boolean isHeaderCondition();

    boolean isItemCondition();

    boolean isSubtotalLine();

    String getErrorMessage();

    BigDecimal getIncScaleBegin();

    BigDecimal getIncScaleEnd();

    /**
     * Formula numbers are ints; IPricingConditionType also carries scale base and group key
     * formula numbers.
     */
    int getConditionBaseFormulaNumber();

    int getConditionValueFormulaNumber();

    int getScaleBaseFormulaNumber();

    void setFactor(BigDecimal factor);

    void setCalculationType(char calcType);

    void setCategory(char category);

    void setConditionClass(char condClass);

    void setStatistical(boolean statistical);

    void setOrigin(char origin);

    void setConditionControl(char control);

    /**
     * Each scale setter has a single form and a form with a leading dimension number, matching the
     * indexed getters.
     */
    void setScaleBaseIndicator(String scaleBaseIndicator);

    void setScaleType(char scaleType);

    void setScaleBaseIndicator(int dimNo, String scaleBaseIndicator);

    void setScaleType(int dimNo, char scaleType);

    void setFraction(Fraction fraction);

    void setExchangeRate(IExchangeRate exchangeRate);

    /**
     * Value-only setters pair with forms that also take the unit: pricing unit, condition base,
     * scale base and condition rate each have both.
     */
    void setPricingUnitValue(BigDecimal prUnitValue);

    void setPricingUnit(BigDecimal prUnitValue, IPhysicalUnit prUnit);

    void setConditionBaseValue(BigDecimal conditionBase);

    void setConditionBase(BigDecimal conditionBase, IDimensionalUnit dimn);

    void setScaleBaseValue(BigDecimal scaleBase);

    void setScaleBase(BigDecimal scaleBase, IDimensionalUnit dimn);

    void setScaleBaseValue(int dimNo, BigDecimal scaleBase);

    void setScaleBase(int dimNo, BigDecimal scaleBase, IDimensionalUnit dimn);

    void setConditionRateValue(BigDecimal value);

    void setConditionRate(BigDecimal value, ICurrencyUnit dimn);

    /**
     * String-unit form; unlike the ICurrencyUnit overload, it declares
     * ConversionMissingDataException and ConversionIllegalArgumentException.
     */
    void setConditionRate(BigDecimal value, String dimn) throws ConversionMissingDataException, ConversionIllegalArgumentException;

    void setConditionValue(BigDecimal conditionValue);

    void setGroupConditionIndicator(boolean b);

    void setVariantConditionFactor(BigDecimal factor);

    void setManuallyChanged(boolean isManuallyChanged);

    /**
     * Returns tax conditions as IExternalPricingCondition records, the flat transfer type of this
     * package.
     */
    IExternalPricingCondition[] getExternalTaxConditions();

    String getPaymentTerm();

    void setPaymentTerm(String string);
}
