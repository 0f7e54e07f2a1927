/*
 * A document-level pricing condition that hands its rate on to one pricing condition per item and
 * keeps those item conditions and their items together. A new one is built from a procedure step
 * and a condition type. loadFromLocalDB rebuilds one from stored transfer data and looks the step
 * and condition type up again. addPricingCondition registers an item condition and, except while
 * the item is loading from external data, passes the current header rate on to it.
 * changeConditionRate changes the header's own rate, passes the stored result to every registered
 * condition and then recalculates the document. Both paths switch the document's document-level
 * flag (and changeConditionRate also its process mode) around the hand-on.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class HeaderCondition extends PricingCondition 
                             implements IHeaderCondition, Serializable {
    
    private static final Location LOCATION = Location.getLocation(HeaderCondition.class);
  /**
   * Separates header conditions of the same step; HeaderConditionComparator orders by step number
   * and then by this value, and it is mirrored into the inherited counter.
   */
  private int m_headerCounter;
  /**
   * Item conditions that receive this header's rate; delete and changeConditionRate walk this list
   * in insertion order.
   */
  private List m_pricingConditions;
  /**
   * Items of the registered conditions, kept in id order by HeaderConditionPricingItemComparator,
   * so two items with equal ids count as one entry.
   */
  private SortedSet m_pricingItems;

  /**
   * Minimal constructor for loadFromLocalDB: it sets only the step and header counter, and
   * loadAttributes and the lookups that follow fill in everything else.
   */
  HeaderCondition(int stepNo, int headerCounter) {
    super(stepNo, 1);
    m_headerCounter = headerCounter;
  }
  /**
   * Creates a header condition.
   */
  HeaderCondition(PricingDocument prDocument, IPricingStep step,
            IPricingConditionType conditionType) {
    super(step.getStepNumber(), 1);
    m_pricingDocument = prDocument;
    // Cleared here and later set to the document's first item, which serves as the reference for
    // units and exchange rate type.
    m_pricingItem = null;
    this.step = step;
    m_conditionType = conditionType;
    m_application = prDocument.getApplication();
    m_toStep = step.getToStep();
    m_statistical = step.isStatistical();
    m_accountKey1 = step.getAccountKey1();
    m_accountKey2 = step.getAccountKey2();
    m_mandatory = step.isMandatory();
    m_baseFormulaNo = step.getBaseFormulaNumber();
    m_valueFormulaNo = step.getValueFormulaNumber();
    m_scaleBaseFormulaNo = conditionType.getScaleBaseFormulaNumber();
    m_origin = 'C';
    m_control = 'C';
    m_conditionClass = conditionType.getConditionClass();
    m_conditionCategory = conditionType.getConditionCategory();
    m_calculationType = conditionType.getCalculationType();
    m_roundingRule = conditionType.getRoundingRule();
    m_currencyConversionOfValue = conditionType.isCurrencyConversion();
    m_isGroupCondition = conditionType.isGroupCondition();
    m_indicatorStructureCondition = conditionType.getStructureCondition();
    m_interCompany = conditionType.isInterCompanyBilling();
    m_variant = conditionType.isVariantCondition();
    m_accruals = conditionType.isAccrual();
    m_invoiceList = conditionType.isInvoiceList();
    m_manual = conditionType.getManualEntryFlag();
    m_changeOfRateAllowed = conditionType.isChangeOfRateAllowed();
    m_changeOfUnitAllowed = conditionType.isChangeOfRateAllowed();
    m_plusminus = conditionType.getPlusMinus();
    // For fixed-amount or percentage calculation types, the unit can never be changed, whatever
    // the condition type allows.
    if (PricingCustomizingConstants.CalculationType.
               isFixedAmountOrPercentage(m_calculationType)) {
      m_changeOfUnitAllowed = false;
    }
    // A header condition's value can never be changed directly; only its rate can be changed,
    // through changeConditionRate.
    m_changeOfValueAllowed = false;
    m_changeOfConvFactAllowed = conditionType.isChangeOfConversionFactorAllowed();
    m_changeOfCalcTypeAllowed = conditionType.isChangeOfCalculationTypeAllowed();
    m_deletionAllowed = conditionType.isDeletionAllowed();
    m_headerCond = conditionType.isHeaderCondition();
    m_itemCond = conditionType.isItemCondition();
    
    // we do not support changing of conversionFactor and calculationType
    m_changeOfConvFactAllowed = false;
    m_changeOfCalcTypeAllowed = false;
    m_subtotalFlag = step.getSubtotalFlag();
    _scaleBaseIndicators[0] = "";
    _scaleTypes[0] = ' ';
    m_accessCounter = 0;
    m_fraction = new Fraction(0, 0);
    m_manuallyChanged = false;
    m_rateDeterminedFromGroupCondition = false;
    m_conditionValue = PricingConstants.ZERO;
    m_roundingDifferenceCalculation 
            = conditionType.isRoundingDifferenceCalculationRequired();
    m_roundingDifference = PricingConstants.ZERO;
    m_conditionValue = PricingConstants.ZERO;
    m_inactive = ' ';
    // A category or class that the customizing constants report as isReservedForISOil makes the
    // condition start inactive with 'X' instead of blank.
    if (PricingCustomizingConstants.Category.isReservedForISOil(m_conditionCategory)
        || PricingCustomizingConstants.ConditionClass.isReservedForISOil(m_conditionClass))
    {
        m_inactive = 'X';
    }
    m_description = conditionType.getDescription();
    // A newly built header condition always starts at counter 1; incrementHeaderCounter raises it
    // when another header condition with the same step needs a distinct counter.
    m_headerCounter = 1;
    counter = m_headerCounter;
    m_dataSource = conditionType.getDataSource();
    // Sets up the zero rate, pricing unit and base in the unit that matches the calculation type:
    // percentage types get a percent currency value (type 'U' uses a different unit name), while
    // relative types and 'B' get the document's zero rate.
    try {
      if (PricingCustomizingConstants.CalculationType.
                              isPercentage(m_calculationType))
      {
        if ('U' == m_calculationType) {
          m_conditionRate = m_pricingDocument.getConversionEngine().
                        getCurrencyValue(PricingConstants.ZERO, "%7");
        }
        else {
          m_conditionRate = m_pricingDocument.getConversionEngine().
                        getCurrencyValue(PricingConstants.ZERO, "%");
        }
      }
      else if (PricingCustomizingConstants.CalculationType.
                                   isRelative(m_calculationType) 
               || m_calculationType=='B')
      {
        m_conditionRate = m_pricingDocument.getZeroRate();
      }

      IPhysicalUnit baseUnitForMass = 
        m_pricingDocument.getConversionEngine().
                      getSiUnitForDimension("MASS");
      IPhysicalUnit baseUnitForVolume = 
        m_pricingDocument.getConversionEngine().
                      getSiUnitForDimension("VOLUME");

      // Uses the document's first item as the reference, so the document must have at least one
      // item before a header condition is built.
      m_pricingItem = (PricingItem)prDocument.getItems()[0];

      // Both exchange rates start as zero rates, keyed by the reference item's exchange rate type
      // and the unit of the condition rate set above.
      m_exchangeRate = m_pricingDocument.getConversionEngine().
              getZeroExchangeRate(m_pricingItem.getExchangeRateType(), 
                                  m_conditionRate.getUnitName());
      m_directExchangeRate = m_pricingDocument.getConversionEngine().
              getZeroExchangeRate(m_pricingItem.getExchangeRateType(), 
                                  m_conditionRate.getUnitName());
      // Fixed amount, percentage and formula types get a zero-rate base. Type 'C' and
      // time-dependent types get a unit of 1 and a base of 0 in the reference item's quantity
      // unit. Types 'D' and 'E' use the SI mass unit, and 'F' uses the SI volume unit.
      if (PricingCustomizingConstants.CalculationType.
                      isFixedAmountOrPercentageOrFormula(m_calculationType))
      {
        m_conditionBase = m_pricingDocument.getZeroRate();
      }
      else if (m_calculationType == 'C' ||
               PricingCustomizingConstants.CalculationType.
                                 isTimeDependent(m_calculationType))
      {
        try {
          m_pricingUnit = m_pricingDocument.getConversionEngine().
                    getPhysicalValue(PricingConstants.ONE, 
                                     m_pricingItem.getProductQuantity().
                                                   getUnitName());
          m_conditionBase = m_pricingDocument.getConversionEngine().
                    getPhysicalValue(PricingConstants.ZERO, 
                                     m_pricingItem.getProductQuantity().
                                                   getUnitName());
        }
        catch (ConversionMissingDataException e) {
          Configuration.CATEGORY.logThrowable(
              300,
              LOCATION,
              "PRC_PRI",
              134,
              "Call of getPhysicalValue() failed",
              new Object[] {
              },
              e);
        }
      }
      else if (m_calculationType == 'D') {
        m_pricingUnit = m_pricingDocument.getConversionEngine().
                            getPhysicalValue(PricingConstants.ONE, baseUnitForMass);
        m_conditionBase = m_pricingDocument.getConversionEngine().
                             getPhysicalValue(PricingConstants.ZERO, baseUnitForMass);
      }
      else if (m_calculationType=='E') {
        m_pricingUnit = m_pricingDocument.getConversionEngine().
                             getPhysicalValue(PricingConstants.ONE, baseUnitForMass);
        m_conditionBase = m_pricingDocument.getConversionEngine().
                             getPhysicalValue(PricingConstants.ZERO, baseUnitForMass);
      }
      else if (m_calculationType=='F') {
        m_pricingUnit = m_pricingDocument.getConversionEngine().
                             getPhysicalValue(PricingConstants.ONE, baseUnitForVolume);
        m_conditionBase = m_pricingDocument.getConversionEngine().
                             getPhysicalValue(PricingConstants.ZERO, baseUnitForVolume);
      }
    }
    catch (ConversionMissingDataException e) {
      throw new exc_internal_error(e.toString());
    }
    // Both collections start empty and fill only through addPricingCondition.
    m_pricingConditions = new ArrayList();
    m_pricingItems = new TreeSet(new HeaderConditionPricingItemComparator());
	// The condition-finding timestamp is fixed at the day of construction and returned unchanged
	// by getConditionFindingTimestamp.
	conditionFindingTimestamp = (SAPTimestamp) (SAPTimestamp.today());
  }
  
    /**
     * Returns the timestamp to be used in pricing for this condition.
	 */
	public SAPTimestamp getConditionFindingTimestamp(){
			return conditionFindingTimestamp;
	}
  
  /**
   * Keeps the inherited counter equal to the header counter, so both orderings see the same
   * number.
   */
  void incrementHeaderCounter() {
    m_headerCounter++;
    counter = m_headerCounter;
  }
  /**
   * These three delegate process mode and status messages to the owning document rather than to an
   * item.
   */
  protected char getProcessMode() {
    return m_pricingDocument.getProcessMode();
  }
  protected void setStatusMessage(StatusEvent s) {
    m_pricingDocument.setStatusMessage(s);
  }
  protected void clearStatusMessage(StatusEvent s) {
    m_pricingDocument.clearStatusMessage(s);
  }
  public int getHeaderCounter() {
    return m_headerCounter;
  }

  /**
   * Rebuilds a header condition in three steps: it copies the stored attributes, looks up the step
   * for the stored condition type in the document's procedure, and reads the condition type from
   * the customizing engine for the document's usage and application. A failed customizing lookup
   * is only logged, which leaves conditionType null. A missing step throws
   * PricingRuntimeException, naming the condition type, pricing usage, application and procedure.
   */
  static HeaderCondition loadFromLocalDB(PricingDocument prDoc, 
                                         PricingConditionTO data)
      throws ConversionMissingDataException, PricingRuntimeException
  {
    HeaderCondition headerCond = 
      new HeaderCondition(data.stepNumber, data.headerConditionCounter);
    headerCond.m_pricingDocument = prDoc;
    PricingCondition.loadAttributes(prDoc, headerCond, data);
    IPricingProcedure procedure = 
      prDoc.getPricingProcedure();
    IPricingStep step = 
      (IPricingStep)procedure.determineStepOfConditionType(data.conditionType);
    IPricingConditionType conditionType = null;
    try {
      conditionType = (IPricingConditionType)
        PricingCustomizingEngineFactory.getFactory().
          getPricingCustomizingEngine(prDoc.getUsage()).
          getConditionType(prDoc.getApplication(), data.conditionType);
    }
    catch (ConditionInconsistentDBException e) {
      Configuration.CATEGORY.logThrowable(
            300,
            LOCATION,
            "PRC_PRI",
            133,
            "Call of getPricingCustomizingEngine() failed.",
            new Object[] {
            },
            e);
    }
    if (step == null) {
      throw new PricingRuntimeException("PRC_PRI",
                                        206,
                                        new Object[] {
        conditionType.getName(),
        PricingConstants.usagePricing,
        prDoc.getApplication(),
        procedure.getName()
      },null);   
    }
    headerCond.m_pricingDocument = prDoc;
    headerCond.step = step;
    headerCond.m_conditionType = conditionType;
    headerCond.m_manual = conditionType.getManualEntryFlag();
    headerCond.m_changeOfRateAllowed = conditionType.isChangeOfRateAllowed();
    headerCond.m_changeOfUnitAllowed = conditionType.isChangeOfRateAllowed();
    headerCond.m_plusminus = conditionType.getPlusMinus();
    // Unlike the constructor, the calculation type checked here is the stored one copied by
    // loadAttributes, not the one on the condition type.
    if (PricingCustomizingConstants.CalculationType.
               isFixedAmountOrPercentage(headerCond.m_calculationType)) {
      headerCond.m_changeOfUnitAllowed = false;
    }
    headerCond.m_changeOfValueAllowed = false;
    headerCond.m_changeOfConvFactAllowed = conditionType.isChangeOfConversionFactorAllowed();
    headerCond.m_changeOfCalcTypeAllowed = conditionType.isChangeOfCalculationTypeAllowed();
    headerCond.m_deletionAllowed = conditionType.isDeletionAllowed();
    headerCond.m_headerCond = conditionType.isHeaderCondition();
    headerCond.m_itemCond = conditionType.isItemCondition();
    
    // we do not support changing of conversionFactor and calculationType
    headerCond.m_changeOfConvFactAllowed = false;
    headerCond.m_changeOfCalcTypeAllowed = false;
    // A loaded header starts with no item conditions; they have to be registered again through
    // addPricingCondition.
    headerCond.m_pricingConditions = new ArrayList();
    headerCond.m_pricingItems = new TreeSet(new HeaderConditionPricingItemComparator());
    return headerCond;
  }
  
  /**
   * The item is added to the id-ordered set, so registering a second condition for an item with
   * the same id leaves the set unchanged while the list grows.
   */
  void addPricingCondition(PricingCondition prCond) {
    m_pricingConditions.add(prCond);
    m_pricingItems.add(prCond.getPricingItem());
    // During an external load, the stored rate of the item condition is kept as it is, and only
    // the link is recorded.
    if (! prCond.getPricingItem().isLoadingFromExternal()) {
      // conversion and rate handling only during normal processing of the pricing engine
      IDimensionalValue pricingUnit = getPricingUnit();
      boolean pricingOnDocumentLevel = 
        m_pricingDocument.isPricingOnDocumentLevelProcessed();
      // The document-level flag is forced true only for this one hand-on and then put back to
      // whatever it was before.
      m_pricingDocument.setPricingOnDocumentLevelIsProcessed(true);
      BigDecimal prUnitValue;
      String prUnitName;
      // A missing pricing unit is passed on as null value and null unit name.
      if (pricingUnit == null) {
        prUnitValue = null;
        prUnitName = null;
      }
      else {
        prUnitValue = pricingUnit.getValue();
        prUnitName = pricingUnit.getUnitName();
      }
      updatePricingConditionRate(getConditionRateValue(), getConditionRateUnitName(), 
                  prUnitValue, prUnitName, prCond);
      m_pricingDocument.setPricingOnDocumentLevelIsProcessed(pricingOnDocumentLevel);
    }
  }
  
  IPricingStep getPricingStep() {
    return (IPricingStep)step;  
  }
  boolean containsPricingItem(PricingItem prItem) {
    return m_pricingItems.contains(prItem);
  }
  /**
   * Changes the (header) condition rate, passes the resulting rate on to all pricing
   * conditions belonging to this header condition and recalculates the document.
   */
  public void changeConditionRate(BigDecimal rateParam, String unitNameParam, 
                                  BigDecimal prUnitValueParam, 
                                  String prUnitNameParam) 
      throws ManualChangeNotAllowedException 
  {
    BigDecimal rate = rateParam;
    String unitName = unitNameParam;
    BigDecimal prUnitValue = prUnitValueParam;
    String prUnitName = prUnitNameParam;
    // The flag stays true for the header change and for the loop over the item conditions, and is
    // then set to false rather than put back to its earlier value.
    m_pricingDocument.setPricingOnDocumentLevelIsProcessed(true);
    super.changeConditionRate(rate, unitName, prUnitValue, prUnitName);
    // The rate is read back after the superclass change, so the item conditions get the rate as
    // the header stored it rather than the raw arguments.
    rate = getConditionRateValue();
    unitName = getConditionRateUnitName();
    IDimensionalValue pricingUnit = getPricingUnit();
    if (pricingUnit == null) {
      prUnitValue = null;
      prUnitName = null;
    }
    else {
      prUnitValue = pricingUnit.getValue();
      prUnitName = pricingUnit.getUnitName();
    }
    
    // Process mode is switched to 'Y' only while the item conditions are updated, then restored
    // before the document recalculates.
    char processMode = m_pricingDocument.getProcessMode();
    m_pricingDocument.setProcessMode('Y');
    Iterator iter = m_pricingConditions.iterator();
    while (iter.hasNext()) {
      PricingCondition pricingCondition = (PricingCondition)iter.next();
      updatePricingConditionRate(rate, unitName, prUnitValue, prUnitName, 
                                 pricingCondition);
    }
    m_pricingDocument.setProcessMode(processMode);
    m_pricingDocument.setPricingOnDocumentLevelIsProcessed(false);
    m_pricingDocument.calculate();
  }

  /**
   * Passes one rate on to one item condition. An item condition that refuses a manual change is
   * logged and skipped, so the others are still updated.
   */
  private void updatePricingConditionRate(BigDecimal rate, String unitName, 
                                          BigDecimal prUnitValue, String prUnitName,
                                          PricingCondition pricingCondition) 
  {
    try {
      pricingCondition.changeConditionRate(rate, unitName, prUnitValue, prUnitName);
    }
    catch (ManualChangeNotAllowedException e) {
      Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          132,
          "Call of changeConditionRate() failed.",
          new Object[] {
          },
          e);
    }
  }
  
  /**
   * Asks each condition's item to delete that condition; the header's own list is read here, not
   * cleared.
   */
  public void delete() {
    Iterator iter = m_pricingConditions.iterator();
    while (iter.hasNext()) {
      PricingCondition pricingCondition = (PricingCondition)iter.next();
      PricingItem pricingItem = pricingCondition.getPricingItem();
      pricingItem.deletePricingCondition(pricingCondition);
    }
  }
  
  /**
   * Does something only if the condition was registered: it clears the condition's link to this
   * header and drops its item from the item set. An unknown condition is ignored.
   */
  void removePricingCondition(PricingCondition prCondition) {
    if (m_pricingConditions.remove(prCondition)) {
      prCondition.removeHeaderCondition();
      PricingItem pricingItem = prCondition.getPricingItem();
      m_pricingItems.remove(pricingItem);
    }
  }
  
  /**
   * Removes the item first, then finds that item's condition by this header's step number,
   * condition type name and rate unit name. The match is dropped from the list, but its header
   * link is not cleared here.
   */
  void removePricingItem(PricingItem prItem) {
    m_pricingItems.remove(prItem);
    PricingCondition prCond = 
      prItem.findPricingCondition(getStepNumber(), getConditionTypeName(),
                                  getConditionRateUnitName());
    if (prCond != null) {
      m_pricingConditions.remove(prCond);
    }
  }
  
  /**
   * The enumeration runs over the live list through its iterator, so changing the list while
   * enumerating fails.
   */
  Enumeration enumeratePricingConditions() {
    return Collections.enumeration(m_pricingConditions);
  }
  
  public String getItemId() {
    return "00000000000000000000000000000000";
  }
  
  /**
   * Adds nothing to superclass cloning; the two collection fields are not copied here.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
