/*
 * Flat transfer record of one pricing condition, made of setters and getters over plain types
 * (String, char, int, boolean, BigDecimal and SAPDate), with no other behaviour declared.
 * IExternalPricingConditions collects such records, IItem.importPricingConditions accepts a set of
 * them, and IPricingCondition.getExternalTaxConditions returns them.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.sxe.sys.SAPDate;
import java.math.BigDecimal;

public interface IExternalPricingCondition {
    void setItemId(String itemId);

    /**
     * Step number and counter are ints; ILastPrice exposes the same pair of getters.
     */
    void setStepNumber(int stepNumber);

    void setCounter(int counter);

    void setApplication(String application);

    void setConditionType(String conditionType);

    void setPricingDate(SAPDate pricingDate);

    /**
     * Char code of the kind that IPricingCondition.getCalculationType returns and that
     * PricingCustomizingConstants.CalculationType classifies.
     */
    void setCalculationType(char calculationType);

    void setConditionBaseValue(BigDecimal conditionBaseValue);

    void setConditionRate(BigDecimal conditionRate);

    void setConditionCurrency(String conditionCurrency);

    void setAlternativeConditionCurrency(String alternativeConditionCurrency);

    /**
     * The alternative base and value are BigDecimal amounts next to the alternative currency name
     * set above.
     */
    void setAlternativeConditionBase(BigDecimal alternativeConditionBase);

    void setAlternativeConditionValue(BigDecimal alternativeConditionValue);

    /**
     * The exchange rate travels as a plain BigDecimal, not as an IExchangeRate object.
     */
    void setExchangeRate(BigDecimal exchangeRate);

    void setPricingUnitValue(BigDecimal pricingUnitValue);

    void setPricingUnitUnit(String pricingUnitUnit);

    /**
     * The condition-to-base-unit conversion travels as three ints (numerator, denominator and
     * exponent), where IPricingConditionRecord and IPricingCondition use a Fraction.
     */
    void setConversionNumeratorConditionUnit2BaseUnit(int conversionNumeratorConditionUnit2BaseUnit);

    void setConversionDenominatorConditionUnit2BaseUnit(int conversionDenominatorConditionUnit2BaseUnit);

    void setConversionExponentConditionUnit2BaseUnit(int conversionExponentConditionUnit2BaseUnit);

    void setCategory(char category);

    void setStatistical(boolean statistical);

    void setAccruals(boolean accruals);

    void setInvoiceList(boolean invoiceList);

    void setOrigin(char origin);

    void setGroupCondition(boolean groupCondition);

    void setConditionUpdate(boolean conditionUpdate);

    void setConditionRecordId(String conditionRecordId);

    void setAccountKey(String accountKey);

    void setAccountKeyAccrualsOrProvisions(String accountKeyAccrualsOrProvisions);

    void setRoundingDifference(BigDecimal roundingDifference);

    void setConditionValue(BigDecimal conditionValue);

    /**
     * Condition control char; PricingCustomizingConstants.Control checks it against 'E', 'F' and
     * 'H'.
     */
    void setConditionControl(char conditionControl);

    /**
     * Inactive char; PricingCustomizingConstants.InactiveFlag groups blank, 'A' and 'Y'.
     */
    void setInactive(char inactive);

    void setConditionClass(char conditionClass);

    void setHeaderConditionCounter(int headerConditionCounter);

    void setConditionBaseValueFactor(BigDecimal conditionBaseValueFactor);

    /**
     * A String here, matching PricingCustomizingConstants.ScaleBaseType, whose checks accept only
     * one-char values from their code set. For example "C" counts as a unit scale, but "CC" or
     * null does not.
     */
    void setScaleBaseType(String scaleBaseType);

    void setScaleBaseValue(BigDecimal scaleBaseValue);

    void setScaleUnit(String scaleUnit);

    void setScaleCurrency(String scaleCurrency);

    void setInterCompanyBilling(boolean interCompanyBilling);

    void setConfiguration(boolean configuration);

    void setChangedManually(boolean changedManually);

    void setVariantCondition(String variantCondition);

    void setConditionBaseValueFactorPeriod(BigDecimal conditionBaseValueFactorPeriod);

    void setStructureCondition(char structureCondition);

    void setTaxCode(String taxCode);

    void setWithholdingTaxCode(String withholdingTaxCode);

    void setDataSource(String dataSource);

    /**
     * The scale type is a char, unlike the String scale base type.
     */
    void setScaleType(char scaleType);

    void setDocumentId(String documentId);

    void setConditionTable(String conditionTable);

    String getAccountKey();

    String getAccountKeyAccrualsOrProvisions();

    String getApplication();

    char getCalculationType();

    char getCategory();

    BigDecimal getConditionBaseValue();

    BigDecimal getConditionBaseValueFactor();

    BigDecimal getConditionBaseValueFactorPeriod();

    char getConditionClass();

    char getConditionControl();

    String getAlternativeConditionCurrency();

    String getConditionCurrency();

    BigDecimal getConditionRate();

    String getConditionRecordId();

    String getConditionTable();

    String getConditionType();

    BigDecimal getConditionValue();

    int getConversionExponentConditionUnit2BaseUnit();

    int getConversionDenominatorConditionUnit2BaseUnit();

    int getConversionNumeratorConditionUnit2BaseUnit();

    int getCounter();

    String getDataSource();

    String getDocumentId();

    BigDecimal getExchangeRate();

    int getHeaderConditionCounter();

    char getInactive();

    String getItemId();

    char getOrigin();

    SAPDate getPricingDate();

    String getPricingUnitUnit();

    BigDecimal getPricingUnitValue();

    BigDecimal getRoundingDifference();

    String getTaxCode();

    String getScaleBaseType();

    BigDecimal getScaleBaseValue();

    String getScaleCurrency();

    char getScaleType();

    String getScaleUnit();

    int getStepNumber();

    char getStructureCondition();

    String getVariantCondition();

    String getWithholdingTaxCode();

    boolean isAccruals();

    boolean isChangedManually();

    boolean isConditionUpdate();

    boolean isConfiguration();

    boolean isGroupCondition();

    boolean isInterCompanyBilling();

    boolean isInvoiceList();

    boolean isStatistical();
}
