/*
 * Carries one pricing condition's full data set: identifiers for document, item, step and counter,
 * condition type, rate, unit and value amounts, scale data, tax codes, and the flags that say
 * which parts may be changed or deleted. Values enter through the setters or by writing the public
 * fields directly, and leave through the IPricingCondition getters, each of which returns its
 * field as stored. Some setters and getters use names that differ from the field they touch. The
 * variant condition description shares its field with the condition type description, so the last
 * write to either wins.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;

import java.io.Serializable;
import java.math.BigDecimal;

public class PricingCondition implements Serializable, IPricingCondition {

	public void setDocumentId(final String documentId) {
		this.documentId = documentId;
	}

	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Step number and counter are primitives and read 0 until set.
	 */
	public void setStepNumber(final int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public void setCounter(final int counter) {
		this.counter = counter;
	}

	public void setApplication(final String application) {
		this.application = application;
	}

	public void setUsage(final String usage) {
		this.usage = usage;
	}

	public void setConditionTypeName(final String conditionTypeName) {
		this.conditionTypeName = conditionTypeName;
	}

	public void setConditionTypeDescription(final String conditionTypeDescription) {
		this.conditionTypeDescription = conditionTypeDescription;
	}

	public void setDataSource(final String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Takes a parameter named name but stores it as purpose, which getPurpose returns.
	 */
	public void setPurpose(final String name) {
		this.purpose = name;
	}

	/**
	 * The condition rate is split into a BigDecimal amount and a separate currency string; the two
	 * are set independently and nothing links them.
	 */
	public void setConditionRateValue(final BigDecimal value) {
		this.conditionRateValue = value;
	}

	public void setConditionRateCurrency(final String unitName) {
		this.conditionRateCurrency = unitName;
	}

	/**
	 * Writes conditionUnitValue, the field getConditionUnitValue returns; the setter and getter
	 * names differ here, as do setConditionPricingUnitName and getConditionUnitName.
	 */
	public void setConditionPricingUnitValue(final BigDecimal value) {
		this.conditionUnitValue = value;
	}

	public void setConditionPricingUnitName(final String unitName) {
		this.conditionUnitName = unitName;
	}

	public void setConditionValue(final BigDecimal value) {
		this.conditionValue = value;
	}

	/**
	 * Numerator, denominator and exponent are stored as raw ints with no range check; a
	 * denominator left unset reads 0.
	 */
	public void setNumerator(final int numerator) {
		this.numerator = numerator;
	}

	public void setDenominator(final int denominator) {
		this.denominator = denominator;
	}

	public void setExponent(final int exponent) {
		this.exponent = exponent;
	}

	/**
	 * Manual-change and statistical markers default to false; the boolean setters replace the
	 * value outright, so passing false clears an earlier true.
	 */
	public void setManuallyChanged(final boolean manuallyChanged) {
		this.manuallyChanged = manuallyChanged;
	}

	public void setStatistical(final boolean statistical) {
		this.statistical = statistical;
	}

	/**
	 * Char codes such as calculation type hold the null character until set, so an unset code
	 * cannot be told apart from one explicitly set to that value.
	 */
	public void setCalculationType(final char calculationType) {
		this.calculationType = calculationType;
	}

	/**
	 * The pricing date is kept as text and never parsed or validated here.
	 */
	public void setPricingDate(final String pricingDate) {
		this.pricingDate = pricingDate;
	}

	public void setConditionBase(final BigDecimal value) {
		this.conditionBase = value;
	}

	/**
	 * Named for an exchange rate but stores its string in resultingRate5DecimalsAsString, which is
	 * read back through getResultingRate5DecimalsAsString.
	 */
	public void setExchangeRate(final String resultingRate5DecimalsAsString) {
		this.resultingRate5DecimalsAsString = resultingRate5DecimalsAsString;
	}

	public void setConditionCategory(final char conditionCategory) {
		this.conditionCategory = conditionCategory;
	}

	public void setScaleType(final char scaleType) {
		this.scaleType = scaleType;
	}

	public void setAccrualFlag(final boolean accrual) {
		this.accrualFlag = accrual;
	}

	/**
	 * Writes isInvoiceList, which the isInvoiceList() getter returns; Java allows a field and a
	 * method to share that name.
	 */
	public void setIsInvoiceList(final boolean invoiceList) {
		this.isInvoiceList = invoiceList;
	}

	public void setConditionOrigin(final char origin) {
		this.conditionOrigin = origin;
	}

	public void setIsGroupCondition(final boolean groupCondition) {
		this.isGroupCondition = groupCondition;
	}

	/**
	 * setIsConditonUpdate writes isConditionUpdate, which isConditionUpdate() returns.
	 */
	public void setIsConditonUpdate(final boolean conditionUpdate) {
		this.isConditionUpdate = conditionUpdate;
	}

	public void setConditionAccessCounter(final int counter) {
		this.conditionAccessCounter = counter;
	}

	/**
	 * The condition record id and the two account keys are stored as plain strings and are null
	 * until set.
	 */
	public void setConditionRecordId(final String conditionRecordId) {
		this.conditionRecordId = conditionRecordId;
	}

	public void setAccountKey1(final String accountKey1) {
		this.accountKey1 = accountKey1;
	}

	public void setAccountKey2(final String accountKey2) {
		this.accountKey2 = accountKey2;
	}

	/**
	 * The rounding difference is stored as supplied; nothing here derives it from the condition
	 * value.
	 */
	public void setRoundingDifference(final BigDecimal roundingDifference) {
		this.roundingDifference = roundingDifference;
	}

	public void setConditionControl(final char conditionControl) {
		this.conditionControl = conditionControl;
	}

	public void setConditionIsInactive(final boolean conditionIsInactive) {
		this.conditionIsInactive = conditionIsInactive;
	}

	public void setConditionClass(final char conditionClass) {
		this.conditionClass = conditionClass;
	}

	/**
	 * Stores into headerConditionCounter, which getHeaderConditionCounter returns, so the setter
	 * and getter names do not match.
	 */
	public void setConditionHeaderCounter(final int headerCounter) {
		this.headerConditionCounter = headerCounter;
	}

	/**
	 * Stores into variantConditionFactor, which getVariantConditionFactor returns.
	 */
	public void setVarcondFactor(final BigDecimal variantConditionFactor) {
		this.variantConditionFactor = variantConditionFactor;
	}

	/**
	 * The scaleBaseIndicator argument is stored in scaleBaseType and returned by getScaleBaseType.
	 */
	public void setScaleBaseType(final String scaleBaseIndicator) {
		this.scaleBaseType = scaleBaseIndicator;
	}

	/**
	 * Scale base value, unit and currency are independent fields; setting the value does not set
	 * or check its unit or currency.
	 */
	public void setScaleBaseValue(final BigDecimal value) {
		this.scaleBaseValue = value;
	}

	public void setScaleUnit(final String scaleUnit) {
		this.scaleUnit = scaleUnit;
	}

	public void setScaleCurrency(final String unitName) {
		this.scaleCurrency = unitName;
	}

	public void setIsInterCompanyBilling(final boolean interCompanyBilling) {
		this.isInterCompanyBilling = interCompanyBilling;
	}

	public void setIsVariantCondition(final boolean variantCondition) {
		this.isVariantCondition = variantCondition;
	}

	public void setVariantConditionKey(final String variantConditionKey) {
		this.variantConditionKey = variantConditionKey;
	}

	/**
	 * The alternative base and value sit beside the main base and value with no link between them.
	 */
	public void setAlternativeConditionBase(final BigDecimal value) {
		this.alternativeConditionBase = value;
	}

	public void setAlternativeConditionValue(final BigDecimal value) {
		this.alternativeConditionValue = value;
	}

	/**
	 * Overwrites conditionTypeDescription, the same field setConditionTypeDescription writes. For
	 * example, setting the type description to A and then the variant description to B makes both
	 * getConditionTypeDescription and getVariantConditionDescription return B.
	 */
	public void setVariantConditionDescription(final String variantConditionDescription) {
		this.conditionTypeDescription = variantConditionDescription;
	}

	public void setTaxCode(final String taxCode) {
		this.taxCode = taxCode;
	}

	public void setWithholdingTaxCode(final String withholdingTaxCode) {
		this.withholdingTaxCode = withholdingTaxCode;
	}

	public void setStructureConditionFlag(final char structureConditionFlag) {
		this.structureConditionFlag = structureConditionFlag;
	}

	/**
	 * The factor is a separate BigDecimal from variantConditionFactor; setFactor does not touch
	 * the variant factor.
	 */
	public void setFactor(final BigDecimal factor) {
		this.factor = factor;
	}

	public void setConditionTableName(final String conditionTableName) {
		this.conditionTableName = conditionTableName;
	}

	public void setManualEntryFlag(final char manualEntryFlag) {
		this.manualEntryFlag = manualEntryFlag;
	}

	public void setChangeOfRateAllowed(final boolean changeOfRateAllowed) {
		this.changeOfRateAllowed = changeOfRateAllowed;
	}

	public void setChangeOfUnitAllowed(final boolean changeOfUnitAllowed) {
		this.changeOfUnitAllowed = changeOfUnitAllowed;
	}

	public void setChangeOfValueAllowed(final boolean changeOfValueAllowed) {
		this.changeOfValueAllowed = changeOfValueAllowed;
	}

	public void setChangeOfCalculationTypeAllowed(final boolean changeOfCalculationTypeAllowed) {
		this.changeOfCalculationTypeAllowed = changeOfCalculationTypeAllowed;
	}

	public void setChangeOfConversionFactorAllowed(final boolean changeOfConversionFactorAllowed) {
		this.changeOfConversionFactorAllowed = changeOfConversionFactorAllowed;
	}

	public void setDeletionAllowed(final boolean deletionAllowed) {
		this.deletionAllowed = deletionAllowed;
	}

	/**
	 * Stores into alternativeCurrencyUnitName, which getAlternativeCurrencyUnitName returns.
	 */
	public void setAlternativeCurrencyUnit(final String unitName) {
		this.alternativeCurrencyUnitName = unitName;
	}

	/**
	 * The fields are public, so code can assign them directly and skip the setters; a value
	 * written that way is exactly what the getters return.
	 */
	public String documentId;
	public String itemId;
	public int stepNumber;
	public int counter;
	public String application;
	public String usage;
	public String conditionTypeName;
	/**
	 * Shared by the condition type description accessors and the variant condition description
	 * accessors.
	 */
	public String conditionTypeDescription;
	public String dataSource;
	public String purpose;
	public BigDecimal conditionRateValue;
	public String conditionRateCurrency;
	/**
	 * Filled by setConditionPricingUnitValue and paired with conditionUnitName from
	 * setConditionPricingUnitName.
	 */
	public BigDecimal conditionUnitValue;
	public String conditionUnitName;
	public BigDecimal conditionValue;
	public int numerator;
	public int denominator;
	public int exponent;
	public boolean manuallyChanged;
	public boolean statistical;
	public char calculationType;
	public String pricingDate;
	/**
	 * Condition base and condition value are separate BigDecimals; neither is computed from the
	 * other or from the rate here.
	 */
	public BigDecimal conditionBase;
	/**
	 * Filled by setExchangeRate; holds the text exactly as passed, with no rounding to five
	 * decimals applied here.
	 */
	public String resultingRate5DecimalsAsString;
	public char conditionCategory;
	public char scaleType;
	public boolean accrualFlag;
	public boolean isInvoiceList;
	public char conditionOrigin;
	public boolean isGroupCondition;
	public boolean isConditionUpdate;
	public int conditionAccessCounter;
	public String conditionRecordId;
	public String accountKey1;
	public String accountKey2;
	public BigDecimal roundingDifference;
	public char conditionControl;
	public boolean conditionIsInactive;
	public char conditionClass;
	/**
	 * Written by setConditionHeaderCounter.
	 */
	public int headerConditionCounter;
	public BigDecimal variantConditionFactor;
	public String scaleBaseType;
	public BigDecimal scaleBaseValue;
	public String scaleUnit;
	public String scaleCurrency;
	public boolean isInterCompanyBilling;
	public boolean isVariantCondition;
	public String variantConditionKey;
	public BigDecimal alternativeConditionBase;
	public BigDecimal alternativeConditionValue;
	public String taxCode;
	public String withholdingTaxCode;
	public char structureConditionFlag;
	public BigDecimal factor;
	public String conditionTableName;
	public char manualEntryFlag;
	/**
	 * The change-allowed and deletion flags are plain booleans that default to false; this class
	 * stores them but no setter here enforces them.
	 */
	public boolean changeOfRateAllowed;
	public boolean changeOfUnitAllowed;
	public boolean changeOfValueAllowed;
	public boolean changeOfCalculationTypeAllowed;
	public boolean changeOfConversionFactorAllowed;
	public boolean deletionAllowed;
	public String alternativeCurrencyUnitName;

	/**
	 * return document id
	 */
	@Override
	public String getDocumentId() {
		return documentId;
	}

	/**
	 * return item id
	 */
	@Override
	public String getItemId() {
		return itemId;
	}

	@Override
	public int getStepNumber() {
		return stepNumber;
	}

	@Override
	public int getCounter() {
		return counter;
	}

	/**
	 * return application
	 */
	@Override
	public String getApplication() {
		return application;
	}

	/**
	 * return usage
	 */
	@Override
	public String getUsage() {
		return usage;
	}

	@Override
	public String getConditionTypeName() {
		return conditionTypeName;
	}

	@Override
	public String getConditionTypeDescription() {
		return conditionTypeDescription;
	}

	/**
	 * Returns conditionTypeDescription, so it reflects whichever of setConditionTypeDescription or
	 * setVariantConditionDescription ran last.
	 */
	@Override
	public String getVariantConditionDescription() {
		return conditionTypeDescription;
	}

	@Override
	public String getDataSource() {
		return dataSource;
	}

	@Override
	public String getPurpose() {
		return purpose;
	}

	@Override
	public BigDecimal getConditionRateValue() {
		return conditionRateValue;
	}

	@Override
	public String getConditionRateCurrency() {
		return conditionRateCurrency;
	}

	/**
	 * Returns the value given to setConditionPricingUnitValue.
	 */
	@Override
	public BigDecimal getConditionUnitValue() {
		return conditionUnitValue;
	}

	@Override
	public String getConditionUnitName() {
		return conditionUnitName;
	}

	@Override
	public BigDecimal getConditionValue() {
		return conditionValue;
	}

	@Override
	public int getNumerator() {
		return numerator;
	}

	@Override
	public int getDenominator() {
		return denominator;
	}

	@Override
	public int getExponent() {
		return exponent;
	}

	@Override
	public boolean isManuallyChanged() {
		return manuallyChanged;
	}

	@Override
	public boolean isStatistical() {
		return statistical;
	}

	@Override
	public char getCalculationType() {
		// Returns the char as set, or the null character if neither a setter nor a direct field
		// write gave it a value.
		return calculationType;
	}

	@Override
	public String getPricingDate() {
		return pricingDate;
	}

	@Override
	public BigDecimal getConditionBase() {
		return conditionBase;
	}

	/**
	 * Returns the string passed to setExchangeRate.
	 */
	@Override
	public String getResultingRate5DecimalsAsString() {
		return resultingRate5DecimalsAsString;
	}

	@Override
	public char getConditionCategory() {
		return conditionCategory;
	}

	@Override
	public char getScaleType() {
		return scaleType;
	}

	@Override
	public boolean isAccrualFlag() {
		return accrualFlag;
	}

	@Override
	public boolean isInvoiceList() {
		return isInvoiceList;
	}

	@Override
	public char getConditionOrigin() {
		return conditionOrigin;

	}

	@Override
	public boolean isGroupCondition() {
		return isGroupCondition;
	}

	@Override
	public boolean isConditionUpdate() {
		return isConditionUpdate;
	}

	@Override
	public int getConditionAccessCounter() {
		return conditionAccessCounter;
	}

	@Override
	public String getConditionRecordId() {
		return conditionRecordId;
	}

	@Override
	public String getAccountKey1() {
		return accountKey1;
	}

	@Override
	public String getAccountKey2() {
		return accountKey2;
	}

	@Override
	public BigDecimal getRoundingDifference() {
		return roundingDifference;
	}

	@Override
	public char getConditionControl() {
		return conditionControl;
	}

	/**
	 * Uses a get prefix for a boolean, unlike the is-prefixed flag getters around it.
	 */
	@Override
	public boolean getConditionIsInactive() {
		return conditionIsInactive;
	}

	@Override
	public char getConditionClass() {
		return conditionClass;
	}

	@Override
	public int getHeaderConditionCounter() {
		// Returns the value passed to setConditionHeaderCounter.
		return headerConditionCounter;
	}

	@Override
	public BigDecimal getVariantConditionFactor() {
		return variantConditionFactor;
	}

	@Override
	public String getScaleBaseType() {
		return scaleBaseType;
	}

	@Override
	public BigDecimal getScaleBaseValue() {
		return scaleBaseValue;
	}

	@Override
	public String getScaleUnit() {
		return scaleUnit;
	}

	@Override
	public String getScaleCurrency() {
		return scaleCurrency;
	}

	@Override
	public boolean isInterCompanyBilling() {
		return isInterCompanyBilling;
	}

	@Override
	public boolean isVariantCondition() {
		return isVariantCondition;
	}

	@Override
	public String getVariantConditionKey() {
		return variantConditionKey;
	}

	@Override
	public BigDecimal getAlternativeConditionBase() {
		return alternativeConditionBase;
	}

	@Override
	public BigDecimal getAlternativeConditionValue() {
		return alternativeConditionValue;
	}

	@Override
	public String getTaxCode() {
		return taxCode;
	}

	@Override
	public String getWithholdingTaxCode() {
		return withholdingTaxCode;
	}

	@Override
	public char getStructureConditionFlag() {
		return structureConditionFlag;
	}

	@Override
	public BigDecimal getFactor() {
		return factor;
	}

	@Override
	public String getConditionTableName() {
		return conditionTableName;
	}

	@Override
	public char getManualEntryFlag() {
		return manualEntryFlag;
	}

	@Override
	public boolean isChangeOfRateAllowed() {
		return changeOfRateAllowed;
	}

	@Override
	public boolean isChangeOfUnitAllowed() {
		return changeOfUnitAllowed;
	}

	@Override
	public boolean isChangeOfValueAllowed() {
		return changeOfValueAllowed;
	}

	@Override
	public boolean isChangeOfCalculationTypeAllowed() {
		return changeOfCalculationTypeAllowed;
	}

	@Override
	public boolean isChangeOfConversionFactorAllowed() {
		return changeOfConversionFactorAllowed;
	}

	@Override
	public boolean isDeletionAllowed() {
		return deletionAllowed;
	}

	/**
	 * Returns the name given to setAlternativeCurrencyUnit.
	 */
	@Override
	public String getAlternativeCurrencyUnitName() {
		return alternativeCurrencyUnitName;
	}
}
