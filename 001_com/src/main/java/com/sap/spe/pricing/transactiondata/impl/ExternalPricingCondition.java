package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;

/**
 * Mutable wrapper over a PricingConditionTO. Every getter reads, and every setter writes, the
 * wrapped object's field directly, so changes are visible to anyone holding the same TO, including
 * the conditions set it has been added to.
 */
public class ExternalPricingCondition implements IExternalPricingCondition {

  private PricingConditionTO pricingConditionTO;

  /**
   * Package-private: the TO is wrapped, not copied, so the caller and this wrapper share one
   * instance.
   */
  ExternalPricingCondition(PricingConditionTO pricingConditionTO) {
    this.pricingConditionTO = pricingConditionTO;
  }

  /**
   * Create an empty ExternalPricingCondition with the preset default values
   * just as for the internal objects.
   */
  ExternalPricingCondition() {
    // Defaults come entirely from the PricingConditionTO no-argument constructor; nothing is
    // preset here.
    this(new PricingConditionTO());
  }

  /**
   * Returns the account key associated to this condition.
   * @return the account key
   */
  @Override
  public String getAccountKey() {
    // Returns the field as stored; may be null if never set.
    return pricingConditionTO.accountKey;
  }

  /**
   * Returns the account key for accruals or provisions relevant for FI.
   * @return the accruals/provision account key
   */
  @Override
  public String getAccountKeyAccrualsOrProvisions() {
    return pricingConditionTO.accountKeyAccrualsOrProvisions;
  }

  /**
   * Returns the application key for the DP, FI, BW, ... <br>
   * In case this condition is not user defined or overruled anyway,
   * this field is just loaded from the master data.
   *
   * @return the application key
   */
  @Override
  public String getApplication() {
    return pricingConditionTO.application;
  }

  /**
   * Returns the type of the condition rate or condition value entered.
   * @return the type of the condition rate or condition value entered
   */
  @Override
  public char getCalculationType() {
    return pricingConditionTO.calculationType;
  }

  /**
   * Returns the ID describing the category of the condition type.
   * Is just loaded from the master data for further information only.
   * @return the ID describing the category
   */
  @Override
  public char getCategory() {
    return pricingConditionTO.category;
  }

  /**
   * Returns the condition base value for percentage conditions.
   * Is just loaded from the master data for further information only.
   * @return the condition base value
   */
  @Override
  public BigDecimal getConditionBaseValue() {
    // The value is returned as stored, without scaling or rounding.
    return pricingConditionTO.conditionBaseValue;
  }

  /**
   * Returns the factor for the condition base value of percent scale conditions.
   * If the calculation type is not percent, this field will be initial.
   * Is just loaded from the master data for further information only.
   * @return the percent
   */
  @Override
  public BigDecimal getConditionBaseValueFactor() {
    return pricingConditionTO.conditionBaseValueFactor;
  }

  /**
   * Returns the quantity used to calculate the scale base value for calculation type percent.
   * If the calculation type is not percent, this field will be initial.
   * Is just loaded from the master data for further information only.
   */
  @Override
  public BigDecimal getConditionBaseValueFactorPeriod() {
    return pricingConditionTO.conditionBaseValueFactorPeriod;
  }

  /**
   * Returns the ID describing the condition class of a pricing condition.
   * Is just loaded from the master data for further information only.
   * @return the ID for the condition class
   */
  @Override
  public char getConditionClass() {
    return pricingConditionTO.conditionClass;
  }

  /**
   * Returns the ID for the condition control.
   * Is just loaded from the master data for further information only.
   * @return the ID for the condition control
   */
  @Override
  public char getConditionControl() {
    return pricingConditionTO.conditionControl;
  }

  /**
   * Currency of the alternative condition base value.
   * @return the currency of the alternative condition base value
   */
  @Override
  public String getAlternativeConditionCurrency() {
    return pricingConditionTO.alternativeConditionCurrency;
  }

  /**
   * Returns the currency of the condition.
   * If a fixed amount or currency is proposed from the master data,
   * this field contains the currency for further information only.
   * @return the currency of the condition
   */
  @Override
  public String getConditionCurrency() {
    return pricingConditionTO.conditionCurrency;
  }


  /**
   * Returns a proposed condition rate as an amount, a percentage or formula,
   * depending on the calculation type.
   * Is just loaded from the master data for further information only.
   * @return the condition rate
   */
  @Override
  public BigDecimal getConditionRate() {
    // Interpretation of this number depends on getCalculationType(); no check ties the two
    // together here.
    return pricingConditionTO.conditionRate;
  }

  /**
   * Returns the ID for the condition record from the master data.
   * @return the ID for the condition record
   */
  @Override
  public String getConditionRecordId() {
    return pricingConditionTO.conditionRecordId;
  }

  /**
   * Returns the key for the condition table if the condition record could be found.
   * @return the key for the condition table
   */
  @Override
  public String getConditionTable() {
    return pricingConditionTO.conditionTable;
  }

  /**
   * Returns the condition type retrieved during determination.
   * @return the condition type
   */
  @Override
  public String getConditionType() {
    return pricingConditionTO.conditionType;
  }

  /**
   * Returns the condition value, retrieved from external data, manually entered or retrieved from master data, 
   * but always the result of a calculation (condition base value * condition rate).
   * @return a condition value in a given currency
   */
  @Override
  public BigDecimal getConditionValue() {
    // Stored as given; this class does not compute it from base value and rate, so the stated
    // product only holds if the setter caller keeps it.
    return pricingConditionTO.conditionValue;
  }

  /**
   * Returns the conversion exponent of the condition unit for converting
   * internal units of measure, also known as mathematical units.
   *
   * @see ISalesConditionItemWCM#getConversionNumeratorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionDenominatorConditionUnit2BaseUnit()
   *
   * @return the conversion exponent
   */
  @Override
  public int getConversionExponentConditionUnit2BaseUnit() {
    // These three conversion fields are independent ints; nothing here checks that the denominator
    // is non-zero.
    return pricingConditionTO.conversionExponentConditionUnit2BaseUnit;
  }

  /**
   * Returns the denominator of the conversion for converting external
   * units of measure, also known as commercial units.
   *
   * @see ISalesConditionItemWCM#getConversionNumeratorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionExponentConditionUnit2BaseUnit()
   *
   * @return the denominator of the conversion
   */
  @Override
  public int getConversionDenominatorConditionUnit2BaseUnit() {
    return pricingConditionTO.conversionDenominatorConditionUnit2BaseUnit;
  }

  /**
   * Returns the numerator of the conversion for converting external
   * units of measure, also known as commercial units.
   *
   * @see ISalesConditionItemWCM#getConversionDenominatorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionExponentConditionUnit2BaseUnit()
   *
   * @return the numerator of the conversion
   */
  @Override
  public int getConversionNumeratorConditionUnit2BaseUnit() {
    return pricingConditionTO.conversionNumeratorConditionUnit2BaseUnit;
  }

  /**
   * Returns the counter that is used to add a new condition and its steps
   * to an existing group condition result. This field is initial for the external
   * pricing source.
   * @return the counter
   */
  @Override
  public int getCounter() {
    return pricingConditionTO.counter;
  }

  /**
   * Returns the data source the condition is coming from.
   * @return the datasource
   */
  @Override
  public String getDataSource() {
    return pricingConditionTO.dataSource;
  }

  /**
   * Identifier of the external pricing source.
   */
  @Override
  public String getDocumentId() {
    // Returned as stored; nothing here enforces that the identifier is set.
    return pricingConditionTO.documentId;
  }

  /**
   * Exchange rate between condition currency and alternative currency at
   * condition calculation time.
   * If the exchange rate is used between the condition currency and the header
   * order currency, this field is initial.
   * @return the exchange rate
   */
  @Override
  public BigDecimal getExchangeRate() {
    return pricingConditionTO.exchangeRate;
  }

  /**
   * Returns the number of the condition for the header condition for this step condition.
   * @return the header condition number
   */
  @Override
  public int getHeaderConditionCounter() {
    return pricingConditionTO.headerConditionCounter;
  }

  /**
   * Returns the inactive flag determining whether this condition is inactive or not.
   * This field will be initial for all external pricing sources.
   * @return the flag
   */
  @Override
  public char getInactive() {
    return pricingConditionTO.inactive;
  }

  /**
   * XBD3.ITM-ID
   * Used to uniquely identify an item.
   */
  @Override
  public String getItemId() {
    return pricingConditionTO.itemId;
  }

  /**
   * Returns the origin ID for determining the origin of a pricing condition.
   * @return the origin ID
   */
  @Override
  public char getOrigin() {
    return pricingConditionTO.origin;
  }


  /**
   * XBD3.TASK-DAT
   * Pricing date to determine conditions like manual prices that might be
   * passed as inputs.
   * Most analytic applications will choose the posting date, for example.
   *
   * @return the pricing date
   */
  @Override
  public SAPDate getPricingDate() {
    // Returns the shared date object itself, so changes to it affect the wrapped TO.
    return pricingConditionTO.pricingDate;
  }

  /**
   * Returns the unit for the pricing unit retrieved if unit can be determined.
   * @return the pricing unit
   */
  @Override
  public String getPricingUnitUnit() {
    return pricingConditionTO.pricingUnitUnit;
  }

  /**
   * Returns the value of the pricing unit retrieved if value 1 has been passed to the pricing unit field.
   * @return the pricing unit value
   */
  @Override
  public BigDecimal getPricingUnitValue() {
    return pricingConditionTO.pricingUnitValue;
  }

  /**
   * Returns the rounding difference for a percent discount without a basis.
   * It contains the value deducted from the condition base value on account of conversion rounding differences.
   * Is just loaded from the master data for further information only.
   *
   * @return the rounding difference
   */
  @Override
  public BigDecimal getRoundingDifference() {
    return pricingConditionTO.roundingDifference;
  }

  /**
   * Returns a proposal for the tax code of the connection condition.
   * Is just loaded from the master data for further information only.
   * @return the tax code
   */
  @Override
  public String getTaxCode() {
    return pricingConditionTO.taxCode;
  }

  /**
   * Returns the scale base type <br>
   * 'A' = Amount scale values which depend on the condition base value <br>
   * 'Q' = Quantity scale values. or ' '
   * @return A,Q or empty string
   */
  @Override
  public String getScaleBaseType() {
    // Plain String, so values other than "A", "Q" or blank are not rejected.
    return pricingConditionTO.scaleBaseType;
  }

  /**
   * Returns a proposal for the scale base if the price is not determined.
   * Is just loaded from the master data for further information only.
   * @return the scale base value
   */
  @Override
  public BigDecimal getScaleBaseValue() {
    return pricingConditionTO.scaleBaseValue;
  }

  /**
   * Returns proposal for scale valid of a tiered amount scale.
   * Is just loaded from the master data for further information only.
   * @return proposal for scale valid of a tiered amount scale
   */
  @Override
  public String getScaleCurrency() {
    return pricingConditionTO.scaleCurrency;
  }

  /**
   * Returns the ID for the scale type.
   * Is just loaded from the master data for further information only.
   * @return the ID for the scale type
   */
  @Override
  public char getScaleType() {
    return pricingConditionTO.scaleType;
  }

  /**
   * Returns a proposal for the scale unit.
   * Is just loaded from the master data for further information only.
   * @return scale unit
   */
  @Override
  public String getScaleUnit() {
    return pricingConditionTO.scaleUnit;
  }

  /**
   * Returns the number which distinguishes all steps of a condition.
   * @return the step number
   */
  @Override
  public int getStepNumber() {
    return pricingConditionTO.stepNumber;
  }

  /**
   * Returns the structure condition key.
   * <br>In R/3 this is called 'cndn. origin'
   * @return the structure condition key
   */
  @Override
  public char getStructureCondition() {
    return pricingConditionTO.structureCondition;
  }

  /**
   * Returns the variant condition.
   * @return the variant condition
   */
  @Override
  public String getVariantCondition() {
    return pricingConditionTO.variantCondition;
  }

  /**
   * Returns a proposal for a withholding tax code on the condition.
   * Is just loaded from the master data for further information only.
   * @return proposal for a withholding tax code
   */
  @Override
  public String getWithholdingTaxCode() {
    return pricingConditionTO.withholdingTaxCode;
  }

  /**
   * Returns the flag determining if the condition can just be used for accruals and not for invoicing.
   * @return true if it can just be used for accruals
   */
  @Override
  public boolean isAccruals() {
    return pricingConditionTO.accruals;
  }

  /**
   * Returns the flag determining if the condition can just be used for manual price changes or not.
   * Is just loaded from the master data for further information only.
   * @return true if it can just be used for manual price changes
   */
  @Override
  public boolean isChangedManually() {
    return pricingConditionTO.changedManually;
  }

  /**
   * Returns the flag determining if this is an update of an existing pricing condition.
   * @return true if the condition is a update
   */
  @Override
  public boolean isConditionUpdate() {
    return pricingConditionTO.conditionUpdate;
  }

  /**
   * Returns the flag determining a is a configuration condition for
   * a configurable product selected in the order.
   * @return true if configuration condition
   */
  @Override
  public boolean isConfiguration() {
    return pricingConditionTO.configuration;
  }

  /**
   * Returns the flag if this pricing condition is a group condition.
   * @return true if this pricing condition is a group condition
   */
  @Override
  public boolean isGroupCondition() {
    return pricingConditionTO.groupCondition;
  }

  /**
   * Returns the flag determining if this object is involved into intercompany billing or not.
   * Is just loaded from the master data for further information only.
   * @return true if involved into intercompany billing
   */
  @Override
  public boolean isInterCompanyBilling() {
    return pricingConditionTO.interCompanyBilling;
  }

  /**
   * Returns the flag determining if the condition influences the value of the invoice list item or not.
   * Is just loaded from the master data for further information only.
   * @return true if the condition has an influence on the invoice list item value
   */
  @Override
  public boolean isInvoiceList() {
    return pricingConditionTO.invoiceList;
  }

  /**
   * Returns the flag determining if this pricing condition is a statistic condition which does
   * not directly influence the pricing calculation.
   * Is just loaded from the master data for further information only.
   * @return true if statistic condition
   */
  @Override
  public boolean isStatistical() {
    return pricingConditionTO.statistical;
  }

  /**
   * Sets the account key associated to this condition.
   * @param accountKey the account key
   */
  @Override
  public void setAccountKey(String accountKey) {
    // Setters perform no validation; null and empty values are stored unchanged.
    pricingConditionTO.accountKey = accountKey;
  }

  /**
   * Sets the account key for accruals or provisions relevant for FI.
   * @param accountKeyAccrualsOrProvisions the accruals/provision account key
   */
  @Override
  public void setAccountKeyAccrualsOrProvisions(String accountKeyAccrualsOrProvisions) {
    pricingConditionTO.accountKeyAccrualsOrProvisions = accountKeyAccrualsOrProvisions;
  }

  /**
   * Flag determining if the condition can just be used for accruals and not for invoicing.
   * @param accruals true if condition relevant for accruals
   */
  @Override
  public void setAccruals(boolean accruals) {
    pricingConditionTO.accruals = accruals;
  }

  /**
   * Sets the application key for the DP, FI, BW, ...
   * In case this condition is not user defined or overruled anyway,
   * this field is just loaded from the master data.
   *
   * @param application the application key
   */
  @Override
  public void setApplication(String application) {
    pricingConditionTO.application = application;
  }

  /**
   * Sets the type of the condition rate or condition value entered.
   * @param calculationType the type of the condition rate or condition value entered
   */
  @Override
  public void setCalculationType(char calculationType) {
    pricingConditionTO.calculationType = calculationType;
  }

  /**
   * Sets the ID describing the category of the condition type.
   * Is just loaded from the master data for further information only.
   * @param category the ID describing the category
   */
  @Override
  public void setCategory(char category) {
    pricingConditionTO.category = category;
  }

  /**
   * True if condition can be used for manual price changes
   * @param changedManually flag indication if condition used for manual prices
   */
  @Override
  public void setChangedManually(boolean changedManually) {
    pricingConditionTO.changedManually = changedManually;
  }

  /**
   * Sets the condition base value for percentage conditions.
   * Is just loaded from the master data for further information only.
   * @param conditionBaseValue the condition base value
   */
  @Override
  public void setConditionBaseValue(BigDecimal conditionBaseValue) {
    pricingConditionTO.conditionBaseValue = conditionBaseValue;
  }

  /**
   * Sets the factor for the condition base value of percent scale conditions.
   * If the calculation type is not percent, this field will be initial.
   * Is just loaded from the master data for further information only.
   * @param conditionBaseValueFactor the percent
   */
  @Override
  public void setConditionBaseValueFactor(BigDecimal conditionBaseValueFactor) {
    pricingConditionTO.conditionBaseValueFactor = conditionBaseValueFactor;
  }

  /**
   * Sets the quantity used to calculate the scale base value for calculation type percent.
   * If the calculation type is not percent, this field will be initial.
   * Is just loaded from the master data for further information only.
   * @param conditionBaseValueFactorPeriod qantity used to calculate scale base value
   */
  @Override
  public void setConditionBaseValueFactorPeriod(BigDecimal conditionBaseValueFactorPeriod) {
    pricingConditionTO.conditionBaseValueFactorPeriod = conditionBaseValueFactorPeriod;
  }

  /**
   * Sets the ID describing the condition class of a pricing condition.
   * Is just loaded from the master data for further information only.
   * @param conditionClass the ID describing the condition class
   */
  @Override
  public void setConditionClass(char conditionClass) {
    pricingConditionTO.conditionClass = conditionClass;
  }

  /**
   * Sets the ID for the condition control.
   * Is just loaded from the master data for further information only.
   * @param conditionControl the ID for the condition control
   */
  @Override
  public void setConditionControl(char conditionControl) {
    pricingConditionTO.conditionControl = conditionControl;
  }

  /**
   * Currency for the alternative condition base value.
   * @param alternativeConditionCurrency currency for the alternative condition base value
   */
  @Override
  public void setAlternativeConditionCurrency(String alternativeConditionCurrency) {
    pricingConditionTO.alternativeConditionCurrency = alternativeConditionCurrency;
  }

  /**
   * Value of the alternative condition base
   * @param alternativeConditionBase the alternative condition base value
   */
  @Override
  public void setAlternativeConditionBase(BigDecimal alternativeConditionBase) {
    // Writes the TO field alternativeConditionBaseValue; no matching getter is exposed in this
    // class.
    pricingConditionTO.alternativeConditionBaseValue = alternativeConditionBase;
  }

  /**
   * Value of the alternative condition value.
   * @param alternativeConditionValue the alternative condition value
   */
  @Override
  public void setAlternativeConditionValue(BigDecimal alternativeConditionValue) {
    // Write-only through this class, like the alternative base value.
    pricingConditionTO.alternativeConditionValue = alternativeConditionValue;
  }

  /**
   * Sets the currency of the condition.
   * If a fixed amount or currency is proposed from the master data,
   * this field contains the currency for further information only.
   * @param conditionCurrency the currency of the condition
   */
  @Override
  public void setConditionCurrency(String conditionCurrency) {
    pricingConditionTO.conditionCurrency = conditionCurrency;
  }

  /**
   * Proposed condition rate as an amount, a percentage, or formula,
   * depending on the calculation type.
   * Is just loaded from the master data for further information only.
   * @param conditionRate the condition rate
   */
  @Override
  public void setConditionRate(BigDecimal conditionRate) {
    pricingConditionTO.conditionRate = conditionRate;
  }

  /**
   * ID for the condition record from the master data.
   * @param conditionRecordId the ID for the condition record
   */
  @Override
  public void setConditionRecordId(String conditionRecordId) {
    pricingConditionTO.conditionRecordId = conditionRecordId;
  }

  /**
   * Key for the condition table if the condition record could be found.
   * @param conditionTable key for the condition table
   */
  @Override
  public void setConditionTable(String conditionTable) {
    pricingConditionTO.conditionTable = conditionTable;
  }

  /**
   * Condition type retrieved during determination.
   * @param conditionType the condition type
   */
  @Override
  public void setConditionType(String conditionType) {
    pricingConditionTO.conditionType = conditionType;
  }

  /**
   * Flag indicating if this is update of existing pricing condition
   * @param conditionUpdate true if the condition is an update
   */
  @Override
  public void setConditionUpdate(boolean conditionUpdate) {
    pricingConditionTO.conditionUpdate = conditionUpdate;
  }

  /**
   * Condition value, retrieved from external data, manually entered, or retrieved from master data,
   * but always the result of a calculation (condition base value * condition rate).
   * @param conditionValue the condition value
   */
  @Override
  public void setConditionValue(BigDecimal conditionValue) {
    // Not recomputed from base value and rate; whatever is passed is stored.
    pricingConditionTO.conditionValue = conditionValue;
  }

  /**
   * Flag determining a is a configuration condition for a configurable product selected in the order.
   * @param configuration true if configuration condition
   */
  @Override
  public void setConfiguration(boolean configuration) {
    pricingConditionTO.configuration = configuration;
  }

  /**
   * Sets the conversion exponent of the condition unit for converting
   * internal units of measure, also known as mathematical units.
   *
   * @see ISalesConditionItemWCM#getConversionNumeratorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionDenominatorConditionUnit2BaseUnit()
   */
  @Override
  public void setConversionExponentConditionUnit2BaseUnit(int conversionExponentConditionUnit2BaseUnit) {
    pricingConditionTO.conversionExponentConditionUnit2BaseUnit = conversionExponentConditionUnit2BaseUnit;
  }

  /**
   * Sets the denominator of the conversion for converting external
   * units of measure, also known as commercial units.
   *
   * @see ISalesConditionItemWCM#getConversionNumeratorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionExponentConditionUnit2BaseUnit()
   */
  @Override
  public void setConversionDenominatorConditionUnit2BaseUnit(int conversionDenominatorConditionUnit2BaseUnit) {
    // Zero is accepted; any division by this value happens outside this class.
    pricingConditionTO.conversionDenominatorConditionUnit2BaseUnit = conversionDenominatorConditionUnit2BaseUnit;
  }

  /**
   * Sets the numerator of the conversion for converting external
   * units of measure, also known as commercial units.
   *
   * @see ISalesConditionItemWCM#getConversionDenominatorConditionUnit2BaseUnit()
   * @see ISalesConditionItemWCM#getConversionExponentConditionUnit2BaseUnit()
   */
  @Override
  public void setConversionNumeratorConditionUnit2BaseUnit(int conversionNumeratorConditionUnit2BaseUnit) {
    pricingConditionTO.conversionNumeratorConditionUnit2BaseUnit = conversionNumeratorConditionUnit2BaseUnit;
  }

  /**
   * Sets the counter that is used to add a new condition and its steps
   * to an existing group condition result. This field is initial for the external
   * pricing source.
   * @param counter the counter
   */
  @Override
  public void setCounter(int counter) {
    pricingConditionTO.counter = counter;
  }

  /**
   * Sets the data source of the condition.
   * @param dataSource the datasource
   */
  @Override
  public void setDataSource(String dataSource) {
    pricingConditionTO.dataSource = dataSource;
  }

  /**
   * Identifier for the external pricing source.
   *
   */
  @Override
  public void setDocumentId(String documentId) {
    pricingConditionTO.documentId = documentId;
  }

  /**
   * Exchange rate between condition currency and alternative currency at
   * condition calculation time.
   * If the exchange rate is used between the condition currency and the header
   * order currency, this field is initial.
   * @param exchangeRate the exchange rate
   */
  @Override
  public void setExchangeRate(BigDecimal exchangeRate) {
    pricingConditionTO.exchangeRate = exchangeRate;
  }

  /**
   * Sets the flag if this pricing condition is a group condition.
   * @param groupCondition true if this pricing condition is a group condition
   */
  @Override
  public void setGroupCondition(boolean groupCondition) {
    pricingConditionTO.groupCondition = groupCondition;
  }

  /**
   * Number of the condition for the header condition for this step condition.
   * @param headerConditionCounter the header condition number
   */
  @Override
  public void setHeaderConditionCounter(int headerConditionCounter) {
    pricingConditionTO.headerConditionCounter = headerConditionCounter;
  }

  /**
   * Sets the inactive flag determining whether this condition is inactive or not.
   * This field will be initial for all external pricing sources.
   * @param inactive the flag
   */
  @Override
  public void setInactive(char inactive) {
    pricingConditionTO.inactive = inactive;
  }

  /**
   * Flag determining if this object is involved into intercompany billing.
   * @param interCompanyBilling flag indication whether condition is involved into intercompany billing
   */
  @Override
  public void setInterCompanyBilling(boolean interCompanyBilling) {
    pricingConditionTO.interCompanyBilling = interCompanyBilling;
  }

  /**
   * Flag determining if the condition influences the value of the invoice list item or not.
   * @param invoiceList true if the condition influences the invoice list item value
   */
  @Override
  public void setInvoiceList(boolean invoiceList) {
    pricingConditionTO.invoiceList = invoiceList;
  }

  /**
   * XBD3.ITM-ID
   * Used to uniquely identify an item.
   */
  @Override
  public void setItemId(String itemId) {
    pricingConditionTO.itemId = itemId;
  }

  /**
   * Origin ID for determining the origin of a pricing condition.
   * @param origin the origin ID
   */
  @Override
  public void setOrigin(char origin) {
    pricingConditionTO.origin = origin;
  }

  /**
   * XBD3.TASK-DAT
   *
   * Pricing date to determine conditions like manual prices that might be
   * passed as inputs for example.
   * Most analytic applications will choose the posting date
   */
  @Override
  public void setPricingDate(SAPDate pricingDate) {
    // The date object is stored by reference, not copied.
    pricingConditionTO.pricingDate = pricingDate;
  }

  /**
   * (for information only)
   * Unit for the pricing unit retrieved if unit can be determined.
   *
   * @param pricingUnitUnit the pricing unit
   */
  @Override
  public void setPricingUnitUnit(String pricingUnitUnit) {
    pricingConditionTO.pricingUnitUnit = pricingUnitUnit;
  }

  /**
   * (for information only)
   * Value of the pricing unit retrieved if value 1 has been passed to the pricing unit field.
   *
   * @param pricingUnitValue the pricing unit value
   */
  @Override
  public void setPricingUnitValue(BigDecimal pricingUnitValue) {
    pricingConditionTO.pricingUnitValue = pricingUnitValue;
  }

  /**
   * Sets the rounding difference for a percent discount without a basis.
   * It contains the value deducted from the condition base value on account of conversion rounding differences.
   * Is just loaded from the master data for further information only.
   * @param roundingDifference the rounding difference
   */
  @Override
  public void setRoundingDifference(BigDecimal roundingDifference) {
    pricingConditionTO.roundingDifference = roundingDifference;
  }

  /**
   * Sets a proposal for the tax code of the connection condition.
   * Is just loaded from the master data for further information only.
   * @param taxCode the tax code
   */
  @Override
  public void setTaxCode(String taxCode) {
    pricingConditionTO.taxCode = taxCode;
  }

  /**
   * (for information only)
   * A=Amount
   * Q=Quantity scale values or ' '
   */
  @Override
  public void setScaleBaseType(String scaleBaseType) {
    // Accepts any string, including values other than "A", "Q" or blank.
    pricingConditionTO.scaleBaseType = scaleBaseType;
  }

  /**
   * Sets a proposal for the scale base if the price is not determined.
   * Is just loaded from the master data for further information only.
   * @param scaleBaseValue the scale base value
   */
  @Override
  public void setScaleBaseValue(BigDecimal scaleBaseValue) {
    pricingConditionTO.scaleBaseValue = scaleBaseValue;
  }

  /**
   * Sets proposal for scale valid of a tiered amount scale.
   * Is just loaded from the master data for further information only.
   * @param scaleCurrency proposal for scale valid of a tiered amount scale
   */
  @Override
  public void setScaleCurrency(String scaleCurrency) {
    pricingConditionTO.scaleCurrency = scaleCurrency;
  }

  /**
   * Sets the ID for the scale type.
   * Is just loaded from the master data for further information only.
   * @param scaleType the ID for the scale type
   */
  @Override
  public void setScaleType(char scaleType) {
    pricingConditionTO.scaleType = scaleType;
  }

  /**
   * Sets a proposal for the scale unit.
   * Is just loaded from the master data for further information only.
   * @param scaleUnit scale unit
   */
  @Override
  public void setScaleUnit(String scaleUnit) {
    pricingConditionTO.scaleUnit = scaleUnit;
  }

  /**
   * Flag determnining if this pricing condition is a statistic condition which does
   * not directly influence the pricing calculation.
   * Is just loaded from the master data for further information only.
   * @param statistical true if statistic condition
   */
  @Override
  public void setStatistical(boolean statistical) {
    pricingConditionTO.statistical = statistical;
  }

  /**
   * Number which distinguishes all steps of a condition.
   * @param stepNumber the step number
   */
  @Override
  public void setStepNumber(int stepNumber) {
    pricingConditionTO.stepNumber = stepNumber;
  }

  /**
   * Structure condition key.
   * <br>In R/3 this is called 'cndn. origin'
   * @param structureCondition the structure condition key
   */
  @Override
  public void setStructureCondition(char structureCondition) {
    pricingConditionTO.structureCondition = structureCondition;
  }

  /**
   * Sets the variant condition.
   * @param variantCondition the variant condition
   */
  @Override
  public void setVariantCondition(String variantCondition) {
    pricingConditionTO.variantCondition = variantCondition;
  }

  /**
   * Sets a proposal for a withholding tax code on the condition.
   * Is just loaded from the master data for further information only.
   * @param withholdingTaxCode proposal for a withholding tax code
   */
  @Override
  public void setWithholdingTaxCode(String withholdingTaxCode) {
    pricingConditionTO.withholdingTaxCode = withholdingTaxCode;
  }

  /**
   * Gets the internal TO
   * @return the internal TO
   */
  PricingConditionTO getTO() {
    // Exposes the live TO rather than a copy. ExternalPricingConditions relies on this to store
    // the same instance.
    return pricingConditionTO;
  }
}
