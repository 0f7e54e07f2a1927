package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api;

import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Context used for the interactive pricing
 */
public class InteractivePricingUserExitItemContext implements Serializable
{
  /**
   * Fixed version; every field, including the nested data sources and variant conditions, takes
   * part in serialization, so those types must stay Serializable.
   */
  private static final long serialVersionUID = 1L;
  private String documentId;
  private String productGUID;
  private String productERP;
  private String externalProductId;
  private String productLogSys;
  private String productType;
  private String externalItemId;
  private String itemId;
  private String higherLevelItemId;
  private String exchangeRateType;
  private SAPDate exchangeRateDate;
  private BigDecimal externalExchangeRateValue;
  private BigDecimal salesQuantityValue;
  private String salesQuantityUnit;
  private BigDecimal grossWeightValue;
  private String grossWeightUnit;
  private BigDecimal netWeightValue;
  private String netWeightUnit;
  private BigDecimal volumneValue;
  private String volumneUnit;
  private BigDecimal pointsValue;
  private String pointsUnit;
  private String fixationGroup;
  private BigDecimal numerator;
  private BigDecimal denominator;
  private BigDecimal exponent;
  /**
   * Short fields default to zero, so an unset days-per-month or days-per-year reads as 0 and any
   * division by it downstream would fail.
   */
  private short daysPerMonth;
  private short daysPerYear;
  /**
   * The array is stored and returned by reference, so callers that change it change this context.
   */
  private SAPDate[] holidays;
  private SAPDate dateFromS;
  private SAPDate dateToS;
  /**
   * The S fields describe the time value for normal condition finding and the B fields the one for
   * base value determination; both sets are independent and default to 0.
   */
  private double daysS;
  private double weeksS;
  private double monthsS;
  private double yearsS;
  private String timestampsS;
  private SAPDate dateFromB;
  private SAPDate dateToB;
  private double daysB;
  private double weeksB;
  private double monthsB;
  private double yearsB;
  /**
   * Stored and returned by reference and may be null when never set, unlike the maps and set
   * below.
   */
  private InteractivePricingUserExitExtDataSource[] extDatasources;
  private boolean return_;
  private boolean statistical;
  private boolean performPricingAnalysis;
  private boolean unchangeable;
  private boolean relevantForPricing;
  private BigDecimal multiplicity;
  private boolean notDeletable;
  private boolean suppressBomExplosion;
  /**
   * Starts empty rather than null so add and remove work on a fresh context without a prior set
   * call.
   */
  private Map<String, String[]> itemAttributes = new HashMap<String, String[]>();
  private Map<String, SAPTimestamp> conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
  private Set<InteractivePricingUserExitVariantCondition> variantConditions = new HashSet<InteractivePricingUserExitVariantCondition>();
  /**
   * Defaults to the NUL character until set.
   */
  private char decoupleSubItems;
  // whether this is a SLC product
  private boolean slcProduct = true;
  
  /**
   * Returns the document id
   * @return the document id
   */
  public String getDocumentId() {
    return documentId;
  }
  /**
   * Sets the document id
   * @param documentId the document id
   */
  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }
  
  /**
   * Returns the product GUID of the item. Note that this value might
   * be <code>null</code>, in the case that no product was set.
   * @return the product GUID
   */
  public String getProductGUID() {
    return productGUID;
  }
  /**
   * Sets the product GUID of the item
   * @param productGUID the product GUID of the item
   */
  public void setProductGUID(String productGUID) {
    this.productGUID = productGUID;
  }
  
  /**
   * Returns the ERP (old) product id 
   * @return the ERP (old) product id
   */
  public String getProductERP() {
    return productERP;
  }
  
  /**
   * Sets the ERP (old) product id
   * @param productERP ERP (old) product id
   */
  public void setProductERP(String productERP) {
    this.productERP = productERP;
  }
  
  /**
   * Returns the external product id
   * @return the external product id
   */
  public String getExternalProductId() {
    return externalProductId;
  }
  /**
   * Sets the external product id
   * @param externalProductId the external product id
   */
  public void setExternalProductId(String externalProductId) {
    this.externalProductId = externalProductId;
  }
  /**
   * Returns the product's logical system id
   * @return the product's logical system id
   */
  public String getProductLogSys() {
    return productLogSys;
  }
  /**
   * Sets the product's logical system id
   * @param productLogSys the product's logical system id
   */
  public void setProductLogSys(String productLogSys) {
    this.productLogSys = productLogSys;
  }
  /**
   * Returns the identifier of the product type
   * @return the identifier of the product type
   */
  public String getProductType() {
    return productType;
  }
  /**
   * Sets the identifier of the product types
   * @param productType the identifier of the product types
   */
  public void setProductType(String productType) {
    this.productType = productType;
  }
  
  /**
   * Returns the external item id
   * @return the external item id
   */
  public String getExternalItemId() {
    return externalItemId;
  }
  /**
   * Sets the external item id
   * @param externalItemId the external item id
   */
  public void setExternalItemId(String externalItemId) {
    this.externalItemId = externalItemId;
  }
  
  /**
   * Gets the document item id
   * @return the document item id
   */
  public String getItemId() {
    return itemId;
  }
  /**
   * Sets the document item id
   * @param itemId the document item id
   */
  public void setItemId(String itemId) {
    this.itemId = itemId;
  }
  /**
   * Gets the document higher level item id
   * @return the document higher level item id
   */
  public String getHigherLevelItemId() {
    return higherLevelItemId;
  }
  /**
   * Sets the documents higher level item id
   * @param higherLevelItemId the documents higher level item id
   */
  public void setHigherLevelItemId(String higherLevelItemId) {
    this.higherLevelItemId = higherLevelItemId;
  }
  /**
   * Returns the exchange rate type of the item
   * @return the exchange rate type
   */
  public String getExchangeRateType() {
    return exchangeRateType;
  }
  /**
   * Sets the item exchange rate type
   * @param exchangeRateType the item exchange rate type
   */
  public void setExchangeRateType(String exchangeRateType) {
    this.exchangeRateType = exchangeRateType;
  }
  /**
   * Gets the exchange rate date of the item
   * @return the exchange rate date
   */
  public SAPDate getExchangeRateDate() {
    return exchangeRateDate;
  }
  
  /**
   * Sets the exchange rate date
   * @param exchangeRateDate the exchange rate date
   */
  public void setExchangeRateDate(SAPDate exchangeRateDate) {
    this.exchangeRateDate = exchangeRateDate;
  }
  /**
   * Returns the item exchange rate value
   * @return the item exchange rate value
   */
  public BigDecimal getExternalExchangeRateValue() {
    return externalExchangeRateValue;
  }
  
  /**
   * Sets the item exchange rate value
   * @param externalExchangeRateValue the item exchange rate value
   */
  public void setExternalExchangeRateValue(BigDecimal externalExchangeRateValue) {
    this.externalExchangeRateValue = externalExchangeRateValue;
  }
  /**
   * Gets the order quantity value of the item
   * @return the order quantity value
   */
  public BigDecimal getSalesQuantityValue() {
    return salesQuantityValue;
  }
  /**
   * Sets the order quantity value
   * @param salesQuantityValue the order quantity value
   */
  public void setSalesQuantityValue(BigDecimal salesQuantityValue) {
    this.salesQuantityValue = salesQuantityValue;
  }
  /**
   * Gets the sales quantity unit
   * @return the sales quantity unit
   */
  public String getSalesQuantityUnit() {
    return salesQuantityUnit;
  }
  /**
   * Sets the sales quantity unit
   * @param salesQuantityUnit the sales quantity unit
   */
  public void setSalesQuantityUnit(String salesQuantityUnit) {
    this.salesQuantityUnit = salesQuantityUnit;
  }
  
  /**
   * Gets the gross weight value
   * @return the gross weight value
   */
  public BigDecimal getGrossWeightValue() {
    return grossWeightValue;
  }
  /**
   * Sets the gross weight value
   * @param grossWeightValue the gross weight value
   */
  public void setGrossWeightValue(BigDecimal grossWeightValue) {
    this.grossWeightValue = grossWeightValue;
  }
  /**
   * Gets the gross weight unit
   * @return the gross weight unit
   */
  public String getGrossWeightUnit() {
    return grossWeightUnit;
  }
  
  /**
   * Sets the gross weight unit
   * @param grossWeightUnit the gross weight unit
   */
  public void setGrossWeightUnit(String grossWeightUnit) {
    this.grossWeightUnit = grossWeightUnit;
  }
  /**
   * Gets the net weight value
   * @return the net weight value
   */
  public BigDecimal getNetWeightValue() {
    return netWeightValue;
  }
  /**
   * Sets the net weight value
   * @param netWeightValue the net weight value
   */
  public void setNetWeightValue(BigDecimal netWeightValue) {
    this.netWeightValue = netWeightValue;
  }
  /**
   * Gets the net weight unit
   * @return the net weight unit
   */
  public String getNetWeightUnit() {
    return netWeightUnit;
  }
  
  /**
   * Sets the net weight unit
   * @param netWeightUnit the net weight unit
   */
  public void setNetWeightUnit(String netWeightUnit) {
    this.netWeightUnit = netWeightUnit;
  }
  
  /**
   * Returns the volumne value of the document item
   * @return the volumne value
   */
  public BigDecimal getVolumneValue() {
    return volumneValue;
  }
  
  /**
   * Sets the volumne value of the document item
   * @param volumneValue the volumne value
   */
  public void setVolumneValue(BigDecimal volumneValue) {
    this.volumneValue = volumneValue;
  }
  
  /**
   * Returns the volumne unit of the document item
   * @return the volumne unit
   */
  public String getVolumneUnit() {
    return volumneUnit;
  }
  
  /**
   * Sets the volumne unit of the document item
   * @param volumneUnit the volumne unit
   */
  public void setVolumneUnit(String volumneUnit) {
    this.volumneUnit = volumneUnit;
  }
  
  /**
   * Returns the points value of the document item
   * @return the points value
   */
  public BigDecimal getPointsValue() {
    return pointsValue;
  }
  
  /**
   * Sets the points value of the document item
   * @param pointsValue the points value
   */
  public void setPointsValue(BigDecimal pointsValue) {
    this.pointsValue = pointsValue;
  }
  
  /**
   * Returns the points unit of the document item
   * @return the points unit
   */
  public String getPointsUnit() {
    return pointsUnit;
  }
  
  /**
   * Sets the points unit of the document item
   * @param pointsUnit the points unit
   */
  public void setPointsUnit(String pointsUnit) {
    this.pointsUnit = pointsUnit;
  }
  
  /**
   * Returns the name of the fixation group
   * @return the name of the fixation group
   */
  public String getFixationGroup() {
    return fixationGroup;
  }
  
  /**
   * Sets the name of the fixation group
   * @param fixationGroup the name of the fixation group
   */
  public void setFixationGroup(String fixationGroup) {
    this.fixationGroup = fixationGroup;
  }
  /**
   * Returns the numerator
   * @return the numerator
   */
  public BigDecimal getNumerator() {
    return numerator;
  }
  
  /**
   * Sets the numerator
   * @param numerator the numerator
   */
  public void setNumerator(BigDecimal numerator) {
    this.numerator = numerator;
  }
  
  /**
   * Returns the denominator
   * @return the denominator
   */
  public BigDecimal getDenominator() {
    return denominator;
  }
  
  /**
   * Sets the denominator
   * @param denominator the denominator
   */
  public void setDenominator(BigDecimal denominator) {
    this.denominator = denominator;
  }
  /**
   * Returns the exponent
   * @return the exponent
   */
  public BigDecimal getExponent() {
    return exponent;
  }
  
  /**
   * Sets the exponent
   * @param exponent the exponent
   */
  public void setExponent(BigDecimal exponent) {
    this.exponent = exponent;
  }
  
  /**
   * Returns the number of days per month
   * @return the number of days per month
   */
  public short getDaysPerMonth() {
    return daysPerMonth;
  }
  
  /**
   * Sets the number of days per month
   * @param daysPerMonth the number of days per month
   */
  public void setDaysPerMonth(short daysPerMonth) {
    this.daysPerMonth = daysPerMonth;
  }
  /**
   * Returns the number of days per year
   * @return the number of days per year
   */
  public short getDaysPerYear() {
    return daysPerYear;
  }
  /**
   * Sets the number of days per year
   * @param daysPerYear the number of days per year
   */
  public void setDaysPerYear(short daysPerYear) {
    this.daysPerYear = daysPerYear;
  }
  /**
   * Returns the holidays
   * @return the holidays
   */
  public SAPDate[] getHolidays() {
    return holidays;
  }
  /**
   * Sets the holidays
   * @param holidays the holidays
   */
  public void setHolidays(SAPDate[] holidays) {
    this.holidays = holidays;
  }
  
  /**
   * Returns the from date of the time value to be used in normal condition finding
   * 
   * @return the from date of the time value to be used in normal condition finding
   */
  public SAPDate getDateFromS() {
    return dateFromS;
  }
  /**
   * Sets the from date of the time value to be used in normal condition finding<br>
   * 
   * @param dateFromS the from date
   */
  public void setDateFromS(SAPDate dateFromS) {
    this.dateFromS = dateFromS;
  }
  
  /**
   * Returns the to date of the time value to be used in normal condition finding
   * @return the to date of the time value to be used in normal condition finding
   */
  public SAPDate getDateToS() {
    return dateToS;
  }
  /**
   * Sets the to date of the time value to be used in normal condition finding
   * @param dateToS the to date
   */
  public void setDateToS(SAPDate dateToS) {
    this.dateToS = dateToS;
  }
  
  /**
   * Returns the time value in days to be used in normal condition finding
   * @return the time value in days to be used in normal condition finding
   */
  public double getDaysS() {
    return daysS;
  }
  /**
   * Sets the time value in days to be used in normal condition finding
   * @param daysS the time value in days to be used in normal condition finding
   */
  public void setDaysS(double daysS) {
    this.daysS = daysS;
  }
  /**
   * Returns the time value in weeks to be used in normal condition finding
   * @return the time value in weeks to be used in normal condition finding
   */
  public double getWeeksS() {
    return weeksS;
  }
  /**
   * Sets the time value in weeks to be used in normal condition finding
   * @param weeksS the time value in weeks to be used in normal condition finding
   */
  public void setWeeksS(double weeksS) {
    this.weeksS = weeksS;
  }
  /**
   * Returns the time value in months to be used in normal condition finding
   * @return the time value in months to be used in normal condition finding
   */
  public double getMonthsS() {
    return monthsS;
  }
  /**
   * Sets the time value in months to be used in normal condition finding
   * @param monthsS the time value in months to be used in normal condition finding
   */
  public void setMonthsS(double monthsS) {
    this.monthsS = monthsS;
  }
  /**
   * Returns the time value in years to be used in normal condition finding
   * @return the time value in years to be used in normal condition finding
   */
  public double getYearsS() {
    return yearsS;
  }
  /**
   * Sets the time value in years to be used in normal condition finding
   * @param yearsS the time value in years to be used in normal condition finding
   */
  public void setYearsS(double yearsS) {
    this.yearsS = yearsS;
  }
  /**
   * Returns the timestamp value list keeping timestamps for normal conditions
   * 
   * @return the timestamp value list keeping timestamps
   */
  public String getTimestampsS() {
    return timestampsS;
  }
  /**
   * Sets the timestamp value list keeping timestamps for normal conditions
   * @param timestampsS the timestamp value list keeping timestamps
   */
  public void setTimestampsS(String timestampsS) {
    this.timestampsS = timestampsS;
  }
  
  /**
   * Returns the from date of the time value to be used in base value determination process
   * @return the from date of the time value to be used in base value determination process
   */
  public SAPDate getDateFromB() {
    return dateFromB;
  }
  /**
   * Sets the from date of the time value to be used in base value determination process
   * @param dateFromB the from date
   */
  public void setDateFromB(SAPDate dateFromB) {
    this.dateFromB = dateFromB;
  }
  
  /**
   * Returns the to date of the time value to be used in base value determination process
   * @return the to date of the time value to be used in base value determination process
   */
  public SAPDate getDateToB() {
    return dateToB;
  }
  /**
   * Sets the to date of the time value to be used in base value determination process
   * @param dateToB the to date
   */
  public void setDateToB(SAPDate dateToB) {
    this.dateToB = dateToB;
  }
  
  /**
   * Returns the time value in days to be used in base value determination process
   * @return the time value in days to be used in base value determination process
   */
  public double getDaysB() {
    return daysB;
  }
  /**
   * Sets the time value in days to be used in base value determination process
   * @param daysB the time value in days to be used in base value determination process
   */
  public void setDaysB(double daysB) {
    this.daysB = daysB;
  }
  
  /**
   * Returns the time value in weeks to be used in base value determination process
   * @return the time value in weeks to be used in base value determination process
   */
  public double getWeeksB() {
    return weeksB;
  }
  /**
   * Sets the time value in weeks to be used in base value determination process
   * @param weeksB the time value in weeks to be used in base value determination process
   */
  public void setWeeksB(double weeksB) {
    this.weeksB = weeksB;
  }
  
  /**
   * Returns the time value in months to be used in base value determination process
   * @return the time value in months to be used in base value determination process
   */
  public double getMonthsB() {
    return monthsB;
  }
  /**
   * Sets the time value in months to be used in base value determination process
   * @param monthsB the time value in months to be used in base value determination process
   */
  public void setMonthsB(double monthsB) {
    this.monthsB = monthsB;
  }
  
  /**
   * Returns the time value in years to be used in base value determination process
   * @return the time value in years to be used in base value determination process
   */
  public double getYearsB() {
    return yearsB;
  }
  /**
   * Sets the time value in years to be used in base value determination process<br>
   * @param yearsB the time value in years to be used in base value determination process
   */
  public void setYearsB(double yearsB) {
    this.yearsB = yearsB;
  }
  
  /**
   * Gets the external condition data
   * @return the external condition data
   */
  public InteractivePricingUserExitExtDataSource[] getExtDatasources() {
    return extDatasources;
  }
  
  /**
   * Sets the external condition data
   * @param extDatasources the external condition data
   */
  public void setExtDatasources(InteractivePricingUserExitExtDataSource[] extDatasources) {
    this.extDatasources = extDatasources;
  }
  
  /**
   * <code>true</code>, if the return flag is set<br>
   * <code>false</code>, if the return flag is not set
   * @return the return flag
   */
  public boolean isReturn() {
    return return_;
  }
  /**
   * Sets the return flag
   * @param return_ the return flag
   */
  public void setReturn(boolean return_) {
    this.return_ = return_;
  }
  
  /**
   * <code>true</code>, if the statistical flag is set<br>
   * <code>false</code>, if the statistical flag is not set
   * @return the statistical indicator
   */
  public boolean isStatistical() {
    return statistical;
  }
  
  /**
   * Sets the statistical flag
   * @param statistical the statistical flag
   */
  public void setStatistical(boolean statistical) {
    this.statistical = statistical;
  }
  
  /**
   * <code>true</code>, if it was indicated that the pricing analysis must be performed<br>
   * <code>false</code>, if it was indicated that no pricing analysis must be performed
   * @return <code>true</code>, if it was indicated that the pricing analysis must be performed
   */
  public boolean isPerformPricingAnalysis() {
    return performPricingAnalysis;
  }
  /**
   * Sets the pricing analysis flag
   * @param performPricingAnalysis the pricing analysis flag
   */
  public void setPerformPricingAnalysis(boolean performPricingAnalysis) {
    this.performPricingAnalysis = performPricingAnalysis;
  }
  
  /**
   * <code>true</code>, if it was indicated that this item is unchangeable<br>
   * <code>false</code>, if it was indicated that this item is not unchangeable
   * @return <code>true</code>, if it was indicated that this item is unchangeable
   */
  public boolean isUnchangeable() {
    return unchangeable;
  }
  
  /**
   * Sets the unchangeable flag
   * @param unchangeable the unchangeable flag
   */
  public void setUnchangeable(boolean unchangeable) {
    this.unchangeable = unchangeable;
  }
  
  /**
   * Checks if the item will be relevant for pricing
   * @return <code>true</code>, if the item will be relevant for pricing<br>
   * <code>false</code>, if the item will not relevant for pricing
   */
  public boolean isRelevantForPricing() {
    return relevantForPricing;
  }
  /**
   * Sets the relevant for pricing flag
   * @param relevantForPricing the relevant for pricing flag
   */
  public void setRelevantForPricing(boolean relevantForPricing) {
    this.relevantForPricing = relevantForPricing;
  }
  
  /**
   * Returns the multiplicity of an item within a SLC
   * @return the multiplicity of an item within a SLC
   */
  public BigDecimal getMultiplicity() {
    return multiplicity;
  }
  /**
   * Sets the multiplicity of an item within a SLC
   * @param multiplicity the multiplicity of an item within a SLC
   */
  public void setMultiplicity(BigDecimal multiplicity) {
    this.multiplicity = multiplicity;
  }
  
  /**
   * Checks if the item should be protected from deletion
   * @return <code>true</code>, if the item should be protected from deletion <br>
   * <code>false</code>, if the item should not be protected from deletion
   */
  public boolean isNotDeletable() {
    return notDeletable;
  }
  /**
   * Sets the flag if an item should be protected from deletion
   * @param notDeletable the flag if an item should be protected from deletion
   */
  public void setNotDeletable(boolean notDeletable) {
    this.notDeletable = notDeletable;
  }
  
  /**
   * Checks if the BOM explosion of the item is suppressed
   * @return <code>true</code>, if the BOM explosion is suppressed<br>
   * <code>false</code>, if the BOM explosion is not suppressed
   */
  public boolean isSuppressBomExplosion() {
    return suppressBomExplosion;
  }
  /**
   * Sets the suppress BOM explosion flag
   * @param suppressBomExplosion the suppress BOM explosion flag
   */
  public void setSuppressBomExplosion(boolean suppressBomExplosion) {
    this.suppressBomExplosion = suppressBomExplosion;
  }
  
  /**
   * Returns a map of the item attributes names as key and the paired values
   * @return a map of the item attributes names as key and the paired array of values
   */
  public Map<String, String[]> getItemAttributes() {
    // Returns the live map, so changes by the caller affect this context directly.
    return itemAttributes;
  }
  /**
   * Sets the set of business attributes assigned to the item
   * @param itemAttributes the set of business attributes assigned to the item
   */
  public void setItemAttributes(Map<String, String[]> itemAttributes) {
    // Null is replaced with a new empty map so later add and remove calls never hit a null map.
    if (itemAttributes == null) {
      this.itemAttributes = new HashMap<String, String[]>();
      return;
    }
    // The given map is kept by reference, not copied; later changes by the caller show up here.
    this.itemAttributes = itemAttributes;
  }
  /**
   * Sets the set of business attributes assigned to the item
   * @param attributeBindings the set of business attributes assigned to the item
   */
  public void setItemAttributes(IAttributeBinding[] attributeBindings) {
    // The old attributes are always discarded first, so passing null clears all attributes instead
    // of keeping the previous ones.
    this.itemAttributes = new HashMap<String, String[]>();
    if (attributeBindings == null) {
      return;
    }
    for (IAttributeBinding attributeBinding : attributeBindings) {
      // Bindings with the same name overwrite each other; the last one in the array wins.
      this.itemAttributes.put(attributeBinding.getName(), attributeBinding.getValues());
    }
  }
  /**
   * Adds a business attribute to the item attributes
   * @param attributeName the attribute name
   * @param attributeValues the attribute values
   */
  public void addItemAttribute(String attributeName, String[] attributeValues) {
    // Replaces any values already stored under the same name.
    this.itemAttributes.put(attributeName, attributeValues);
  }
  
  /**
   * Removes a business attribute from the item attributes
   * @param attributeName the attribute name to remove
   */
  public void removeItemAttribute(String attributeName) {
    this.itemAttributes.remove(attributeName);
  }
  
  /**
   * Gets the condition access timestamps
   * @return the condition access timestamps
   */
  public Map<String, SAPTimestamp> getConditionAccessTimestamps() {
    // Returns the live map, so changes by the caller affect this context directly.
    return this.conditionAccessTimestamps;
  }
  /**
   * Sets the content of the condition access timestamps
   * @param conditionAccessTimestamps the content of the condition access timestamps
   */
  public void setConditionAccessTimestamps(Map<String, SAPTimestamp> conditionAccessTimestamps) {
    // Null is replaced with a new empty map so add and remove calls keep working.
    if (conditionAccessTimestamps == null) {
      this.conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
      return;
    }
    // Kept by reference, not copied.
    this.conditionAccessTimestamps = conditionAccessTimestamps;
  }
  /**
   * Sets the content of the condition access timestamps
   * @param conditionAccessTimestamps the content of the condition access timestamps 
   */
  public void setConditionAccessTimestamps(IConditionAccessTimestamp[] conditionAccessTimestamps) {
    // Always starts from a new map, so null clears all existing timestamps.
    this.conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
    if (conditionAccessTimestamps == null) {
      return;
    }
    for (IConditionAccessTimestamp conditionAccessTimestamp : conditionAccessTimestamps) {
      // Entries with a repeated name overwrite each other; the last one wins.
      this.conditionAccessTimestamps.put(conditionAccessTimestamp.getName(), conditionAccessTimestamp.getValue());
    }
  }
  /**
   * Adds an access timestamp name and the related timestamp value to the condition access timestamps
   * @param name the condition access timestamp name
   * @param timestamp the condition access timestamp value
   */
  public void addConditionAccessTimestamp(String name, SAPTimestamp timestamp) {
    // Replaces any timestamp already stored under that name.
    this.conditionAccessTimestamps.put(name, timestamp);
  }
  
  /**
   * Removes an access timestamp from the condition access timestamps
   * @param name the condition access timestamp name
   */
  public void removeConditionAccessTimestamp(String name) {
    this.conditionAccessTimestamps.remove(name);
  }
  
  /**
   * Returns the variant condition assigned to this item
   * @return variant condition assigned to this item
   */
  public Set<InteractivePricingUserExitVariantCondition> getVariantConditions() {
    // Returns the live set, so changes by the caller affect this context directly.
    return this.variantConditions;
  }
  /**
   * Sets the variant conditions assigned to this item
   * @param variantConditions the variant conditions assigned to this item
   */
  public void setVariantConditions(Set<InteractivePricingUserExitVariantCondition> variantConditions) {
    // Unlike the map setters this stores null as given, after which addVariantCondition and
    // removeVariantCondition throw NullPointerException.
    this.variantConditions = variantConditions;
  }
  /**
   * Adds a variant condition to the item
   * @param variantCondition the variant condition
   */
  public void addVariantCondition(InteractivePricingUserExitVariantCondition variantCondition) {
    // Because this is a HashSet, a condition equal to one already present is not added again.
    this.variantConditions.add(variantCondition);
  }
  
  /**
   * Removes a variant condition from the item
   * @param key the key of the variant condition
   */
  public void removeVariantCondition(String key) {
    // Removal builds a probe object from the key alone, so it only works if the variant
    // condition's equals and hashCode depend on the key and not on the two null arguments.
    this.variantConditions.remove(new InteractivePricingUserExitVariantCondition(key, null, null));
  }
  /**
   * Returns the processing type for separate conditions
   * @return the processing type for separate conditions
   */
  public char getDecoupleSubItems() {
    return this.decoupleSubItems;
  }
  /**
   * Sets the processing type for separate conditions
   * @param decoupleSubItems the processing type for separate conditions
   */
  public void setDecoupleSubItems(char decoupleSubItems) {
    this.decoupleSubItems = decoupleSubItems;
  }
  
  /**
   * Returns whether the item refers to a SLC product
   * @return <code>true</code>, if the item refers to a SLC product
   */
  public boolean isSlcProduct() {
    return slcProduct;
  }
  /**
   * Sets whether the item refers to a SLC product
   * @param slcProduct the SLC product flag
   */
  public void setSlcProduct(boolean slcProduct) {
    this.slcProduct = slcProduct;
  } 
}
