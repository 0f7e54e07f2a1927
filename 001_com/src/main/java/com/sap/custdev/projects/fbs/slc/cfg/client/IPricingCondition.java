/*
 * Declares a read-only view of one pricing condition. It has only getters, so code that holds this
 * type cannot change the condition through it. Amounts, rates, bases and factors are BigDecimal,
 * which keeps exact decimal values. Many classifications come back as single char codes or as
 * booleans.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

public interface IPricingCondition {
	int getStepNumber();
	String getDocumentId();
	String getItemId();
	int getCounter();
	String getApplication();
	String getUsage();
	String getConditionTypeName();
	String getVariantConditionDescription();
	String getDataSource();
	String getPurpose();
	/**
	 * The rate comes as a number plus a separate currency string, so the two must be read together
	 * to make sense of the value.
	 */
	BigDecimal getConditionRateValue();
	String getConditionRateCurrency();
	/**
	 * The unit is likewise split into a numeric value and a unit name.
	 */
	BigDecimal getConditionUnitValue();
	String getConditionUnitName();
	BigDecimal getConditionValue();
	/**
	 * These three are plain int values, so they can be neither absent nor fractional.
	 */
	int getNumerator();
	int getDenominator();
	int getExponent();
	boolean isManuallyChanged();
	boolean isStatistical();
	char getCalculationType();
	/**
	 * The date is a String rather than a date type, so its format is for the implementation and
	 * the caller to agree on.
	 */
	String getPricingDate();
	BigDecimal getConditionBase();
	/**
	 * Unlike the other amounts, this rate comes back as text, so a caller needing arithmetic must
	 * parse it first.
	 */
	String getResultingRate5DecimalsAsString();
	char getConditionCategory();
	char getScaleType();
	boolean isAccrualFlag();
	boolean isInvoiceList();
	char getConditionOrigin();
	boolean isGroupCondition();
	boolean isConditionUpdate();
	int getConditionAccessCounter();
	String getConditionRecordId();
	String getAccountKey1();
	String getAccountKey2();
	BigDecimal getRoundingDifference();
	char getConditionControl();
	/**
	 * It returns boolean but is named get rather than is, unlike the flags around it.
	 */
	boolean getConditionIsInactive();
	char getConditionClass();
	int getHeaderConditionCounter();
	BigDecimal getVariantConditionFactor();
	String getScaleBaseType();
    BigDecimal getScaleBaseValue();
    String getScaleUnit();
    String getScaleCurrency();
    boolean isInterCompanyBilling();
    boolean isVariantCondition();	
	String getVariantConditionKey();
    BigDecimal getAlternativeConditionBase();
    BigDecimal getAlternativeConditionValue();
    String getTaxCode();
    String getWithholdingTaxCode();
    char getStructureConditionFlag();
    BigDecimal getFactor();
    String getConditionTableName();
    char getManualEntryFlag();
    boolean isChangeOfRateAllowed();
    boolean isChangeOfUnitAllowed();
    boolean isChangeOfValueAllowed();
    boolean isChangeOfCalculationTypeAllowed();
    boolean isChangeOfConversionFactorAllowed();
    boolean isDeletionAllowed();
    String getAlternativeCurrencyUnitName();
    String getConditionTypeDescription();
}
