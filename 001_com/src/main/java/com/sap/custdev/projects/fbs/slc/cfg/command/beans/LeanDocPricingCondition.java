/*
 * Carries one pricing condition of a lean document as a Serializable bean behind
 * ILeanDocumentPricingCondition, grouping ids, rate, unit, value, scale, tax and change-permission
 * data in one object. Every field is public, and each method only reads or writes a single field,
 * with no validation, copying or derived values, so a field write and its setter have the same
 * effect. Fields never set keep Java defaults: null for String and BigDecimal, 0 for int, false
 * for boolean and the zero character for char. Two method groups overlap: the variant-description
 * accessors share the condition type description field, and two getters return the inactive flag.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ILeanDocumentPricingCondition;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lean Document pricingCondition.
 *
 */
public class LeanDocPricingCondition implements Serializable,
															ILeanDocumentPricingCondition {
	// instanceId
	public String instanceId;
	// Document id
	public String documentId;
	// Item id
	public String itemId;
	// Pricing step
	public int stepNumber;
	// Condition counter
	public int counter;
	// Application key
	public String application;
	// Usage
	public String usage;
	// Condition type Name
	public String conditionTypeName;
	// Condition type Description
	public String conditionTypeDescription;
	// Data source
	public String dataSource;
	// Condition Purpose key
	public String purpose;
	// Resulting rate Amt
	public BigDecimal conditionRateValue;
	// Resulting Rate Currency
	public String conditionRateCurrency;
	// Unit
	public BigDecimal conditionUnitValue;
	// Unit Name
	public String conditionUnitName;
	// ResultingValue Amt
	public BigDecimal conditionValue;
	// Conversion factor numerator
	public int numerator;
	// Conversion factor denominator
	public int denominator;
	// No of decimal places, for exponent interpretation
	public int exponent;
	// Condition Rate Fixed ( Manually changed)
	public boolean manuallyChanged;
	// Condition Statistical
	public boolean statistical;
	// Calculation Type
	public char calculationType;
	// Pricing Date
	public String pricingDate;
	// Base value
	public BigDecimal conditionBase;
	// Rate as longer than 5 Digits, first 5 are decimals
	public String resultingRate5DecimalsAsString;
	// Condition Category
	public char conditionCategory;
	// Scale type
	public char scaleType;
	// Accrual flag
	public boolean accrualFlag;
	// Condition is History relevant
	public boolean isInvoiceList;
	// Condition Origin
	public char conditionOrigin;
	// Group condition
	public boolean isGroupCondition;
	// Condition is already in database
	public boolean isConditionUpdate;
	// Pricing condition activity counter (new, changed, deleted)
	public int conditionAccessCounter;
	// Condition Record Number
	public String conditionRecordId;
	// Account Key 1
	public String accountKey1;
	// Account Key 2
	public String accountKey2;
	// Rounding difference
	public BigDecimal roundingDifference;
	// Condition Control
	public char conditionControl;
	// Condition is inactive
	public boolean conditionIsInactive;
	// Condition Class
	public char conditionClass;
	// Header condition counter
	public int headerConditionCounter;
	// Conversion factor for variant condition
	public BigDecimal variantConditionFactor;
	// Scale base type
	public String scaleBaseType;
	// Scale base value
	public BigDecimal scaleBaseValue;
	// Scale unit
	public String scaleUnit;
	// Scale currency
	public String scaleCurrency;
	// Intercompany billing flag
	public boolean isInterCompanyBilling;
	// Variant condition
	public boolean isVariantCondition;
	// Variant condition key
	public String variantConditionKey;
	// Alternative condition base
	public BigDecimal alternativeConditionBase;
	// Alternative condition value
	public BigDecimal alternativeConditionValue;
	// Tax code
	public String taxCode;
	// Withholding tax code
	public String withholdingTaxCode;
	// Structure condition
	public char structureConditionFlag;
	// Calculation of a structured condition header
	public BigDecimal factor;
	// Conditon table name
	public String conditionTableName;
	// Manual entry flag
	public char manualEntryFlag;
	// Change of Rate allowed
	public boolean changeOfRateAllowed;
	// Change of Unit allowed
	public boolean changeOfUnitAllowed;
	// Change of Value allowed
	public boolean changeOfValueAllowed;
	// Change of Calculationtype allowed
	public boolean changeOfCalculationTypeAllowed;
	// Change of Conversion Factor allowed
	public boolean changeOfConversionFactorAllowed;
	// Deletion allowed
	public boolean deletionAllowed;
	// Alternative currency unit name
	public String alternativeCurrencyUnitName;

	/**
	 * Returns the stored id as set, or null when neither this setter nor a direct field write has
	 * assigned it.
	 */
	public String getInstanceId() {
		return this.instanceId;
	}

	/**
	 * Accepts null or empty input without checks and replaces any previous value.
	 */
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getDocumentId() {
		return this.documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getItemId() {
		return this.itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Step number and counter are plain ints that default to 0, so a fresh object reports step 0,
	 * counter 0 until both are set; nothing here rejects negatives or detects two conditions
	 * sharing the same pair.
	 */
	public int getStepNumber() {
		return this.stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public int getCounter() {
		return this.counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public String getApplication() {
		return this.application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getUsage() {
		return this.usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	/**
	 * The type name and the type description are separate fields; setting the name leaves the
	 * description unchanged.
	 */
	public String getConditionTypeName() {
		return this.conditionTypeName;
	}

	public void setConditionTypeName(String conditionTypeName) {
		this.conditionTypeName = conditionTypeName;
	}

	public String getConditionTypeDescription() {
		return this.conditionTypeDescription;
	}

	/**
	 * Writes the same field as setVariantConditionDescription, so whichever of the two runs last
	 * decides what both description getters return.
	 */
	public void setConditionTypeDescription(String conditionTypeDescription) {
		this.conditionTypeDescription = conditionTypeDescription;
	}

	public String getDataSource() {
		return this.dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getPurpose() {
		return this.purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * BigDecimal is immutable, so handing out the stored reference gives callers no way to alter
	 * this rate except through the setter or a direct field write.
	 */
	public BigDecimal getConditionRateValue() {
		return this.conditionRateValue;
	}

	/**
	 * Stores the caller's reference as given; the rate, conditionBase and conditionValue are
	 * independent fields and none is recomputed when another changes, so a caller that changes the
	 * rate must also set the value if it should follow.
	 */
	public void setConditionRateValue(BigDecimal conditionRateValue) {
		this.conditionRateValue = conditionRateValue;
	}

	/**
	 * Kept as a free-form String; nothing ties it to conditionRateValue.
	 */
	public String getConditionRateCurrency() {
		return this.conditionRateCurrency;
	}

	public void setConditionRateCurrency(String conditionRateCurrency) {
		this.conditionRateCurrency = conditionRateCurrency;
	}

	public BigDecimal getConditionUnitValue() {
		return this.conditionUnitValue;
	}

	/**
	 * The unit amount and the unit name are set separately and never checked against each other.
	 */
	public void setConditionUnitValue(BigDecimal conditionUnitValue) {
		this.conditionUnitValue = conditionUnitValue;
	}

	public String getConditionUnitName() {
		return this.conditionUnitName;
	}

	public void setConditionUnitName(String conditionUnitName) {
		this.conditionUnitName = conditionUnitName;
	}

	/**
	 * Returns the stored value as given, not a product of rate and base; null until set.
	 */
	public BigDecimal getConditionValue() {
		return this.conditionValue;
	}

	public void setConditionValue(BigDecimal conditionValue) {
		this.conditionValue = conditionValue;
	}

	/**
	 * Numerator and denominator are stored as given and both start at 0; this class never divides
	 * by them, so any caller forming the ratio must handle a denominator of 0.
	 */
	public int getNumerator() {
		return this.numerator;
	}

	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	public int getDenominator() {
		return this.denominator;
	}

	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}

	/**
	 * Stored as a plain int with no range check; it starts at 0 on a new object.
	 */
	public int getExponent() {
		return this.exponent;
	}

	public void setExponent(int exponent) {
		this.exponent = exponent;
	}

	/**
	 * Boolean flags like this one default to false, so a condition built without calling the
	 * setter reads as not manually changed.
	 */
	public boolean isManuallyChanged() {
		return this.manuallyChanged;
	}

	public void setManuallyChanged(boolean manuallyChanged) {
		this.manuallyChanged = manuallyChanged;
	}

	public boolean isStatistical() {
		return this.statistical;
	}

	public void setStatistical(boolean statistical) {
		this.statistical = statistical;
	}

	/**
	 * Char codes such as this one hold the zero character until set, which differs from any
	 * printable code a caller may compare against.
	 */
	public char getCalculationType() {
		return this.calculationType;
	}

	public void setCalculationType(char calculationType) {
		this.calculationType = calculationType;
	}

	/**
	 * The date stays a String, so no format is enforced and no parsing takes place here.
	 */
	public String getPricingDate() {
		return this.pricingDate;
	}

	public void setPricingDate(String pricingDate) {
		this.pricingDate = pricingDate;
	}

	public BigDecimal getConditionBase() {
		return this.conditionBase;
	}

	public void setConditionBase(BigDecimal conditionBase) {
		this.conditionBase = conditionBase;
	}

	/**
	 * Returned exactly as stored; it is not derived from conditionRateValue, so the two can
	 * disagree when only one is set.
	 */
	public String getResultingRate5DecimalsAsString() {
		return this.resultingRate5DecimalsAsString;
	}

	public void setResultingRate5DecimalsAsString(
	String resultingRate5DecimalsAsString) {
		this.resultingRate5DecimalsAsString = resultingRate5DecimalsAsString;
	}

	public char getConditionCategory() {
		return this.conditionCategory;
	}

	public void setConditionCategory(char conditionCategory) {
		this.conditionCategory = conditionCategory;
	}

	public char getScaleType() {
		return this.scaleType;
	}

	public void setScaleType(char scaleType) {
		this.scaleType = scaleType;
	}

	public boolean isAccrualFlag() {
		return this.accrualFlag;
	}

	public void setAccrualFlag(boolean accrualFlag) {
		this.accrualFlag = accrualFlag;
	}

	/**
	 * Reads the field isInvoiceList; the accessor names drop the is prefix of such fields, so the
	 * setter is setInvoiceList, not setIsInvoiceList.
	 */
	public boolean isInvoiceList() {
		return this.isInvoiceList;
	}

	public void setInvoiceList(boolean isInvoiceList) {
		this.isInvoiceList = isInvoiceList;
	}

	public char getConditionOrigin() {
		return this.conditionOrigin;
	}

	public void setConditionOrigin(char conditionOrigin) {
		this.conditionOrigin = conditionOrigin;
	}

	/**
	 * Same naming as the invoice-list pair: the field isGroupCondition is reached through
	 * isGroupCondition and setGroupCondition.
	 */
	public boolean isGroupCondition() {
		return this.isGroupCondition;
	}

	public void setGroupCondition(boolean isGroupCondition) {
		this.isGroupCondition = isGroupCondition;
	}

	public boolean isConditionUpdate() {
		return this.isConditionUpdate;
	}

	/**
	 * Sets the field isConditionUpdate; nothing in this class sets or reads it on its own.
	 */
	public void setConditionUpdate(boolean isConditionUpdate) {
		this.isConditionUpdate = isConditionUpdate;
	}

	public int getConditionAccessCounter() {
		return this.conditionAccessCounter;
	}

	/**
	 * Stored without range checks; nothing here increments it, so any counting happens in callers.
	 */
	public void setConditionAccessCounter(int conditionAccessCounter) {
		this.conditionAccessCounter = conditionAccessCounter;
	}

	public String getConditionRecordId() {
		return this.conditionRecordId;
	}

	public void setConditionRecordId(String conditionRecordId) {
		this.conditionRecordId = conditionRecordId;
	}

	public String getAccountKey1() {
		return this.accountKey1;
	}

	public void setAccountKey1(String accountKey1) {
		this.accountKey1 = accountKey1;
	}

	public String getAccountKey2() {
		return this.accountKey2;
	}

	public void setAccountKey2(String accountKey2) {
		this.accountKey2 = accountKey2;
	}

	/**
	 * Returns the stored BigDecimal as given, or null when it was never set.
	 */
	public BigDecimal getRoundingDifference() {
		return this.roundingDifference;
	}

	public void setRoundingDifference(BigDecimal roundingDifference) {
		this.roundingDifference = roundingDifference;
	}

	public char getConditionControl() {
		return this.conditionControl;
	}

	public void setConditionControl(char conditionControl) {
		this.conditionControl = conditionControl;
	}

	/**
	 * Returns the same field as getConditionIsInactive, so both getters always give the same
	 * answer.
	 */
	public boolean isConditionIsInactive() {
		return this.conditionIsInactive;
	}

	public void setConditionIsInactive(boolean conditionIsInactive) {
		this.conditionIsInactive = conditionIsInactive;
	}

	public char getConditionClass() {
		return this.conditionClass;
	}

	public void setConditionClass(char conditionClass) {
		this.conditionClass = conditionClass;
	}

	public int getHeaderConditionCounter() {
		return this.headerConditionCounter;
	}

	/**
	 * A plain int that starts at 0; no link to counter or stepNumber is enforced.
	 */
	public void setHeaderConditionCounter(int headerConditionCounter) {
		this.headerConditionCounter = headerConditionCounter;
	}

	public BigDecimal getVariantConditionFactor() {
		return this.variantConditionFactor;
	}

	/**
	 * Stored independently of isVariantCondition and variantConditionKey; setting one leaves the
	 * others untouched.
	 */
	public void setVariantConditionFactor(BigDecimal variantConditionFactor) {
		this.variantConditionFactor = variantConditionFactor;
	}

	public String getScaleBaseType() {
		return this.scaleBaseType;
	}

	public void setScaleBaseType(String scaleBaseType) {
		this.scaleBaseType = scaleBaseType;
	}

	/**
	 * Scale base type, value, unit and currency are four separate fields with no cross-checks.
	 */
	public BigDecimal getScaleBaseValue() {
		return this.scaleBaseValue;
	}

	public void setScaleBaseValue(BigDecimal scaleBaseValue) {
		this.scaleBaseValue = scaleBaseValue;
	}

	public String getScaleUnit() {
		return this.scaleUnit;
	}

	public void setScaleUnit(String scaleUnit) {
		this.scaleUnit = scaleUnit;
	}

	public String getScaleCurrency() {
		return this.scaleCurrency;
	}

	public void setScaleCurrency(String scaleCurrency) {
		this.scaleCurrency = scaleCurrency;
	}

	public boolean isInterCompanyBilling() {
		return this.isInterCompanyBilling;
	}

	public void setInterCompanyBilling(boolean isInterCompanyBilling) {
		this.isInterCompanyBilling = isInterCompanyBilling;
	}

	public boolean isVariantCondition() {
		return this.isVariantCondition;
	}

	/**
	 * Clearing this flag does not clear variantConditionKey or variantConditionFactor.
	 */
	public void setVariantCondition(boolean isVariantCondition) {
		this.isVariantCondition = isVariantCondition;
	}

	public String getVariantConditionKey() {
		return this.variantConditionKey;
	}

	public void setVariantConditionKey(String variantConditionKey) {
		this.variantConditionKey = variantConditionKey;
	}

	public BigDecimal getAlternativeConditionBase() {
		return this.alternativeConditionBase;
	}

	/**
	 * The alternative base and value are separate from conditionBase and conditionValue, and
	 * neither pair updates the other.
	 */
	public void setAlternativeConditionBase(BigDecimal alternativeConditionBase) {
		this.alternativeConditionBase = alternativeConditionBase;
	}

	public BigDecimal getAlternativeConditionValue() {
		return this.alternativeConditionValue;
	}

	public void setAlternativeConditionValue(BigDecimal alternativeConditionValue) {
		this.alternativeConditionValue = alternativeConditionValue;
	}

	public String getTaxCode() {
		return this.taxCode;
	}

	/**
	 * Tax code and withholding tax code are independent Strings with no format check.
	 */
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public String getWithholdingTaxCode() {
		return this.withholdingTaxCode;
	}

	public void setWithholdingTaxCode(String withholdingTaxCode) {
		this.withholdingTaxCode = withholdingTaxCode;
	}

	public char getStructureConditionFlag() {
		return this.structureConditionFlag;
	}

	/**
	 * The structure flag is a char, while the related factor is a BigDecimal in its own field.
	 */
	public void setStructureConditionFlag(char structureConditionFlag) {
		this.structureConditionFlag = structureConditionFlag;
	}

	public BigDecimal getFactor() {
		return this.factor;
	}

	public void setFactor(BigDecimal factor) {
		this.factor = factor;
	}

	public String getConditionTableName() {
		return this.conditionTableName;
	}

	public void setConditionTableName(String conditionTableName) {
		this.conditionTableName = conditionTableName;
	}

	public char getManualEntryFlag() {
		return this.manualEntryFlag;
	}

	/**
	 * Stored as a char, so an unset entry flag is the zero character, unlike the boolean
	 * manuallyChanged field.
	 */
	public void setManualEntryFlag(char manualEntryFlag) {
		this.manualEntryFlag = manualEntryFlag;
	}

	/**
	 * Only reports the stored permission; setConditionRateValue never consults it, so callers must
	 * enforce it themselves.
	 */
	public boolean isChangeOfRateAllowed() {
		return this.changeOfRateAllowed;
	}

	public void setChangeOfRateAllowed(boolean changeOfRateAllowed) {
		this.changeOfRateAllowed = changeOfRateAllowed;
	}

	/**
	 * Like the other change-permission flags, stored but not checked by setConditionUnitValue or
	 * setConditionUnitName.
	 */
	public boolean isChangeOfUnitAllowed() {
		return this.changeOfUnitAllowed;
	}

	public void setChangeOfUnitAllowed(boolean changeOfUnitAllowed) {
		this.changeOfUnitAllowed = changeOfUnitAllowed;
	}

	/**
	 * Not consulted by setConditionValue; callers must enforce it.
	 */
	public boolean isChangeOfValueAllowed() {
		return this.changeOfValueAllowed;
	}

	public void setChangeOfValueAllowed(boolean changeOfValueAllowed) {
		this.changeOfValueAllowed = changeOfValueAllowed;
	}

	/**
	 * Not consulted by setCalculationType; callers must enforce it.
	 */
	public boolean isChangeOfCalculationTypeAllowed() {
		return this.changeOfCalculationTypeAllowed;
	}

	public void setChangeOfCalculationTypeAllowed(
	boolean changeOfCalculationTypeAllowed) {
		this.changeOfCalculationTypeAllowed = changeOfCalculationTypeAllowed;
	}

	/**
	 * Not consulted by setNumerator, setDenominator or setExponent; callers must enforce it.
	 */
	public boolean isChangeOfConversionFactorAllowed() {
		return this.changeOfConversionFactorAllowed;
	}

	public void setChangeOfConversionFactorAllowed(
	boolean changeOfConversionFactorAllowed) {
		this.changeOfConversionFactorAllowed = changeOfConversionFactorAllowed;
	}

	/**
	 * Reports the stored flag only; this class has no delete operation that checks it.
	 */
	public boolean isDeletionAllowed() {
		return this.deletionAllowed;
	}

	public void setDeletionAllowed(boolean deletionAllowed) {
		this.deletionAllowed = deletionAllowed;
	}

	public String getAlternativeCurrencyUnitName() {
		return this.alternativeCurrencyUnitName;
	}

	/**
	 * Stored as given; not linked to conditionRateCurrency or scaleCurrency.
	 */
	public void setAlternativeCurrencyUnitName(String alternativeCurrencyUnitName) {
		this.alternativeCurrencyUnitName = alternativeCurrencyUnitName;
	}

	/**
	 * A second getter for conditionIsInactive with get rather than is naming; it returns the same
	 * value as isConditionIsInactive.
	 */
	public boolean getConditionIsInactive() {
		return this.conditionIsInactive;
	}

	/**
	 * Writes conditionTypeDescription rather than a separate field, so after
	 * setConditionTypeDescription("A") and then this call with "B", getConditionTypeDescription
	 * returns "B".
	 */
	public void setVariantConditionDescription(String variantConditionDescription) {
		this.conditionTypeDescription = variantConditionDescription;
	}

	/**
	 * Reads conditionTypeDescription, so it always returns what getConditionTypeDescription
	 * returns.
	 */
	public String getVariantConditionDescription() {
		return this.conditionTypeDescription;
	}
}
