/*
 * Carries one pricing condition of one transaction item as a flat, serializable record, so its
 * state can be copied out of the pricing engine or sent across a serialization boundary. The class
 * has only public mutable fields and no methods, so callers fill and read the fields directly, and
 * nothing validates them, copies them or keeps them consistent. The stepNumber and counter fields
 * are marked as the condition key, and documentId and itemId name the document and item that own
 * it. The remaining fields hold the condition's amounts, units, currencies, flags and codes.
 */
package com.sap.spe.pricing.transactiondata.to;

import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A new instance keeps Java defaults: every String, BigDecimal and SAPDate field starts null, int
 * fields start at 0, char fields at the zero character and booleans at false, so a reader cannot
 * tell an unset field from a real zero or false. Default Java serialization of an instance needs
 * every non-null field object, including the SAPDate, to be serializable as well, or writing it
 * throws NotSerializableException.
 */
public class PricingConditionTO
implements Serializable
{
    // document
    public String documentId;
    // transaction item
    public String itemId;
    // PricingCondition.Key.stepNumber
    public int stepNumber;
    // PricingCondition.Key.counter
    public int counter;
    // PricingCondition.applicationName
    public String application;
    // PricingCondition.conditionType
    public String conditionType;
    // PricingCondition.pricingDate
    public SAPDate pricingDate;
    // PricingCondition.calculationType
    public char calculationType;
    /**
     * Unlike its neighbours this amount has no mapping comment; like every BigDecimal here it
     * stays null until set, and nothing in this class ties it to conditionCurrency.
     */
    public BigDecimal conditionBaseValue;
    // PricingCondition.conditionRate
    public BigDecimal conditionRate;
    // PricingCondition.conditionCurrency
    public String conditionCurrency;
    //PricingCondition.alternativeConditionCurrency
    public String alternativeConditionCurrency;
    //PricingCondition.alternativeConditionValue
    public BigDecimal alternativeConditionValue;
    //PricingCondition.alternativeConditionBaseValue
    public BigDecimal alternativeConditionBaseValue;
    //PricingCondition.exchangeRate
    public BigDecimal exchangeRate;
    //PricingCondition.pricingUnitValue
    public BigDecimal pricingUnitValue;
    //PricingCondition.pricingUnitUnit
    public String pricingUnitUnit;
    //PricingCondition.conversionNumeratorConditionUnit2BaseUnit
    public int conversionNumeratorConditionUnit2BaseUnit;
    //PricingCondition.conversionDenominatorConditionUnit2BaseUnit
    public int conversionDenominatorConditionUnit2BaseUnit;
    //PricingCondition.conversionExponentConditionUnit2BaseUnit
    public int conversionExponentConditionUnit2BaseUnit;
    //PricingCondition.category
    public char category;
    //PricingCondition.statistical
    public boolean statistical;
    //PricingCondition.accruals
    public boolean accruals;
    //PricingCondition.invoiceList
    public boolean invoiceList;
    //PricingCondition.origin
    public char origin;
    //PricingCondition.groupCondition
    public boolean groupCondition;
    //PricingCondition.conditionUpdate
    public boolean conditionUpdate;
    //PricingCondition.conditionRecord
    public String conditionRecordId;
    //PricingCondition.accountKey
    public String accountKey;
    //PricingCondition.accountKeyAccrualsOrProvisions
    public String accountKeyAccrualsOrProvisions;
    //PricingCondition.roundingDifference
    public BigDecimal roundingDifference;
    //PricingCondition.conditionValue
    public BigDecimal conditionValue;
    //PricingCondition.conditionControl
    public char conditionControl;
    //PricingCondition.inactive
    public char inactive;
    //PricingCondition.conditionClass
    public char conditionClass;
    //PricingCondition.headerConditionCounter
    public int headerConditionCounter;
    //PricingCondition.conditionBaseValueFactor
    public BigDecimal conditionBaseValueFactor;
    //PricingCondition.scaleBaseType
    public String scaleBaseType;
    //PricingCondition.scaleBaseValue
    public BigDecimal scaleBaseValue;
    //PricingCondition.scaleUnit
    public String scaleUnit;
    //PricingCondition.scaleCurrency
    public String scaleCurrency;
    //PricingCondition.interCompanyBilling
    public boolean interCompanyBilling;
    //PricingCondition.configuration
    public boolean configuration;
    //PricingCondition.changedManually
    public boolean changedManually;
    //PricingCondition.variantCondition
    public String variantCondition;
    //PricingCondition.conditionBaseValueFactorPeriod
    public BigDecimal conditionBaseValueFactorPeriod;
    //PricingCondition.structureCondition
    public char structureCondition;
    //PricingCondition.taxCode
    public String taxCode;
    //PricingCondition.withholdingTaxCode
    public String withholdingTaxCode;
    //PricingCondition.dataSource
    public String dataSource;
    //PricingCondition.scaleType
    public char scaleType;
    //PricingCondition.conditionTable
    public String conditionTable;
}
