package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.ErrorStatusEvent;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.base.util.event.StatusListener;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.CustomizingConstants;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.bo.ConditionFindingManager;
import com.sap.spe.condmgnt.finding.bo.Tracer;
import com.sap.spe.condmgnt.finding.bo.TracerAccess;
import com.sap.spe.condmgnt.finding.bo.TracerStep;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.spe.pricing.customizing.IFixationGroup;
import com.sap.spe.pricing.customizing.IFixationGroupEntry;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.IPricingType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.impl.PricingConditionType;
import com.sap.spe.pricing.customizing.impl.PricingCustomizingEngine;
import com.sap.spe.pricing.customizing.impl.PricingProcedure;
import com.sap.spe.pricing.customizing.impl.PricingStep;
import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.ILastPrice;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.ILastPriceUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingCopyFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingDocumentUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemCalculateBeginFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemCalculateEndFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemInitFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingItemSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.TaskMonitor;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * <p>
 * Class for the representation of an item within a pricing document.
 * </p>
 * 
 */
public class PricingItem extends ConditionFindingManager
  implements IPricingItem,
             Cloneable,
             Serializable,
             IPricingItemUserExit,
             IPricingItemSAPExit {
  
  /**
   * The prefix in strings which are used for the definiton of request and
   * component names in JARM monitoring calls.
   */
  static final String JARM_PREFIX = "AP:PRC:";

  /**
   * The name of the JARM request for pricing
   * @see #pricing
   */
  private static final String JARM_REQUEST_NAME =
    JARM_PREFIX + "ItemPricing";

  /**
   * The name of the JARM component for pricing
   * @see #pricing
   */
  private static final String JARM_COMPONENT_PRICING =
    JARM_PREFIX + "Pricing";

  /**
   * The name of the JARM component for the calculation
   * @see #calculate()
   */
  private static final String JARM_COMPONENT_CALCULATION =
    JARM_PREFIX + "Calculation";


  /**
   * The name of the JARM component for the condition finding
   * @see #pricing(boolean)
   */
  private static final String JARM_COMPONENT_CONDITION_FINDING =
    JARM_PREFIX + "Condition Finding";
    
  /**
   * The name of the JARM component for the exclusion
   * @see #calculate()
   */
  private static final String JARM_COMPONENT_EXCLUSION =
    JARM_PREFIX + "Exclusion";

  /**
   * The name of the JARM component for loading the conditions without
   * pricing copy
   */
  private static final String JARM_COMPONENT_LOAD_FROM_DB =
    JARM_PREFIX + "Load from DB";
    
  /**
   * The name of the JARM component for the pricing copy
   */
  private static final String JARM_COMPONENT_PRICING_COPY =
    JARM_PREFIX + "Pricing Copy";
    
  /**
   * Blank value of the inactive flag
   * @see #initializeConditions(char, boolean)
   */
  private static final String BLANK = " ";

  /**
   * The location for logging
   */
  private static final Location LOCATION =
        Location.getLocation(PricingItem.class);

  /**
   * The context of the status messages of the add tax pricing condition.
   */
  final String contextAddTaxPricingCondition = "PricingItem.addTaxPricingCondition";

  /**
   * Holds the pricing document of this pricing item
   */
  private PricingDocument _pricingDocument;
  
  /**
   * Holds the item reference to this object
   */
  private IItemBase _item;

  /**
   * Holds the exchange rate date
   */
  private SAPDate _exchangeRateDate;
  
  /**
   * Holds the VariantConditions
   */
  private VariantConditionContainer _variantConditions;

  /**
   * Holds the item number
   */
  private String _itemNumber;
  
  /**
   * Holds the sales quantity
   */
  private IQuantityValue m_salesQuantity;

  /**
   * Fraction between sales and base quantity
   */
  private Fraction _salesFraction;
  
  /**
   * Holds the base quantity
   */
  private IQuantityValue m_baseQuantity;

  /**
   * Fraction between base and condition quantity
   */
  private Fraction _baseFraction;
  
  /**
   * Holds the gross weight
   */
  private IPhysicalValue m_grossWeight;

  /**
   * Holds the net weight
   */
  private IPhysicalValue m_netWeight;

  /**
   * Holds the volume
   */
  private IPhysicalValue m_volume;

  /**
   * Holds the points
   */
  private IPhysicalValue m_points;
  
  /**
   * Indicates whether this item is a returns item or not
   */
  private boolean m_isReturn;
  
  /**
   * Indicates whether this item is statistical or not
   */
  private boolean m_isStatistical; 
  
  /**
   * Holds exchange rate for currency conversion
   */
  private IExchangeRate m_exchangeRate;
  
  /**
   * Holds exchange rate type for currency conversion
   */
  private String m_exchangeRateType;

  /**
   * Used to store all known event listeners.
   */
  private List _statusListeners = new Vector();

  /**
   * <p>
   * Holds the mandatory conditions of this pricing document which are
   * missing in this pricing item.
   * </p>
   * 
   * <p>
   * Key:    condition type name<br />
   * Value:   PricingStep<br />
   * </p>
   * 
   * @see #checkMandatoryConditions()
   */
  private Map m_mandatoryConditions;
  
  /**
   * Holds pricing product
   */
  private IPricingProduct m_product;

  /**
   * Holds the reference to the item which contains this item 
   * as subitem
   */
  private PricingItem highLevelItem;

  /**
   * Indicates whether the pricing item is unchangeable.
   */
  protected boolean m_pricingItemIsUnchangeable;

  /**
   * Exclusion flag (see interface IPricingItem for documentation)
   */
  private char m_exclusionFlag;
  
  /**
   * This container can be used by Java application or formulas
   * to store own objects
   */
  private Hashtable m_containerForFormulas = new Hashtable();
  
  /**
   * Indicates whether an exclusion is required or not.<br />
   * The flag is initiated in the 
   * {@link #initializeConditions initializeConditions} method and set during 
   * the calculation.
   */
  private boolean m_exclusionRequired;

  /**
   * Holds the name of the requested fixation group.
   */
  private String m_fixationGroupName;
  
  /**
   * Holds the pricing conditions which should be copied
   */
  private SortedSet _pricingConditionsToCopy = new TreeSet(new MainConditionToCopyComparator());
  
  /**
   * Holds all pricing conditions which could be used for rebate cumulation
   */
  private SortedSet _pricingConditionsForCumulation = new TreeSet(new CumulationConditionComparator());
  
  /**
   * Used to store tax condition
   */

  private List _taxPricingConditions = new ArrayList();
  
  /**
   * Holds the tax conditions which were added to all the conditions in the calculate method;<br>
   * in the next calculate cycle the formerly calculated tax pricing conditions will be removed
   */
  private List _allTaxPricingConditions;

  /**
   * Indicates whether all conditions had to be redetermined or not.
   */
  private boolean _redetermineAllConditions = false;

  /**
   * Holds multiplicity of this item.<br />
   * The values added to the group conditions are multiplied by it.
   */
  private BigDecimal _multiplicity = PricingConstants.ONE;
  
  /**
   * Indicates whether group condition values have to be calculated again during
   * the pricing complete process or not.<br />
   * The value is set to true when a rounding difference has been applied.
   */
  private boolean _calculationDuringPricingCompleteRequired = false;

  /**
   * Indicates that a group condition processing is performed
   */
  private boolean _isGroupConditionProcessing = false; 
  
  /**
   * Indicates whether the item has neither been priced nor loaded yet.
   */
  private boolean _itemIsTrulyNew = true;

  /**
   * Holds the tax conditions added during the current calculation.
   */
  private List taxPricingConditionToBeAdded = new ArrayList();
  
  /**
   * When set to true the reading of the item data is skipped.
   */
  private boolean _suppressItemCompletion = false;
  
  /**
   * Needed to sum up the single values of this item.
   */
  private PricingAccumulator accumulator;
  
  /**
   * Holds the first pricing condition to be recalculated.<br>
   * It can be set by user exits which change a pricing condition.
   * This value is initially not set
   * @see #setFirstPricingConditionToCalculate
   */
  private IPricingCondition firstPricingConditionToCalculate;

  /**
   * Creates a new <code>PricingItem</code> object.
   * 
   * @param pricingDocument The pricing document on top
   * @param itemId The item number
   */
  PricingItem(PricingDocument pricingDocument, String itemId) {
    _itemNumber = itemId;
  }

  /**
   * Creates a new <code>PricingItem</code> object.
   * 
   * @param pricingDocument The pricing document on top
   * @param item Reference to the original item
   */
  protected PricingItem(PricingDocument pricingDocument, 
                        IItemBase item) {
    super(
      pricingDocument.getPricingProcedure());
    
    _item = item;
    _pricingDocument = pricingDocument;
    _itemNumber = _item.getId();

    initItem();

    // User Exit ITEM PRC: Initialize Pricing Item
    try {
      IUserExitFormulaContainer formulas =
        ConditionCustomizingEngineFactory
          .getFactory()
          .getCustomizingEngine(usage)
          .getUserExitFormulas(application, "ITI");

      // Formula index 0 is the single init exit. A missing formula is only logged as a warning,
      // and item creation continues.
      IUserExitFormula formulaToBeProcessed = formulas.getFormula(0);
      if (formulaToBeProcessed != null) {
        IPricingItemInitFormula initFormula = ((IPricingItemInitFormula) formulaToBeProcessed.getFormula());
        pricingDocument.setFormula(formulaToBeProcessed);
        
        IMonitor monitor =
          formulaToBeProcessed.startJARM();
        try {
          initFormula.init(pricingDocument, this);
        }
        catch (Exception ex) {
          formulaToBeProcessed.logException(
            Configuration.CATEGORY,
            LOCATION,
            ex);
        }
        finally {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
    }
    catch (FormulaIsMissingException ex) {
      Configuration.CATEGORY.warning(
        LOCATION,
        ex.getMessageClass(),
        ex.getMessageNr(),
        ex.getNumberedArguments());
    }
  }

  /**
   * Copies the following item data into <code>PricingItem<code>
   * <ul>
   * <li>sales quantity</li>
   * <li>base quantity</li>
   * <li>gross weight</li>
   * <li>net weight</li>
   * <li>volume</li>
   * <li>points</li>
   * <li>multiplicity</li>
   * <li>isReturn</li>
   * <li>isStatistical</li>
   * <li>exchange rate</li>
   * <li>exchange rate date</li>
   * <li>exchange rate type</li>
   * <li>fraction between sales and base quantity</li>
   * <li>fixation group name</li>
   * </ul>
   */
  private void initItem() {
    if (_suppressItemCompletion) return;
    
    m_salesQuantity = _item.getProductQuantity();
    m_baseQuantity  = _item.getBaseQuantity();
    m_grossWeight   = _item.getGrossWeight();
    m_netWeight     = _item.getNetWeight();
    m_volume        = _item.getVolume();
    m_points        = _item.getPoints();
    _multiplicity   = _item.getMultiplicity();
    m_pricingItemIsUnchangeable = _item.isUnchangeable();
    m_product = _item.getProduct();
    
    // If the item has been assigned another high level item, all references
    // to the former high level item are removed here.
    if (highLevelItem != null
        && (_item.getHighLevelItemBase() == null 
            || (highLevelItem.getId().equals(_item.getHighLevelItemBase().getId()) == false))) {
      removeFromMainConditionToCopy();
    }
    highLevelItem = (PricingItem) getHighLevelItem();

    _salesFraction = _item.getProductToBaseQuantityRatio();
    // A missing sales-to-base ratio falls back to NULL_FRACTION, so getSalesFraction never returns
    // null.
    if (_salesFraction == null)
      _salesFraction = PricingConstants.NULL_FRACTION;

    _baseFraction = PricingConstants.NULL_FRACTION;

    // Exchange rate
    initExchangeRate();

    // Kind of item (returns, statistical etc.)
    m_isReturn = _item.isReturn();
    m_isStatistical = _item.isStatistical();
    
    m_containerForFormulas.clear();

    // The name of the fixation group
    m_fixationGroupName = _item.getFixationGroupName();
    
    setSimulation(_pricingDocument.isSimulation());

    setAttributeEnvironment(_item);
    
    setPricingTimestamps();

    // Variant conditions
    setVariantConditions(_item.getVariantConditions());
    
    init();
  }
  
  /**
   * Copies the exchange rate data from the item
   */
  final void initExchangeRate() {
    m_exchangeRate  = _item.getExchangeRate();
    _exchangeRateDate   = _item.getExchangeRateDate();
    m_exchangeRateType  = _item.getExchangeRateType();
  }
  
  /**
   * Initializes values which are used repeatedly at the calculate process.
   */
  private void init() {
    accumulator = new PricingAccumulator();
    accumulator.init(this);
    
    // Reset the exclusion flag
    m_exclusionFlag = ' ' ;
    
    m_containerForFormulas.clear();
    clearStatusMessage(new ClearAllStatusEvent(this, contextAddTaxPricingCondition));
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#pricing(boolean)
   * @param redetermineAllConditions Indicates whether all conditions are redetermined
   */
  @Override
  public void pricing(boolean redetermineAllConditions) {
    String CONTEXT_PRICING = "PricingItem.pricing";
    clearStatusMessage(new ClearAllStatusEvent(this, CONTEXT_PRICING));
    
    if (LOCATION.bePath()) {
      LOCATION.logT(200, "pricing(boolean)", "pricing item "+getId());
    }
    long diff = 0;
    if (LOCATION.beDebug())
      diff = System.currentTimeMillis();
    
    // Pricing is not possible in display mode
    if (_pricingDocument.getEditMode() == 'B')
      return;

    // Initiate the JARM monitoring for this request.
    String user =
      RuntimeInformation.getInstance().getUserInfo().getUsername();
    IMonitor monitor =
      TaskMonitor.getRequestMonitor(user, JARM_REQUEST_NAME);
    monitor.startComponent(0,
                           JARM_COMPONENT_PRICING);

    if (redetermineAllConditions) {
      _calculationDuringPricingCompleteRequired = false;
    }
    
    _redetermineAllConditions = redetermineAllConditions;

    boolean oldUnchangeableFlag = isUnchangeable();
    // initItem may change the unchangeable flag. The old value is captured first, so that
    // condition controls can be adjusted below when it flips.
    initItem();

    // The unchangeable flag may have been changed by initItem().
    if (oldUnchangeableFlag != isUnchangeable()) {
      if(conditions != null){
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
          PricingCondition pricingCondition = (PricingCondition) iterator.next();
          // Switching to unchangeable turns control A, or a manually changed condition, into F.
          // Switching back turns F into A. Conditions with origin D or G are left alone.
          modifyConditionsDueToUnchangeableItems(pricingCondition, false);
        }
        _pricingDocument.modifyHeaderConditionsDueToUnchangeableItems();
      }
    }

    if (!m_pricingItemIsUnchangeable){
      // Reset the condition record determination for all pricing conditions 
      IPricingCondition pricingConditions[] = getPricingConditions();
      // Every condition's record determination flag is reset before finding, so the records are
      // determined again.
      for (int count = 0; count < pricingConditions.length; count++){
        ((PricingCondition)pricingConditions[count]).resetConditionRecordDetermined();
      }
      long diff2 = 0;
      if (LOCATION.beDebug())
        diff2 = System.currentTimeMillis();
      monitor.startComponent(1,
                               JARM_COMPONENT_CONDITION_FINDING);
      determineConditions(_item, redetermineAllConditions);
      monitor.endComponent(1,
                               JARM_COMPONENT_CONDITION_FINDING);
      if (LOCATION.beDebug()) {
        diff2 = System.currentTimeMillis() - diff2;
        LOCATION.logT(100, "pricing(boolean)", "pricing item "+getExternalId()+" condition finding: "+diff2+"ms");
      }
    }
    else {
      if (conditions == null) {
        conditions =
          new TreeSet(createConditionComparator());
      }
    }
    
    // Put attributes of the fixation group to pricing conditions.
    putFixationGroupAttrubutesToPricingConditions();
    
    // The fixation group attributes are set before calculate, because deletion and finding read
    // getFixationGroupFixRate.
    calculate();
    
    if (_pricingDocument.isAlwaysPerformingGroupConditionProcessing()) {
      _pricingDocument.pricingComplete();
    }
    
    _redetermineAllConditions = false;
    monitor.endComponent(0,
                         JARM_COMPONENT_PRICING);
    monitor.endRequest(JARM_REQUEST_NAME);
    if (LOCATION.beDebug()) {
      diff = System.currentTimeMillis() - diff;
      LOCATION.logT(100, "pricing(boolean)", "pricing item "+getExternalId()+" without pricing complete: "+diff+"ms");
    }
    _itemIsTrulyNew = false;
  }

  /**
   * Performs the pricing, optionally without reading the item data.
   * @param redetermineAllConditions indicates if the access must be re-executed.
   * @param suppressItemCompletion  the flag to ignore the item data part.
   */
  void pricing(boolean redetermineAllConditions, boolean suppressItemCompletion) {
    // The flag is cleared in finally, so an exception cannot leave item completion suppressed.
    _suppressItemCompletion = suppressItemCompletion;
    try {
      pricing(redetermineAllConditions);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    finally {
      _suppressItemCompletion = false;
    }
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#pricing(char)
   */
  @Override
  public void pricing(char pricingTypeName) {
    // Pricing is not allowed for unchangeable items
    if (!m_pricingItemIsUnchangeable) {
      // Convert the current conditions into transfer objects and load them
      // again as a pricing copy
      List pricingConditionTOs = new ArrayList(conditions.size());
      Iterator iterator = conditions.iterator();
      while (iterator.hasNext()) {
        PricingCondition condition = (PricingCondition) iterator.next();
        // With sub-items present, a condition for duplication is deleted and the document is
        // marked for pricing complete.
        if (condition.isConditionForDuplication() && subItemsExist()) {
          ((MainConditionToCopy) condition).delete();
          _pricingDocument.setPricingCompleteRequired();
        }
        // Header-condition members are detached from their header and are not converted into
        // transfer objects.
        if(condition.getHeaderCondition() != null){
          HeaderCondition headerCondition = (HeaderCondition) condition.getHeaderCondition();
          headerCondition.removePricingCondition(condition);
          _pricingDocument.setPricingCompleteRequired();
          continue;
        }
        PricingConditionTO conditionTO =
          condition.convertToPricingConditionTransactionData();
        pricingConditionTOs.add(conditionTO);
      }
      
      IPricingCustomizingEngine pricingCustomizingEngine = 
          PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(_pricingDocument.getUsage());
  
      IPricingType pricingType = pricingCustomizingEngine.getPricingType(pricingTypeName);
      loadFromExternal(pricingConditionTOs.iterator(), null, null, null, pricingType, null, null, null, true);
  
      if (_pricingDocument.isAlwaysPerformingGroupConditionProcessing()) {
        _pricingDocument.pricingComplete();
      }
    }
  }

  /**
   * Calculates new condition values.
   */
  void calculate() {
    char calculationMode = 'A';
    // A step number from a user exit can lower the start step only if it is below the smallest
    // reactivated step. In every other case the calculation starts at step 0.
    int smallestStepNo = initializeConditions(calculationMode, false);
    if (firstPricingConditionToCalculate != null &&
        firstPricingConditionToCalculate.getStepNumber() < smallestStepNo) {
      smallestStepNo = firstPricingConditionToCalculate.getStepNumber();
    }
    else {
      smallestStepNo = 0;
    }

    String user =
      RuntimeInformation.getInstance().getUserInfo().getUsername();
    IMonitor monitor =
      TaskMonitor.getRequestMonitor(user, JARM_REQUEST_NAME);

    monitor.startComponent(1,
                           JARM_COMPONENT_CALCULATION);
    int prStepNo = calculate(smallestStepNo, calculationMode);
    monitor.endComponent(1,
                         JARM_COMPONENT_CALCULATION);
    
    monitor.startComponent(1,
                         JARM_COMPONENT_EXCLUSION);
    exclusion(prStepNo, calculationMode);
    monitor.endComponent(1,
                         JARM_COMPONENT_EXCLUSION);
    monitor.endRequest(JARM_REQUEST_NAME);
    
    firstPricingConditionToCalculate = null;
    
    checkMandatoryConditions();
  }
  
  /**
   * Calculates the conditions starting from the given step.
   * @param fromStepNo Calculation will be done starting from this step
   * @param calculationMode Indicates which objects are calculated
   * @return Recalculation start step number
   */
  int calculate(int fromStepNo, char calculationMode) {
    return calculate(fromStepNo, calculationMode, false, false, null);
  }

  /**
   * <p>
   * Calculates the conditions for the group condition processing.
   * </p>
   * 
   * @param fromStepNo Calculation will be done starting from this step
   * @param calculationMode Indicates which objects are calculated
   * @param pricingConditionPointer Contains a pointer to the new rate of a group
   *           condition.
   * @return Recalculation start step number
   */
  int calculateGroupConditionProcessing(int fromStepNo, 
                                        char calculationMode, 
                                        PricingCondition pricingConditionPointer) {
    int smallestStepNo = initializeConditions(calculationMode, true);
    if (fromStepNo < smallestStepNo) {
      smallestStepNo = fromStepNo;
    }

    return calculate(smallestStepNo,
                     calculationMode,
                     false,
                     true,
                     pricingConditionPointer);
  }
  
  /**
   * Sets the variant condition data of a variant pricing condition before
   * the condition is added.
   * 
   * @param cond The pricing condition
   */
  @Override
  protected void addCondition(ICondition cond) {
    PricingCondition pricingCondition = (PricingCondition) cond;
    
    if (_variantConditions != null && pricingCondition.isVariantCondition()) {
      IVariantCondition varCond = null;
      if (isLoadingFromExternal()) {
        if (pricingCondition.getVariantConditionKey() != null) {
          varCond = (IVariantCondition) _variantConditions.getVarcondsHashTab().get(pricingCondition.getVariantConditionKey());
        }
      }
      else {
        // Try to read condition record field VARCOND for the key
        if (pricingCondition.getConditionRecord() != null) {
          String[] varKeys = pricingCondition.getConditionRecord().getVariableKeyNames();
          String[] varKeyValues = pricingCondition.getConditionRecord().getVariableKeyValues();
          for (int i = 0; i < varKeys.length; i++) {
            if (varKeys[i].equals("VARCOND")) {
              varCond = (IVariantCondition) _variantConditions.getVarcondsHashTab().get(varKeyValues[i]);
              break;
            }
          }
        }        
      }
      if (varCond != null) {
        pricingCondition.setVariantConditionKey(varCond.getName());
        pricingCondition.setVariantConditionFactor(new BigDecimal(varCond.getFactor()));
        pricingCondition.setVariantConditionDescription(varCond.getDescription());
      }
    }
    
    super.addCondition(pricingCondition);
  }
  
  /**
   * <p>
   * Adds the condition and registers it as condition to copy or as
   * condition for cumulation if necessary.
   * <p>
   * Note: No check is done whether already a condition of this condition type 
   * exist or not!
   * </p>
   * 
   * @return The added condition
   * @see #addCondition
   */
  public PricingCondition addCondition(PricingCondition condition) {
    addCondition((ICondition) condition);
    if (condition instanceof MainConditionToCopy) {
      _pricingConditionsToCopy.add(condition);
      condition.setChangeOfValueAllowed(false);
    }

    // Structure flag B conditions are registered for cumulation and made non-manual with flag D.
    if (condition.getStructureConditionFlag() == 'B') {
      // Condition can be used for rebate cumulation
      _pricingConditionsForCumulation.add(condition);
      condition.setManualEntryFlag('D');
    }
    return condition;
  }
  
  /**
   * Removes the condition from the item and from the sets of conditions to
   * copy and for cumulation.
   * @param pc The condition.
   */
  final void removePricingCondition(IPricingCondition pc) {
    conditions.remove(pc);
    if (pc instanceof MainConditionToCopy) {
      ((MainConditionToCopy) pc).delete();
      _pricingConditionsToCopy.remove(pc);
    }

    if (pc.getStructureConditionFlag() == 'B') {
      _pricingConditionsForCumulation.remove(pc);
    }
  }

  /**
   * Removes this item from all main conditions to copy of the high level items.
   */
  final void removeFromMainConditionToCopy() {
    for (PricingItem localHighLevelItem = highLevelItem;
         localHighLevelItem != null;
         localHighLevelItem = (PricingItem) localHighLevelItem.getHighLevelItem()) {
      for (Iterator iter = localHighLevelItem.getConditionsToCopy().iterator(); iter.hasNext();) {
        MainConditionToCopy mainConditionToCopy = (MainConditionToCopy) iter.next();
        if (mainConditionToCopy.containsPricingItem(this)){
          mainConditionToCopy.removePricingItem(this);
        }
      }
    }
  }


  /**
   * Checks that all mandatory conditions are determined
   * 
   * @see #m_mandatoryConditions
   */
  protected void checkMandatoryConditions() {
    String CONTEXT_MANDATORY_CONDITIONS = "PricingItem.CheckMandatoryConditions";
    clearStatusMessage(new ClearAllStatusEvent(this, CONTEXT_MANDATORY_CONDITIONS));
    if (m_mandatoryConditions.size() > 0) {
      Iterator iterator = m_mandatoryConditions.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        String condTypeName = (String) entry.getKey();
        PricingStep pricingStep = (PricingStep )entry.getValue();
        String description = pricingStep.getConditionType().getDescription();
        String defaultMessage = "Pricing error: Mandatory condition " + description + " (" +
                                condTypeName + ") is missing";
        char mandatoryType = pricingStep.getMandatoryType();
        // Mandatory type blank or E is reported as an error. Every other type is reported as a
        // warning.
        if (mandatoryType == ' ' ||
            mandatoryType == 'E') {
          setStatusMessage(new ErrorStatusEvent(this, "PRC_PRI", new String[]{description, condTypeName}, 801, defaultMessage, CONTEXT_MANDATORY_CONDITIONS));
        }
        else {
          setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 801, new String[] {description, condTypeName}, defaultMessage, CONTEXT_MANDATORY_CONDITIONS));
        }
      }
    }
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#isUnchangeable()
   */
  @Override
  public boolean isUnchangeable() {
    return m_pricingItemIsUnchangeable;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getNetValue()
   */
  @Override
  public ICurrencyValue getNetValue() {
    return accumulator.getNetValue();
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getNetPrice()
   */
  @Override
  public ICurrencyValue getNetPrice() {
    return accumulator.getNetPrice();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getMultiplicity()
   */
  @Override
  public BigDecimal getMultiplicity() {
    return _multiplicity;
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getNetPricePricingUnit()
   */
  @Override
  public IDimensionalValue getNetPricePricingUnit() {
    return getLastPrice().getPricingUnit();
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getTaxValue()
   */
  @Override
  public ICurrencyValue getTaxValue() {
    return accumulator.getTaxValue();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getProduct()
   */
  @Override
  public IPricingProduct getProduct() {
    return m_product;
  }

  /**
   * <p>
   * Returns the conditions between the step numbers fromStep and toStep. 
   * The returned set is unmodifiable.
   * </p>
   * 
   * @param fromStep First step line for conditions
   * @param toStep Last step line for conditions
   * @return all pricing conditions between from- toStep
   */
  SortedSet getPricingConditions(int fromStep, int toStep) {
    // The range runs from (fromStep, 1) up to, but not including, (toStep+1, 1), so it covers all
    // counters of the steps from fromStep to toStep.
    SortedSet subSet = conditions.subSet(new PricingCondition(fromStep, 1),
                                         new PricingCondition(toStep+1, 1));
    return Collections.unmodifiableSortedSet(subSet);
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getUserExitConditions(int, int)
   */
  @Override
  public IPricingConditionUserExit[] getUserExitConditions(int fromStep, int toStep) {
    SortedSet subSet = getPricingConditions(fromStep, toStep);
    IPricingConditionUserExit[] conditionArray =
      new IPricingConditionUserExit[subSet.size()];
    subSet.toArray(conditionArray);
    return conditionArray;
  }

  /**
   * Reactivates the pricing conditions existing at the start of the
   * calculation and determines the mandatory conditions.
   * 
   * @param calculationMode Indicates which objects are calculated
   * @param isGroupConditionProcessing Indicates whether the calculation is
   *           called due to a group condition processing or not
   * @return The smallest step number of a reactivated condition
   */
  int initializeConditions(char calculationMode,
                           boolean isGroupConditionProcessing) {
    // 99999999 means "no step found". The callers compare against it as a sentinel.
    int smallestStepNo = 99999999;
    m_exclusionRequired = false;
    determineMandatoryConditions();
    Iterator iterator = conditions.iterator();
    while (iterator.hasNext()) {
      PricingCondition condition = (PricingCondition) iterator.next();
      if (!SAPString.contains(BLANK, condition.getInactive())) {
        if (calculationMode != 'E'
            && !isGroupConditionProcessing) {
          // Conditions deactivated with M or X are not reactivated when their control is E, F or
          // H. IS-Oil categories and classes are not reactivated either.
          if ((!m_pricingItemIsUnchangeable &&
               (!SAPString.contains("MX", condition.getInactive()) ||
                !SAPString.contains("EFH", condition.getConditionControl())) &&
               !PricingCustomizingConstants.Category.isReservedForISOil(condition.getConditionCategory()) &&
               !PricingCustomizingConstants.ConditionClass.isReservedForISOil(condition.getConditionClass()))) {
            condition.setInactive(' ');
            m_exclusionRequired = true;
            if (condition.getStepNumber() < smallestStepNo) {
              smallestStepNo = condition.getStepNumber();
            }
          }
        }
        else if (isGroupConditionProcessing) {
          // Only conditions deactivated with A or Y are reactivated.
          if (!m_pricingItemIsUnchangeable &&
              SAPString.contains("AY", condition.getInactive())) {
            condition.setInactive(' ');
            m_exclusionRequired = true;
            if (condition.getStepNumber() < smallestStepNo) {
              smallestStepNo = condition.getStepNumber();
            }
          }
        }
      }
    }
    return smallestStepNo;
  }
  
  /**
   * <p>
   * Modifies the condition control of the pricing condition when the
   * unchangeable flag of the pricing item has changed.
   * </p>
   *
   * @param prCondition The condition to check
   * @param isGroupConditionProcessing Indicates whether the calculation is
   *           called due to a group condition processing or not
   */
  void modifyConditionsDueToUnchangeableItems(PricingCondition prCondition, 
		                                          boolean isGroupConditionProcessing) {
    if (isGroupConditionProcessing || _pricingDocument.getEditMode() == 'B')
      return;
    
    if (!SAPString.contains("DG", prCondition.getOrigin()) &&
        SAPString.contains("AF", prCondition.getConditionControl())) {
      if (m_pricingItemIsUnchangeable &&
          (prCondition.getConditionControl() == 'A' ||
           prCondition.isManuallyChanged())) {
        prCondition.setConditionControl('F');
      } 
      else if (!m_pricingItemIsUnchangeable &&
               prCondition.getConditionControl() == 'F') {
        prCondition.setConditionControl('A');
      }
    }
  }

  /**
   * Starts the exclusion.
   * 
   * @param externalStepNo The step number from which the calculation was done
   * @param calculationMode Indicates which objects are calculated
   */
  void exclusion(int externalStepNo, char calculationMode) {
    exclusion(externalStepNo, calculationMode, false, null);
  }

  /**
   * <p>
   * Starts the exclusion during a group condition processing.
   * </p>
   * 
   * @param externalStepNo The step number from which the calculation was done
   * @param calculationMode Indicates which objects are calculated
   * @param pricingConditionPointer Pointer to the new rate of a group condition
   * @return The smallest changed step number
   */
  int exclusionGroupConditionProcessing(int externalStepNo,
                                        char calculationMode,
                                        PricingCondition pricingConditionPointer) {
    return exclusion(externalStepNo,
                     calculationMode,
                     true,
                     pricingConditionPointer);
  }

  /**
   * Returns the pricing conditions according to the order when they are
   * carried out. No additional sorting is done. Returns a 0-length array
   * if no pricing conditions exist.
   * 
   * @return array of {@link IPricingCondition pricing conditions} for this
   *           item
   */
  @Override
  public IPricingCondition[] getPricingConditions() {
    return getPricingConditions(true, false);
  }

  /**
   * Returns the pricing conditions according to the order when they are 
   * carried out. No additional sorting is done. Returns a 0-length array
   * if no pricing conditions exist. Checks authorization.
   * 
   * @param  checkAuthority Should the authority checked ?
   * @return array of {@link IPricingCondition pricing conditions} for this 
   *           item
   */
  @Override
  public IPricingCondition[] getPricingConditions(boolean checkAuthority) {
    return getPricingConditions(true, checkAuthority);
  }

  /**
   * Returns the pricing conditions according to the order when they are
   * carried out. No additional sorting is done. Returns a 0-length array
   * if no pricing conditions exist.
   *
   * @param  suppressInvisible Should invisible conditions (inactive Z) be left out ?
   * @param  checkAuthority Should the authority checked ?
   * @return array of {@link IPricingCondition pricing conditions} for this
   *           item
   */
  public IPricingCondition[] getPricingConditions(boolean
      suppressInvisible, boolean checkAuthority) {
    if (conditions == null)
      return new IPricingCondition[0];
    IPricingCondition[] pricingConditions =
      new IPricingCondition[conditions.size()];
    // Without any check all conditions are returned
    if (!suppressInvisible && !checkAuthority) {
      conditions.toArray(pricingConditions);
      return pricingConditions;
    }
    int j = 0;
    Iterator iterator = conditions.iterator();
    while (iterator.hasNext()) {
      PricingCondition prCond = (PricingCondition) iterator.next();
      if (   ( !suppressInvisible   || prCond.getInactive() != 'Z')
          && ( !checkAuthority      || _pricingDocument.isAuthorizedForDisplay(
               (PricingStep)prCond.getStep()) )) {
        pricingConditions[j++] = prCond;
      }
    } 
    if (conditions.size() == j) {
      return pricingConditions;
    }
    IPricingCondition[] validPricingConditions = new IPricingCondition[j];
    System.arraycopy(pricingConditions, 0, validPricingConditions, 0, j);
    return validPricingConditions;
  }
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getId()
   */
  @Override
  public String getId() 
  {
    return _itemNumber;
  } 
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getExternalId()
   */
  @Override
  public String getExternalId() {
    return _item.getExternalId();
  }
  
  /**
   * Returns the subtotal of this item.
   * 
   * @return the subtotal
   */
  public ICurrencyValue getSubtotal() {
    return accumulator.getSubtotal();
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getProductQuantity()
   */
  @Override
  public IQuantityValue getProductQuantity() {
    return m_salesQuantity;
  }
  
  /**
   * Returns the fraction between sales and base quantity.
   * @return the sales fraction
   */
  public Fraction getSalesFraction() {
    return _salesFraction;
  }

  /**
   * Returns the fraction between base and condition quantity.
   * @return the base fraction
   */
  public Fraction getBaseFraction() {
    return _baseFraction;
  }

  /**
   * Returns the tax conditions added during the current calculation.
   * @return list of tax condition.
   */
  public List getTaxPricingConditionToBeAdded() {
    return taxPricingConditionToBeAdded;
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getBaseQuantity()
   */
  @Override
  public IQuantityValue getBaseQuantity() {
    return m_baseQuantity;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getDocument()
   */
  @Override
  public IPricingDocument getDocument() {
    return _pricingDocument;
  }
  
  /**
   * Returns the pricing document as user exit interface.
   */
  @Override
  public IPricingDocumentUserExit getUserExitDocument() {
    return _pricingDocument;
  }
    
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getGrossWeight()
   */
  @Override
  public IPhysicalValue getGrossWeight() {
    return m_grossWeight;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getNetWeight()
   */
  @Override
  public IPhysicalValue getNetWeight() {
    return m_netWeight;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getVolume()
   */
  @Override
  public IPhysicalValue getVolume() {
    return m_volume;
  }
  
  /**
   * Returns the points of this item.
   * @return the points
   */
  public IPhysicalValue getPoints() {
    return m_points;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#isReturn()
   */
  @Override
  public boolean isReturn() {
    return m_isReturn;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#isStatistical()
   */
  @Override
  public boolean isStatistical() {
    return m_isStatistical;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getExchangeRate()
   */
  @Override
  public IExchangeRate getExchangeRate() {
    return m_exchangeRate;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getExchangeRateDate()
   */
  @Override
  public SAPDate getExchangeRateDate() {
    return _exchangeRateDate;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getExchangeRateType()
   */
  @Override
  public String getExchangeRateType() {
    return m_exchangeRateType;
  }
  
  /**
   * Sets the exchange rate.
   * 
   * @param rate The new exchange rate
   */
  void setExchangeRate(IExchangeRate rate) {
    m_exchangeRate = rate;
  }


  /**
   * Sets the item id. Careful! Item id is a key of document, this is not a free
   * setter!
   * 
   * @param itemNumber Item Id to be set.
   */
  @Override
  public void setId(String itemNumber) {
    _pricingDocument.removePricingItem(this);
    _itemNumber = itemNumber;
    _pricingDocument.addItemWithoutPricing(this);
  }

  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getLastPrice()
   */
  @Override
  public ILastPrice getLastPrice() {
    return accumulator.getLastPrice();
  }

  /**
   * Returns the last price as user exit interface.
   */
  @Override
  public ILastPriceUserExit getUserExitLastPrice() {
    return accumulator.getLastPrice();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#findPricingCondition(int, int)
   */
  @Override
  public IPricingCondition findPricingCondition(int stepNo, int counter) {
    PricingCondition prCondition =
      (PricingCondition) find(conditions,
                              new PricingCondition(stepNo, counter));
    // find returns the next larger element, so an exact match on step and counter is checked
    // explicitly.
    return prCondition != null
           && prCondition.getStepNumber() == stepNo
           && prCondition.getCounter() == counter ? prCondition : null;
  }


  /**
   * Finds the pricing condition of the given step with the given condition
   * type and condition rate unit.
   */
  PricingCondition findPricingCondition(int stepNo,
                                        String condTypeName,
                                        String conditionRateUnitName) {
    Iterator iterator = conditions.tailSet(new PricingCondition(stepNo, 1)) 
                            .iterator();
    while (iterator.hasNext()) {
      PricingCondition prCondition = (PricingCondition) iterator.next();
      if (prCondition.getStepNumber() != stepNo) 
        break;
      if (prCondition.getConditionTypeName().equals(condTypeName) &&
          prCondition.getConditionRateUnitName().equals(conditionRateUnitName))
        return prCondition;
    }
    return null;
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#canDeletePricingCondition(IPricingCondition)
   */
  @Override
  public boolean canDeletePricingCondition(IPricingCondition cond) {
    if (cond != null &&
        !m_pricingItemIsUnchangeable &&
        cond.getManualEntryFlag() != 'D' &&
        cond.isDeletionAllowed())
      return true;
    else
      return false;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#deletePricingCondition(int, int)
   */
  @Override
  public void deletePricingCondition(int stepNo, int counter)
      throws ManualChangeNotAllowedException {
    IPricingCondition cond = findPricingCondition(stepNo, counter);
    if (cond == null) 
      return;
    deletePricingCondition(cond);
  }

  /**
   * Deletes the condition given by the IPricingCondition.
   * 
   * @param cond The pricing condition to delete, must be contained in this
   *           pricing item.
   */
  final void deletePricingCondition(IPricingCondition cond)
                   throws ManualChangeNotAllowedException {
    if (m_pricingItemIsUnchangeable) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[0], null));
    }
    if (_pricingDocument.getProcessMode() == 'N') {
      // In process mode N, deletion is refused for manual-entry D, for conditions that do not
      // allow deletion unless they have origin C, and for conditions with a fixed fixation rate.
      if (cond.getManualEntryFlag() == 'D' ||
          !cond.isDeletionAllowed() && cond.getOrigin() != 'C') {
        throw(new ManualChangeNotAllowedException("PRC_PRI", 226, new Object[] {cond.getConditionTypeName()}, null));
      }
      if (cond.getFixationGroupFixRate() != ' ') {
        throw(new ManualChangeNotAllowedException("PRC_PRI", 230, new Object[] {cond.getConditionTypeName(), getFixationGroupName()}, null));
      }
    }
    deletePricingCondition((PricingCondition) cond);
  }

  /**
   * Adds the condition of the header condition to this item.
   * @param headerCondition - the header condition to add to this item
   * @param addedConditionsParam - conditions, that this method adds to
   * @return the PricingCondition that was generated or null.
   */

  protected IPricingCondition addHeaderCondition(HeaderCondition headerCondition,
                                                 SortedSet addedConditionsParam) {
    SortedSet addedConditions = addedConditionsParam;
    // A header condition already holding this item adds nothing and returns null.
    if (headerCondition.containsPricingItem(this))
      return null;

    IPricingStep step = headerCondition.getPricingStep();
    IPricingConditionType condType = headerCondition.getPricingConditionType();
    PricingCondition pricingCondition;
    if (addedConditions != null) {
      addedConditions.addAll(addPricingCondition(step, condType));
    }
    else {
      addedConditions = addPricingCondition(step, condType);
    }
    pricingCondition = null;
    Iterator iter = addedConditions.iterator();
    while(iter.hasNext()){
      PricingCondition condition = (PricingCondition) iter.next();
      if (condType.getName().equals(condition.getConditionTypeName())) {
        condition.setHeaderCondition(headerCondition);
        headerCondition.addPricingCondition(condition);
        condition.disableManualChanges();
        pricingCondition = condition;
      }
    }
    if (pricingCondition != null) {
      return pricingCondition;
    }
    return null;
  }

  /**
   * This method is used by the PricingDocument.
   * @param headerCondition - a header condition that should be added to this PricingItem
   * @return the added conditions
   */
  SortedSet addHeaderCondition(HeaderCondition headerCondition) {
    SortedSet addedConditions = new TreeSet(createConditionComparator());
    IPricingCondition addedCondition = addHeaderCondition(headerCondition, addedConditions);
    if (addedCondition != null) {
      _pricingDocument.updatePricingItem(this, addedCondition);
    }
    return addedConditions;
  }

  /**
   * Deletes the given pricing condition. The pricing condition must
   * be part of the pricing item.
   * 
   * @param pricingCondition The pricing condition to delete
   */
  final void deletePricingCondition(PricingCondition pricingCondition) {
    removePricingCondition(pricingCondition);
    _pricingDocument.updatePricingItem(this, pricingCondition);
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#loadFromExternal(IQuantityValue, char, String, BigDecimal, BigDecimal, IExternalPricingConditions)
   */
  @Override
  public void loadFromExternal(IQuantityValue sourceSalesQuantity, char pricingTypeName, String copyTypeName, BigDecimal sourceNetValue, BigDecimal targetNetValue, IExternalPricingConditions extConditions) {
    ICopyType copyType = null;

    IPricingCustomizingEngine pricingCustomizingEngine = 
        PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(_pricingDocument.getUsage());
    IPricingType pricingType = pricingCustomizingEngine.getPricingType(pricingTypeName);

    if(copyTypeName != null)
      copyType = pricingCustomizingEngine.getCopyType(copyTypeName);

    loadFromExternal(((ExternalPricingConditions) extConditions).getConditions().iterator(), 
      sourceSalesQuantity, null, null, pricingType, copyType, sourceNetValue, targetNetValue, true);
  }

  /**
   * Determines the conditions for item.
   * 
   * @param item The base item from the sales order
   * @param redetermineConditions Flag, which indicates whether all
   *           conditions should be redetermined
   */
  private int determineConditions(IItemBase item, boolean redetermineConditions) {
    int smallestStepNo = 99999999;
    if (this.conditions == null) {
      // Called the first time
      smallestStepNo = 0;
    }
    determineConditions(redetermineConditions);
    
    return smallestStepNo;
  }

  /**
   * Loads the pricing conditions from the given transaction data. The
   * conditions are created but not calculated with a new condition base
   * or condition rate.
   * 
   * @param itemTransactionData The pricing condition transfer objects to add.
   */
  public void loadFromExternal(List itemTransactionData) {
    loadFromExternal(itemTransactionData.iterator(), null, null, null, null, null, null, null, false);
  }

  /**
   * Calculates new condition values.
   * 
   * @param fromStepNo The step number from which the conditions are calculated
   * @param calculationMode Indicates which objects are calculated
   * @param onlyCalculateSubtotalLines Indicator if only subtotal lines should
   *           be calculated
   * @param isGroupConditionProcessing Indicates whether group pricing condition
   *           values should be calculated
   * @param pricingConditionPointer Pointer to the new rate of a group
   *           condition 
   * @return Recalculation start step number
   */
  private int calculate(int fromStepNo,
                        char calculationMode,
                        boolean onlyCalculateSubtotalLines,
                        boolean isGroupConditionProcessing,
                        PricingCondition pricingConditionPointer) {
    
    if(LOCATION.bePath())
      LOCATION.pathT("calculate(int, char, boolean, PricingCondition)",  "pricing item {0}, from step {1}, group processing {2}", 
        Args.set(getExternalId(), fromStepNo, isGroupConditionProcessing));
    
    long diff=0;
    if (LOCATION.beDebug()) diff = System.currentTimeMillis();

    _isGroupConditionProcessing = isGroupConditionProcessing;

    if (conditions == null)
      return 99999999;

    init();

    // User Exit CALCULATE PRC: Begin of the calculation
    PricingDocument prDoc = (PricingDocument) getDocument();

    try {
      IUserExitFormulaContainer formulas =
        ConditionCustomizingEngineFactory
          .getFactory()
          .getCustomizingEngine(usage)
          .getUserExitFormulas(application, "CAB");
      IUserExitFormula formulaToBeProcessed = formulas.getFormula(0);
      if (formulaToBeProcessed != null) {
        IPricingItemCalculateBeginFormula calculationBeginFormula = 
        ((IPricingItemCalculateBeginFormula) formulaToBeProcessed.getFormula());
        prDoc.setFormula(formulaToBeProcessed);
        IMonitor monitor =
          formulaToBeProcessed.startJARM();
        try {
          calculationBeginFormula.calculationBegin(prDoc, this);
        }
        catch (Exception ex) {
          formulaToBeProcessed.logException(
            Configuration.CATEGORY,
            LOCATION,
            ex);
        }
        finally {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
    }
    catch (FormulaIsMissingException ex) {
      Configuration.CATEGORY.warning(
        LOCATION,
        ex.getMessageClass(),
        ex.getMessageNr(),
        ex.getNumberedArguments());
    }

    taxPricingConditionToBeAdded = null;
    if(_allTaxPricingConditions != null && isLoadingFromExternal() == false) {
      // remove the tax conditions added during the previous calculation
      while(_allTaxPricingConditions.size() > 0) {
        // Tax conditions from the previous cycle are removed before the loop, because
        // addTaxCondition adds new ones during this cycle. The removal is skipped while loading,
        // so loaded tax conditions stay in place.
        removePricingCondition((PricingCondition) _allTaxPricingConditions.remove(0));
      }
      _allTaxPricingConditions.clear();
    }

    int smallestStepNo = 99999999;
    Iterator iterator = conditions.iterator();
    // The loop also runs while queued tax conditions remain after the set iterator is exhausted.
    // Queued tax conditions are served ahead of the next regular condition.
    while (iterator.hasNext() || _taxPricingConditions.size() > 0) {
      PricingCondition condition;
      if(_taxPricingConditions.size() > 0) {
        // Tax conditions are calculated here but are only added to the condition set after the
        // loop. Adding them now would change the set while it is being iterated.
        condition = (PricingCondition) _taxPricingConditions.remove(0);
        if (taxPricingConditionToBeAdded == null)
          taxPricingConditionToBeAdded = new Vector();
        taxPricingConditionToBeAdded.add(condition);
      } 
      else {
        condition = (PricingCondition) iterator.next();
      }
      long diff2=0;
      if (LOCATION.beDebug()) diff2 = System.currentTimeMillis();
      
      condition.determineExchangeRate(this);

      // Skip conditions which are inactive due to M or X
      String mxz = "MX";
      
      if (SAPString.contains(mxz, condition.getInactive())) {
        continue;	
      }
      // The old values are captured before recalculation. They are used for the F/H proportional
      // adjustment, the group deltas and the pricing-complete check. A null value counts as zero.
      BigDecimal oldConditionBase = condition.getConditionBase() == null ?
                                    PricingConstants.ZERO : condition.getConditionBase().getValue();
      BigDecimal oldConditionValue = condition.getConditionValueValue() == null ?
                                     PricingConstants.ZERO : condition.getConditionValueValue();
      int scaleDimension = condition.getConditionScaleDimension();
      BigDecimal oldScaleBases[];
      // Without a scale dimension, one zero entry is kept so that oldScaleBases[0] is always valid
      // below.
      if (scaleDimension == 0) {
        oldScaleBases = new BigDecimal[] { PricingConstants.ZERO };
      }
      else {
        oldScaleBases = new BigDecimal[scaleDimension];
        for (int i = 0; i < scaleDimension; i++) {
          IDimensionalValue conditionScale = condition.getConditionScale(i + 1);
          oldScaleBases[i] = (conditionScale == null ? PricingConstants.ZERO : conditionScale.getValue());
        }
      }

      // Conditions of origin J are not recalculated. They still pass through deactivation,
      // accumulation and the mandatory check.
      if (condition.getOrigin() != 'J') {
        if (condition.getStepNumber() >= fromStepNo) {
          PricingCondition dummyCondition = null;

          // Calculate the condition base, only when it is allowed
          if (calculationMode != 'E' &&
              (!onlyCalculateSubtotalLines || 
               condition.isSubtotalLine()) &&
              !SAPString.contains("EG", condition.getConditionControl()) &&
              condition.getInactive() != 'A' && 
              (!isGroupConditionProcessing ||
                    (isGroupConditionProcessing && 
                     ((pricingConditionPointer != null && 
                       (condition.getStepNumber() > pricingConditionPointer.getStepNumber() || 
                        (condition.getStepNumber() == pricingConditionPointer.getStepNumber() &&
                         condition.getCounter() > pricingConditionPointer.getCounter())) || pricingConditionPointer == null))))) {
            condition.calculateConditionBase();
          } else {
            // When recalculation is not allowed, a copy of the condition is made and used to
            // overwrite the stored base, and the original is left unchanged. The same copy is
            // reused by the later overwrite calls.
            if (dummyCondition == null) {
              dummyCondition = condition.copy();
            }
            dummyCondition.overwriteConditionBase();
          }
            
          // For condition control F or H the condition value is adapted
          // proportionally to the changed condition base
          if(SAPString.contains("FH", condition.getConditionControl()) 
              && !onlyCalculateSubtotalLines
              && oldConditionBase.compareTo(PricingConstants.ZERO) != 0 
              && oldConditionBase.compareTo(condition.getConditionBase().getValue()) != 0) {
            // Scales the value by the ratio of new to old base, rounded half up to the document
            // currency decimals. Example: value 50.00 on an old base of 10 with a new base of 12
            // gives 50.00 * 12 / 10 = 60.00. The old base is checked for zero first, so the
            // division cannot fail.
            condition.setConditionValue(condition.getConditionValueValue().multiply(
                condition.getConditionBase().getValue()).divide(
                oldConditionBase, _pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP) );
          }

          // Calculate the scale base only, when it is allowed
          if (isScaleBaseToBeCalculated(
              condition, calculationMode, onlyCalculateSubtotalLines)) {
            condition.calculateScaleBase();
          } else {
            if (dummyCondition == null) {
              dummyCondition = condition.copy();
            }
            dummyCondition.overwriteScaleBase();
          }

          if (condition.getConditionScale() != null &&
              !onlyCalculateSubtotalLines) {
            condition.calculateFactor();
          }

          if (!isGroupConditionProcessing) {
            condition.setRateDeterminedFromGroupCondition(false);
          }
          
          // Calculate the condition value; during the group condition processing
          // the conditions before the pointer keep their values
          if (calculationMode != 'E' &&
              (!onlyCalculateSubtotalLines || 
               condition.isSubtotalLine()) &&
              condition.getInactive() != 'A' &&
              !(PricingCustomizingConstants.Control.isFixedValueOrCostOrBilled(condition.getConditionControl()))) {
            // During group processing, conditions that sort before the pointer, by step and then
            // counter, keep their values.
            if (isGroupConditionProcessing &&
                pricingConditionPointer != null &&
                (condition.getStepNumber() < pricingConditionPointer.getStepNumber() ||
                 (condition.getStepNumber() == pricingConditionPointer.getStepNumber() &&
                  condition.getCounter() < pricingConditionPointer.getCounter()))) {
              if (dummyCondition == null) {
                dummyCondition = condition.copy();
              }
              dummyCondition.overwriteConditionValue();
            } else {
              condition.calculateConditionValue(oldScaleBases, prDoc.getSecondPricingComplete());
            }
          } else {
            if (dummyCondition == null) {
              dummyCondition = condition.copy();
            }
            dummyCondition.overwriteConditionValue();
          }
          // Calculate alternative condition value
          if (condition.getConditionControl() == 'E') {
            condition.calcAlternativeConditionValue();
          }
  
          BigDecimal newScaleBase = condition.getConditionScale() == null ?
                   PricingConstants.ZERO :condition.getConditionScale().getValue();
          BigDecimal newConditionBase = condition.getConditionBase() == null ?
                   PricingConstants.ZERO :condition.getConditionBase().getValue();
          // When a group condition has changed, a new pricing complete is
          // required for this document.
          if (!isGroupConditionProcessing && !onlyCalculateSubtotalLines &&
              condition.isGroupCondition() &&
              (!oldScaleBases[0].equals(newScaleBase) ||
               !oldConditionValue.equals(condition.getConditionValueValue()) ||
               condition.getStructureConditionFlag() == 'B' ||
               !oldConditionBase.equals(newConditionBase) &&
               PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(condition.getCalculationType()))) {
            _pricingDocument.setPricingCompleteRequired();
          }
        } else {
          PricingCondition dummyCondition = null;
          dummyCondition = condition.copy();
          dummyCondition.overwriteConditionBase();
          dummyCondition.overwriteScaleBase();
          dummyCondition.overwriteConditionValue();
        }
          
        // Group condition processing: update the values of the group condition
        GroupCondition groupCondition = condition.getGroupCondition();
        if (isGroupConditionProcessing && !onlyCalculateSubtotalLines 
            &&   groupCondition != null 
            && (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(condition.getCalculationType())
                || condition.getScaleBaseIndicator() != null 
                && condition.getScaleBaseIndicator().equals("B"))
            && !m_pricingItemIsUnchangeable
            && !SAPString.contains("EFH", condition.getConditionControl())) {
          BigDecimal condScaleValue = PricingConstants.ZERO;
          if(condition.getConditionScale() != null) {
            condScaleValue = condition.getConditionScale().getValue();
          } 
          // Only conditions other than the pointer adjust the group sums by their own delta. The
          // pointer condition derives its value from the group instead.
          if(condition != pricingConditionPointer) {
            if (condition.getStepNumber() >= fromStepNo && 
                (oldConditionBase.compareTo(condition.getConditionBase().getValue()) != 0 ||
                 oldConditionValue.compareTo(condition.getConditionValueValue()) != 0 ||
                 oldScaleBases[0].compareTo(condScaleValue) != 0)) {
              // The item's old base times the multiplicity is subtracted from the group total and
              // the new one is added. Example: with multiplicity 3, an old base of 10 and a new
              // base of 12, the group base rises by 6.
              groupCondition.setConditionBaseValue(groupCondition.getConditionBaseValue()
                .subtract(oldConditionBase.multiply(_multiplicity))
                .add(condition.getConditionBase().getValue().multiply(_multiplicity)));

              if (!groupCondition.getScaleBaseIndicator().equals("")) {
                groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue()
                  .subtract(oldScaleBases[0].multiply(_multiplicity))
                  .add(condScaleValue.multiply(_multiplicity)));	
              }

              groupCondition.setGroupConditionValueSum(
                   groupCondition.getGroupConditionValueSum().subtract(
                     oldConditionValue.multiply(_multiplicity))
                   .add(condition.getConditionValueValue().multiply(_multiplicity)));
                
              if (!groupCondition.getVarKey().equals("") && !groupCondition.isRoundingDifferenceCalculation()){
                groupCondition.setConditionValue(groupCondition.getConditionValueValue().subtract(
                oldConditionValue.multiply(_multiplicity))
                .add(condition.getConditionValueValue().multiply(_multiplicity)));
              }
            }
          }
          else {
            if (condition.getCalculationType() == 'B' &&
                (groupCondition.getVarKey().equals("") || groupCondition.isRoundingDifferenceCalculation())) {
              if(groupCondition.getConditionBaseValue().compareTo(PricingConstants.ZERO) != 0){
                // This item's share of the group value is proportional to its base. Example: group
                // value 100.00, group base 400 and item base 100 give 25.00. A zero group base
                // gives a value of zero instead of a division error.
                condition.setConditionValue(
                  groupCondition.getConditionValueValue().multiply(condition.getConditionBase().getValue())
                  .divide(groupCondition.getConditionBaseValue(), _pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(),BigDecimal.ROUND_HALF_UP));
              }
              else{
                condition.setConditionValue(PricingConstants.ZERO);
              }
            }
              
            groupCondition.setGroupConditionValueSum(groupCondition.getGroupConditionValueSum()
                  .subtract(oldConditionValue.multiply(_multiplicity))
                  .add(condition.getConditionValueValue().multiply(_multiplicity)));
            
            if (!groupCondition.getVarKey().equals("") && !groupCondition.isRoundingDifferenceCalculation()){
              groupCondition.setConditionValue(groupCondition.getConditionValueValue().subtract(
              oldConditionValue.multiply(_multiplicity))
              .add(condition.getConditionValueValue().multiply(_multiplicity)));
            }

            if (condition == groupCondition.getPricingConditionWithRoundingDiff() &&
                condition.getStructureConditionFlag() != 'B' &&
                (groupCondition.getVarKey().equals("") || groupCondition.isRoundingDifferenceCalculation())) {
              // Apply the rounding difference to this condition
              BigDecimal roundingDiff = groupCondition.getConditionValueValue().subtract(
                    groupCondition.getGroupConditionValueSum());				 
              condition.setConditionValue((condition.getConditionValueValue().add(roundingDiff)));
              groupCondition.setGroupConditionValueSum(groupCondition.getConditionValueValue());
              // Set because a rounding difference was applied, so the group values have to be
              // calculated again during pricing complete.
              _calculationDuringPricingCompleteRequired = true; 
              // set Rounding Difference
              if( roundingDiff.abs().compareTo(_pricingDocument
                .getRoundingDifferenceBound()) < 0 )
              {
                condition.setRoundingDifference( roundingDiff );
              }
            }
          }
        }
      }

      // Deactivate conditions of class B with zero rate and zero value
      if(condition.getConditionClass() == 'B' && 
         !onlyCalculateSubtotalLines &&
         !getDocument().isZeroPriceActive() &&
         condition.getConditionRate().getValue().compareTo(PricingConstants.ZERO) == 0 &&
         !condition.isGroupCondition() &&
         SAPString.contains(" Y", condition.getInactive()) &&
         condition.getConditionValueValue().compareTo(PricingConstants.ZERO) == 0) {        
        condition.setInactive('X');
      }

      // Active conditions of a statistical item are marked as statistical
      if (m_isStatistical &&
          SAPString.isInitial(condition.getInactive()) &&
           (!onlyCalculateSubtotalLines && !m_pricingItemIsUnchangeable
              || condition.isSubtotalLine())) {
        condition.setInactive('W');
      }

      // Could an exclusion procedure be possible ?
      if (!m_exclusionRequired &&
          !onlyCalculateSubtotalLines &&
          calculationMode != 'E' &&
          (!isGroupConditionProcessing ||
           oldConditionValue.compareTo(condition.getConditionValueValue()) != 0)
          && condition.getPricingConditionType() != null
          && _pricingDocument.getExclusionProcessor()
                             .getExclusionConditionTypeNames() != null
          && _pricingDocument.getExclusionProcessor()
                             .getExclusionConditionTypeNames()
                             .contains(condition.getConditionTypeName())) {
        m_exclusionRequired = true;
      }

      // accumulate
      accumulator.accumulateValues(condition);

      // A determined condition is no longer missing as mandatory condition
      if (condition.getPricingConditionType() != null &&
          condition.getInactive() != 'M' &&
          condition.getInactive() != 'X' &&
          condition.getInactive() != 'Z') {
        m_mandatoryConditions.remove(condition.getConditionTypeName());
      }
      
      if (LOCATION.beDebug()) {
        diff2 = System.currentTimeMillis() - diff2;
        LOCATION.logT(100, "calculate(int, char, boolean, PricingCondition)", "step number {0}, counter {1}, condition type {2}: {3} ms", Args.set(condition.getStepNumber(), condition.getCounter(), condition.isSubtotalLine()?condition.getDescription():condition.getConditionTypeName(), diff2));
      }
    }
    
    if(taxPricingConditionToBeAdded != null) {
      if(_allTaxPricingConditions == null)
        _allTaxPricingConditions = new Vector();
      Iterator taxConditionIter = taxPricingConditionToBeAdded.iterator();
      while(taxConditionIter.hasNext()) {
        PricingCondition prCond = (PricingCondition) taxConditionIter.next();
        addCondition(prCond);
        _allTaxPricingConditions.add(prCond);
      }
    }
      
    // In case there is a last price condition, deactivate the 
    // conditions up to the last price step.
    if(getLastPrice().getStepNumber() != 0)
      smallestStepNo = deactivateConditions();

    // User Exit CALCULATE PRC: End of the calculation
    try {
      IUserExitFormulaContainer formulas =
        ConditionCustomizingEngineFactory
          .getFactory()
          .getCustomizingEngine(usage)
          .getUserExitFormulas(application, "CAE");
      IUserExitFormula formulaToBeProcessed = formulas.getFormula(0);
      if (formulaToBeProcessed != null) {
        IPricingItemCalculateEndFormula calculationEndFormula = 
        ((IPricingItemCalculateEndFormula) formulaToBeProcessed.getFormula());
        prDoc.setFormula(formulaToBeProcessed);
        IMonitor monitor =
          formulaToBeProcessed.startJARM();
        try {
          calculationEndFormula.calculationEnd(prDoc, this);
        }
        catch (Exception ex) {
          formulaToBeProcessed.logException(
            Configuration.CATEGORY,
            LOCATION,
            ex);
        }
        finally {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
    }
    catch (FormulaIsMissingException ex) {
      Configuration.CATEGORY.warning(
        LOCATION,
        ex.getMessageClass(),
        ex.getMessageNr(),
        ex.getNumberedArguments());
    }

    if (LOCATION.beDebug()) {
      diff = System.currentTimeMillis() - diff;
      LOCATION.logT(100, "calculate(int, char, boolean, PricingCondition)", "pricing item "+getExternalId()+": "+diff+"ms");
    }
    
    return smallestStepNo;
  }

  /**
   * @param condition The condition to check
   * @return Decides whether the scale base had to be calculated in the current
   *           calculation step
   */
  protected boolean isScaleBaseToBeCalculated(PricingCondition condition,
                                              char calculationMode,
                                              boolean onlyCalculateSubtotalLines) {
     return !condition.getScaleBaseIndicator().equals("") &&
           calculationMode != 'E' &&
          (!onlyCalculateSubtotalLines || condition.isSubtotalLine()) &&
          condition.getConditionControl() != 'E' &&
          (condition.getInactive() != 'A' ||
           m_pricingItemIsUnchangeable);
  } 

  /**
   * Loads the pricing conditions from the given transfer objects into this
   * item.
   * 
   * @param iter All pricing conditions to add
   * @param sourceSalesQuantity The sales quantity of the source document
   * @param sourceDocumentId The source document id
   * @param sourceItemId The source item id
   * @param pricingTypeParam The desired pricing type (defines which objects are 
   *          to be copied)
   * @param copyTypeParam The desired copy type (contains special copy rules)
   * @param sourceNetValue The source value used for document proportion
   * @param targetNetValue The target value used for document proportion
   * @param pricingCopy TRUE when the call is done for a pricing copy,
   *          FALSE when the conditions are only loaded.
   */
  private void loadFromExternal(Iterator iter,
                                IQuantityValue sourceSalesQuantity,
                                String sourceDocumentId,
                                String sourceItemId,
                                IPricingType pricingTypeParam,
                                ICopyType copyTypeParam,
                                BigDecimal sourceNetValue,
                                BigDecimal targetNetValue,
                                boolean pricingCopy) {
    IMonitor monitor = null;
    String user =
      RuntimeInformation.getInstance().getUserInfo().getUsername();
    if (pricingCopy) {
      monitor =
        TaskMonitor.getRequestMonitor(
          user,
          JARM_COMPONENT_PRICING_COPY);
      monitor.startComponent(
        0,
        JARM_COMPONENT_PRICING_COPY);
    }
    else {
      monitor =
        TaskMonitor.getRequestMonitor(
          user,
          JARM_COMPONENT_LOAD_FROM_DB);
      monitor.startComponent(
        0,
        JARM_COMPONENT_LOAD_FROM_DB);
    }

    IPricingType pricingType = pricingTypeParam;
    ICopyType copyType = copyTypeParam;
    IPricingCustomizingEngine pricingCustomizingEngine = 
        PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(
            _pricingDocument.getUsage());

    removeFromMainConditionToCopy();

    _pricingConditionsToCopy.clear();
    _pricingConditionsForCumulation.clear();
    conditions =
      new TreeSet(createConditionComparator());

    _itemIsTrulyNew = false;

    Hashtable conditionTypesToCopy = null;
    BigDecimal calculatedTargetNetValue = PricingConstants.ZERO;
    Float milestoneFactor = null;
    PricingCondition maxPricingCondition = null;
    if (pricingCopy) {
      if (pricingType == null) {
        pricingType = pricingCustomizingEngine.getPricingType('A');
      }
      // Determine which conditions of the predecessor document
      // have to be copied
      conditionTypesToCopy = new Hashtable();
      IStep[] steps =
          _pricingDocument.getPricingProcedure().getSteps();
      for (int i = 0; i < steps.length; i++) {
        if (steps[i].getConditionType() != null) {
          boolean toCopy =
            pricingType.copyCondition((IPricingConditionType) steps[i]
              .getConditionType());
          conditionTypesToCopy.put(steps[i].getConditionType().getName(),
            toCopy);
          // A condition type that would not be copied is still copied when the fixation group
          // fixes its rate.
          if (!toCopy &&
              readFixationGroupItemFixRate(
                steps[i].getConditionType().getName()) != ' ')
            {
            conditionTypesToCopy.put(steps[i].getConditionType().getName(),
              true);
          }
        }
      }

      // Factor between target and source net value
      if (sourceNetValue != null &&
          targetNetValue != null &&
          sourceNetValue.compareTo(PricingConstants.ZERO) != 0) {
        // Float division is used, so the factor carries float precision. Example: target 110 and
        // source 100 give about 1.1. The leftover difference is corrected later on the largest
        // condition.
        milestoneFactor = new Float(targetNetValue.floatValue()
                                    / sourceNetValue.floatValue());
      }
    }

    // Subtotal lines are only determined when none is loaded
    boolean determineSubtotals = true;
    boolean isSourceTargetDocsIdentical = (sourceDocumentId == null ? false
                                                                    :
                                           sourceDocumentId
                                             .equals(getDocument().getId()));
    if (iter.hasNext()) {
      boolean transactionDataFound = true;
      PricingConditionTO data = (PricingConditionTO) iter.next();
      // data always holds the next unprocessed transfer object. The interval branch can advance it
      // itself, and it then clears getNextPricingCondition so the object is not skipped.
      while (transactionDataFound) {
        boolean getNextPricingCondition = true;
        boolean addPricingCondition = true;
               
        if (!pricingCopy ||
            copyCondition(pricingType, data, conditionTypesToCopy,
                          isSourceTargetDocsIdentical)) {
          PricingCondition prCond =
            PricingCondition.loadFromLocalDB(_pricingDocument, this, data);
          if (prCond != null) {
            if(prCond.getOrigin() == 'J') {
              if(_allTaxPricingConditions == null)
                _allTaxPricingConditions = new Vector();
              _allTaxPricingConditions.add(prCond);
            }

            if (determineSubtotals && prCond.isSubtotalLine()) {
              determineSubtotals = false;
            }
                    
            // Set the fixation type of the fixation group entry
            if (!prCond.isSubtotalLine() && getFixationGroupName() != null) {
              IFixationGroup fixationGroup = 
                  pricingCustomizingEngine.getFixationGroup(getApplication(), getFixationGroupName());
              if(fixationGroup != null) {
                  IFixationGroupEntry entry =
                    fixationGroup.getEntry(prCond.getConditionTypeName());
                  if (entry != null) {
                    prCond.setFixationGroupFixRate(entry.getFixationTypeForRate());
                  }
                }
            }
    
            // For interval based scales split up the scale entry into
            // intervals.
            // For each interval create one pricing condition.
            if ('D' == prCond.getScaleType()) {
              BigDecimal rate = PricingConstants.ZERO;
              BigDecimal oldIncScaleBegin = PricingConstants.ZERO;
              BigDecimal incScaleBegin = PricingConstants.ZERO;
              BigDecimal incScaleEnd = PricingConstants.ZERO;
              IPricingConditionRecord cr = 
                (IPricingConditionRecord) prCond.getConditionRecord();
              if (cr != null && 
                  cr.getScale() != null) {
                IPricingScale scale = (IPricingScale) cr.getScale();
                IPricingScaleLevel[] levels = (IPricingScaleLevel[]) scale.getScaleLevels(); 
                for (int i = 0; i < levels.length; i++) {
                  IPricingScaleRate scaleRate = scale.getScaleRate(levels[i]);
                  if (scaleRate == null) {
                    rate = PricingConstants.ZERO;
                  }
                  else {
                    rate = scaleRate.getConditionRate().getValue();
                  }
                  incScaleBegin = oldIncScaleBegin;
                  incScaleEnd   = levels[i].getAmount().getValue();
                  oldIncScaleBegin = incScaleEnd;
    
                  // The transaction data of the condition record is taken over,
                  // the other intervals are added as inactive conditions.
                  if (cr.getId().equals(data.conditionRecordId) &&
                	        transactionDataFound) {
                    prCond =
                      PricingCondition.loadFromLocalDB(_pricingDocument, this, data);
                    prCond.setIncScaleBegin(incScaleBegin);
                    prCond.setIncScaleEnd(incScaleEnd);
        
                    // Use each actual pricing condition only once.
                    if (iter.hasNext()) {
                      data = (PricingConditionTO) iter.next();
                      getNextPricingCondition = false;
                    }
                    else {
                      transactionDataFound = false;
                    }
      
                    if (prCond != null) {
                      addPricingConditionDuringLoad(sourceSalesQuantity, pricingType, copyType, 
                                                    pricingCopy, conditionTypesToCopy, milestoneFactor, prCond);
                      if (milestoneFactor != null &&
                          !prCond.isStatistical() &&
                          prCond.getInactive() == ' ') {
                        calculatedTargetNetValue = 
                          calculatedTargetNetValue.add(prCond.getConditionValueValue());
                        if (maxPricingCondition == null ||
                                prCond.getConditionValueValue().abs().compareTo(
                                  maxPricingCondition.getConditionValueValue().abs()) > 0) {
                          maxPricingCondition = prCond;
                        }
                      }
                      addPricingCondition = false;
                    }
                  }
                  else {
                    // Create an inactive condition for the other intervals
                    prCond = prCond.copy();
                    prCond.setIncScaleBegin(incScaleBegin);
                    prCond.setIncScaleEnd(incScaleEnd);
                    prCond.setInactive('Z');
                    prCond.setConditionRateValue(rate);
                    prCond.setConditionValue(PricingConstants.ZERO);
                    addCondition(prCond);
                    addPricingCondition = false;
                  }
                }
              }
            }
            else {
              // A loaded condition with structure flag A and origin B is attached to the first
              // matching main condition to copy up the high-level item chain. A match needs the
              // same condition type and the same rate.
              if (prCond.getStructureConditionFlag() == 'A'
                  && prCond.getOrigin() == 'B') {
                // Try to find the appropriate main condition to copy
                // at the high level items.
                MainConditionToCopy searchCondition =
                  new MainConditionToCopy(prCond.getStepNumber());
                PricingItem mainItem = (PricingItem) getHighLevelItem();
                SortedSet mainConditionsToCopy = null;
                MainConditionToCopy mainConditionToCopy = null;
      
                boolean continueSearch = true;
                while (continueSearch) {
                  if (mainItem != null) {
                    mainConditionsToCopy = mainItem.getConditionsToCopy();
      
                    if (mainConditionsToCopy.size() > 0) {
                      Iterator iterator =
                        mainConditionsToCopy.tailSet(searchCondition)
                                            .iterator();
                      while (iterator.hasNext()) {
                        mainConditionToCopy =
                          (MainConditionToCopy) iterator.next();
                        if (mainConditionToCopy.getConditionTypeName()
                            .equals(prCond.getConditionTypeName()) &&
                            mainConditionToCopy.getConditionRateValue().
                              equals(prCond.getConditionRateValue())) {
                          mainConditionToCopy.addPricingCondition(prCond);
                          prCond.disableManualChanges();
                          continueSearch = false;
                          break;
                        }
                      }
                    }
                    mainItem = (PricingItem) mainItem.getHighLevelItem();
                  }
                  else {
                    continueSearch = false;
                  }
                }
              }
            }
            // Add the pricing condition to the internal list of pricing
            // conditions
            if (addPricingCondition && prCond != null) {
              addPricingConditionDuringLoad(sourceSalesQuantity, pricingType, copyType, 
                                            pricingCopy, conditionTypesToCopy, milestoneFactor, prCond);
              if (milestoneFactor != null && !prCond.isStatistical() && prCond.getInactive() == ' ') {
                calculatedTargetNetValue = 
                  calculatedTargetNetValue.add(prCond.getConditionValueValue());
                if (maxPricingCondition == null ||
                          prCond.getConditionValueValue().abs().compareTo(
                          maxPricingCondition.getConditionValueValue().abs()) > 0) {
                  maxPricingCondition = prCond;
                }
              }
            }
          }
        }
        
        if(getNextPricingCondition) {
          if(iter.hasNext()) {
            data = (PricingConditionTO) iter.next();
          } 
          else {
            transactionDataFound = false;
          }
        }
      }
    
      // Adapt value of the largest pricing condition to match the predetermined
      // target value
      if (pricingCopy && milestoneFactor != null) {
        // The difference between the target and the summed copied values goes onto the condition
        // with the largest absolute value. This makes the total equal the target exactly.
        BigDecimal roundingDifference = targetNetValue.subtract(calculatedTargetNetValue);
        if (maxPricingCondition != null
                  && roundingDifference.compareTo(PricingConstants.ZERO) != 0) {
          maxPricingCondition.setConditionValue(
            maxPricingCondition.getConditionValueValue().add(roundingDifference));
        }
      }
    }    
    
    // The condition types marked as not copied are searched for again by the pricing that follows.
    // The pricing call then recalculates the item.
    if (pricingCopy) {
      // The condition types not copied are searched for by the pricing.
      Vector condTypes = new Vector();
      Enumeration condTypeEnum = conditionTypesToCopy.keys();
      while (condTypeEnum.hasMoreElements()) {
        String condType = (String) condTypeEnum.nextElement();
        Boolean copyCondition =
          (Boolean) conditionTypesToCopy.get(condType);
        if (copyCondition != null && copyCondition.equals(Boolean.FALSE)) {
          condTypes.addElement(condType);
        }
      }
      String[] condTypeArray = new String[condTypes.size()];
      condTypes.copyInto(condTypeArray);
      setConditionTypeNamesToSearchFor(condTypeArray);
      pricing(false);
    }
    else if (determineSubtotals) {
      // Add subtotal lines in the case of no copy process
      IStep[] steps =
        _pricingDocument.getPricingProcedure().getSteps();
      for (int i = 0; i < steps.length; i++) {
        if (steps[i].getConditionType() == null && 
            isStepRequired(steps[i])) 
        {
          PricingCondition subtotalCondition =
            new PricingCondition(this, (IPricingStep) steps[i]);
          addCondition(subtotalCondition);
        }
      }
      determineMandatoryConditions();
      calculate(0, 'A', true, false, null);
      newConditionFindingIsPerformed();
      conditionsAreUpToDate();
      checkMandatoryConditions();
    }
    else {
      determineMandatoryConditions();
      calculate(0, 'E');
      newConditionFindingIsPerformed();
      conditionsAreUpToDate();
      checkMandatoryConditions();
    }
    if (pricingCopy) {
      monitor.endComponent(
        1,
        JARM_COMPONENT_PRICING_COPY);
      monitor.endRequest(JARM_COMPONENT_PRICING_COPY);
    }
    else {
      monitor.endComponent(
        1,
        JARM_COMPONENT_LOAD_FROM_DB);
      monitor.endRequest(JARM_COMPONENT_LOAD_FROM_DB);
    }
  }
      
  /**
   * Adds a loaded pricing condition and adapts it during a pricing copy.
   * @see #loadFromExternal
   */

  private void addPricingConditionDuringLoad(IQuantityValue sourceSalesQuantity, IPricingType pricingType,
                                             ICopyType copyType, boolean pricingCopy,
                                             Hashtable conditionTypesToCopy, Float milestoneFactor, PricingCondition prCond) {
    addCondition(prCond);

    if (pricingCopy) {
      adaptConditionDuringCopyProcess(prCond, copyType, sourceSalesQuantity, milestoneFactor);
      pricingCopyUserExit(prCond, pricingType, copyType, sourceSalesQuantity);
      if(prCond.getConditionTypeName() != null && !prCond.getConditionTypeName().equals("")) {
        if (!prCond.isVariantCondition() && prCond.getConditionCategory() != 'O') {
          conditionTypesToCopy.put(prCond.getConditionTypeName(), Boolean.TRUE);
        }
        // Z conditions are removed only after the copy user exit has seen them.
        if (prCond.getInactive() == 'Z') {
          removePricingCondition(prCond);
        }
      }
    }
  }

  /**
   * <p>
   *    Creates the pricing conditions for the given step and condition type.
   *    If no condition record is found, a condition without condition
   *    record is created.
   * <p>
   * @param step A pricing step
   * @param condType The condition type
   * @return The added conditions
   */
  private SortedSet addPricingCondition(IPricingStep step, IPricingConditionType condType) {
    SortedSet addedConditions = new TreeSet(createConditionComparator());
    boolean requirementOK = super.isStepRequired(step);
    if (isTracing()) {
      conditionFindingTracer.addTracer(new Tracer(conditionFindingTracer.getTracerSize()));
      Tracer tracer = (Tracer) conditionFindingTracer.getCurrentTracer();
      TracerStep trStep = new TracerStep(step, tracer.getTracerStepSize(), condType);
      tracer.addTracerStep(trStep);
    }
    if (!requirementOK) {
      if (isTracing()) {
        TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
        String[] requirementArgs = new String[1];
        requirementArgs[0] = Integer.toString(step.getRequirementNumber());
        tracerStep.setText(104, requirementArgs);
      }
      return addedConditions;
    }
    
    int oldSize = conditions.size();
    TreeSet oldConditions =
      new TreeSet(conditions);
      
    SAPTimestamp timestamp = null;

    // With an only-specified usage, condition records are searched only for condition types of the
    // document's usage. Without a timestamp no access takes place, and a condition without a
    // record is created.
    if (!_pricingDocument.isOnlySpecifiedUsage() || condType.getUsage().equals(_pricingDocument.getUsage())) {
      if (step.getConditionType() != null &&
          !((IPricingConditionType) step.getConditionType()).isVariantCondition()) {
        
        if (timestamps != null) {
          IConditionAccessTimestamp condTimestamp = 
            timestamps.getTimestamp(step.getConditionType());
          if (condTimestamp != null) {
            timestamp = condTimestamp.getValue();
          }
        }
  
        if (timestamp != null) {
          // Try to find condition records for the condition type and the current step
          super.determineConditionsForConditionType(step,
                                                    step.getConditionType(),
                                                    timestamp);
        }                                 
      }
    }   
    
    // An unchanged size means finding added nothing, so one condition without a record is created.
    if (oldSize == conditions.size()) {
      // No new pricing condition was determined => create one without
      // condition record
      PricingCondition prCond = null;
      if (!condType.isConditionForDuplication()) {
        prCond = _pricingDocument.getPricingEngine()
                            .createPricingCondition( this, step, condType);
      }
      else {
        prCond = new MainConditionToCopy(this, step, condType);
      }
      addCondition(prCond);
      addedConditions.add(prCond);
      
      if (isTracing()) {
        TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
        TracerAccess tracerAccess = (TracerAccess) tracerStep.getCurrentTracerAccess();
        String[] noArgs = new String[0];
        tracerStep.setText(108, noArgs);
        
        if (prCond.getConditionRecordId() != null) {
          if (tracerAccess != null) {
            tracerAccess.setText(111, noArgs);
          }
        }
        else {
          if (tracerAccess != null) {
            tracerAccess.setText(112, noArgs);
          }
        }
      }
    }
    else {
      // The conditions found by super.determineConditionsForConditionType
      // were already added to the conditions; collect the new ones
      SortedSet difference = new TreeSet(conditions);
      difference.removeAll(oldConditions);
      
      Iterator iterator = difference.iterator();
      while (iterator.hasNext()) {
        PricingCondition condRec = (PricingCondition) iterator.next();
        // Conditions found here are marked as manually changed, so a later redetermination keeps
        // them.
        condRec.setManuallyChanged();
        addedConditions.add(condRec);
        if (isTracing()) {
          Tracer tracer = (Tracer) conditionFindingTracer.getCurrentTracer();
          TracerStep tracerStep = tracer.getTracerStep(condRec.getStepNumber(), 0);
          if (tracerStep != null) {
            String[] noArgs = new String[0];
            tracerStep.setText(108, noArgs);
          }
        }
      }
    }
    return addedConditions;
  }

  /**
   * Determines the mandatory conditions at the pricing document level and
   * removes those whose step requirement is not fulfilled for this item.
   * 
   * @see #m_mandatoryConditions
   * @see #checkMandatoryConditions()
   */
  private void determineMandatoryConditions() {
    // An unchangeable item has no mandatory conditions, so none can be reported missing.
    if (isUnchangeable()) {
      m_mandatoryConditions = new HashMap();
    }
    else {
      m_mandatoryConditions = _pricingDocument.getMandatoryConditions();
      Iterator iterator = m_mandatoryConditions.keySet().iterator();
      while (iterator.hasNext()) {
        String condTypeName = (String) iterator.next();
        IStep step = (IStep) m_mandatoryConditions.get(condTypeName);
        if (!isStepRequired(step)) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * @see #exclusion(int, char)
   */
  private int exclusion(int externalStepNo,
                        char calculationMode,
                        boolean isGroupConditionProcessing,
                        PricingCondition pricingConditionPointer) {
    int smallestStepNo = 99999999;
    int changedStepNo = 99999999;

    if(m_pricingItemIsUnchangeable)
      return smallestStepNo;
    
    ExclusionProcessor exclusionProcessor = _pricingDocument.getExclusionProcessor();
    exclusionProcessor.setConditions(conditions);
    exclusionProcessor.setItemReturn(isReturn());
    exclusionProcessor.setZeroValuesForExclusionFlag(_pricingDocument.getZeroValuesForExclusionFlag());
    
    // Manual-entry exclusion is skipped for the subtotal-only and group-processing calculation
    // modes.
    if (!PricingConstants.CalculationMode.isOnlyGenerateSubtotalLinesOrCalculationDueToGroupConditionProcessing(calculationMode)) {
      smallestStepNo = exclusionProcessor.exclusionManualEntry(smallestStepNo);
      changedStepNo  = smallestStepNo;
    }
    
    if (calculationMode == 'E')
      return smallestStepNo;

    if (m_exclusionRequired &&
        _pricingDocument.getPricingProcedure().getExclusionProcedure() != null) {
      int exclStepNo = exclusionProcessor.excludeConditionGroups();
      if (exclStepNo < smallestStepNo) {
        smallestStepNo = exclStepNo;
      }
      if (exclStepNo < changedStepNo) {
        // This assigns smallestStepNo, which may already include the manual-entry step, rather
        // than exclStepNo.
        changedStepNo = smallestStepNo;
      }
    }
    if (externalStepNo < smallestStepNo) {
      smallestStepNo = externalStepNo;
    }
    if (smallestStepNo != 99999999) {
      smallestStepNo = exclusionProcessor.resetExclusion(calculationMode,
                                                         smallestStepNo);
      // The recalculation runs with mode ' ', starting from the smallest step returned by
      // resetExclusion. It happens only if an exclusion is required or the start step moved.
      if (m_exclusionRequired || smallestStepNo != externalStepNo)
        // Recalculate all pricing objects from previously determined step
        calculate(smallestStepNo, ' ', false, isGroupConditionProcessing, pricingConditionPointer);
    }
    return changedStepNo;
  }

  /**
   * Takes over the condition access timestamps of the item.
   */
  private void setPricingTimestamps() {
    IConditionAccessTimestamp[] times =
      _item.getConditionAccessTimestampEnvironment();
    if(times != null) {
      for (int i = 0; i < times.length; i++) {
        setConditionAccessTimestamp(times[i]);
      }
    }
  }

  /**
   * <p>
   * Deactivates the active conditions before the last price condition.
   * </p>
   * 
   * @return The smallest step number of a deactivated condition
   */
  private int deactivateConditions() {
    int smallestStepNo = 99999999;
    ILastPrice lastPrice = getLastPrice();
    Iterator iterator =
      getPricingConditions(0, lastPrice.getStepNumber()).iterator();
    while (iterator.hasNext()) {
      PricingCondition condition = (PricingCondition) iterator.next();
      if ((condition.getStepNumber() == lastPrice.getStepNumber() &&
           condition.getCounter() >= lastPrice.getCounter()) ||
          !SAPString.isInitial(condition.getInactive()))
        continue;
      condition.setInactive('Y');
      m_exclusionRequired = true;
      if (condition.getStepNumber() < smallestStepNo) {
        smallestStepNo = condition.getStepNumber();
      }
    }
    return smallestStepNo;
  }

  /**
   * Sets the attribute bindings of the item.
   * 
   * @param item The base item from the sales order
   */
  private void setAttributeEnvironment(IItemBase item) {
    IAttributeBinding[] attributeEnvironment =
      item.getAttributeEnvironment();
    if(attributeEnvironment != null) {
      for (int i = 0; i < attributeEnvironment.length; i++) {
        setAttributeBinding(attributeEnvironment[i]);
      }
    }
  }

  /**
   * Adapts a copied pricing condition according to the copy type and the
   * source quantity and value.
   * 
   * @see #loadFromExternal
   */
  private void adaptConditionDuringCopyProcess(PricingCondition prCondition, ICopyType copyType, IQuantityValue sourceSalesQuantity,
                                               Float milestoneFactor)
  {
    // Control F is reset to A on copy. Fixed-value conditions with origin or control D lose their
    // group flag and become E, unless their fix comes from cost or a billed item.
    if (prCondition.getConditionControl() == 'F') {
      prCondition.setConditionControl('A');
    }
    
    if ((prCondition.getCalculationType() == 'B' ||
         PricingCustomizingConstants.Control.isFixedValueOrCostOrBilled(prCondition.getConditionControl())) && 
        (prCondition.getOrigin() == 'D' ||
         prCondition.getConditionControl() == 'D')) {
      prCondition.setGroupConditionIndicator(false);
      
      if(PricingCustomizingConstants.Control.isFixedDueToCostOrBilledItem(prCondition.getConditionControl()) == false)
        prCondition.setConditionControl('E');
    }
    
    if ((prCondition.getCalculationType() == 'B' ||
         prCondition.getConditionControl() == 'E' ||
         prCondition.getConditionControl() == 'F' ||
         prCondition.getConditionControl() == 'H' ||
         (CustomizingConstants.ScaleType.isIntervalScale(prCondition.getScaleType()) &&
          prCondition.getOrigin() == 'D' &&
          (prCondition.getFactor() == null ||
           prCondition.getFactor().compareTo(PricingConstants.ZERO) == 0))
         ) && copyType != null) {
      // Copy setting A scales absolute conditions to the target quantity. B keeps them unchanged.
      // Any other setting deactivates them with X.
      if (copyType.getCopyAbsoluteItemConditions() == 'A') {
        // Absolute conditions are adapted to the target quantity
        IQuantityValue targetSalesQuantity = getProductQuantity();
        if(sourceSalesQuantity != null) {
          BigDecimal sourceQtyValue = sourceSalesQuantity.getValue();
          BigDecimal newSalesQuantity;
          if (targetSalesQuantity.getUnitName().equals(sourceSalesQuantity.getUnitName())) {
            newSalesQuantity = targetSalesQuantity.getValue();
          }
          else {
            try {
              IPhysicalConversionResult result = 
                targetSalesQuantity.convertTo((IQuantityUnit) sourceSalesQuantity.getUnit());
              newSalesQuantity = result.getValue().getValue();
            }
            catch (ConversionMissingDataException ex) {
              // The conversion fails, condition inactive
              prCondition.setInactive('X');
              return;
            }
            catch (ConversionArithmeticException ex) {
              // The conversion fails, condition inactive
              prCondition.setInactive('X');
              return;
            }
          }
          if (sourceSalesQuantity.getValue().compareTo(PricingConstants.ZERO) != 0
              && sourceSalesQuantity.getValue().compareTo(newSalesQuantity) != 0) {
            // The ratio is computed in double precision. Example: target 15 and source 10 give a
            // factor of 1.5. Base, value and rate are then rounded half up to their unit decimals.
            BigDecimal quantityFactor = new BigDecimal(
              newSalesQuantity.doubleValue()
                /
                sourceSalesQuantity.getValue()
                  .doubleValue());
      
            BigDecimal newConditionBase =
              prCondition.getConditionBase()
                .getValue()
                .multiply(quantityFactor)
                .setScale(
                prCondition.getConditionBase().getUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);
            prCondition.setConditionBaseValue(newConditionBase);
      
            BigDecimal newConditionValue = prCondition.getConditionValue()
              .getValue()
              .multiply(quantityFactor)
              .setScale(_pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);
            prCondition.setConditionValue(newConditionValue);

            if (prCondition.getOrigin() != 'D' &&
                PricingCustomizingConstants.CalculationType.isFixedAmountOrMultidimensional(prCondition.getCalculationType())) {
              BigDecimal newConditionRate =
                prCondition.getConditionRate()
                  .getValue()
                  .multiply(quantityFactor)
                  .setScale(
                  prCondition.getConditionRate().getUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);
              prCondition.setConditionRateValue(newConditionRate);
            }
          }
        }
      }
      else {
        if (copyType.getCopyAbsoluteItemConditions() != 'B') {
          // The copied condition is set inactive.
          prCondition.setInactive('X');
        }
      }
    }

    // Update condition origin
    if (prCondition.getOrigin() == 'D') {
      prCondition.setOrigin('G');
    }
    
    if (milestoneFactor != null &&
        prCondition.getConditionClass() != 'D' &&
        prCondition.getConditionCategory() != 'e') {
      int scale = prCondition.getConditionValueValue().scale();
      // The value is scaled in float precision and then rounded back to its original scale. The
      // condition control is then set to E.
      prCondition.setConditionValue(
        new BigDecimal(prCondition.getConditionValueValue().floatValue() * milestoneFactor.floatValue()).setScale(scale, BigDecimal.ROUND_HALF_UP));
      if(PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(prCondition.getCalculationType())) {
        prCondition.setConditionBaseValue(
        new BigDecimal(prCondition.getConditionBase().getValue().floatValue() * milestoneFactor.floatValue()).setScale(scale, BigDecimal.ROUND_HALF_UP));
      }
      prCondition.setConditionControl('E'); 
    }
  }
    
  /**
   * Returns the fixation type for the rate of the given condition type in
   * the fixation group of this item.
   * 
   * @param conditionTypeName Name of the condition type for which a
   *           fixation group entry is searched for
   * @return the fixation type for the rate, blank if there is none
   */
  private char readFixationGroupItemFixRate(String conditionTypeName) {
    if (m_fixationGroupName == null) {
      return ' ';
    }

    IFixationGroup fixationGroup = 
        PricingCustomizingEngineFactory.getFactory().
             getPricingCustomizingEngine(_pricingDocument.getUsage()).
                  getFixationGroup(getApplication(), getFixationGroupName());
    if(fixationGroup == null)
      return ' ';
    return fixationGroup.getEntry(conditionTypeName) == null ? ' ' :
                fixationGroup.getEntry(conditionTypeName).getFixationTypeForRate();
  }
  
  /**
   * Puts the fixation type of the fixation group to the pricing conditions.
   */
  private void putFixationGroupAttrubutesToPricingConditions() {
    if (m_fixationGroupName == null
        || conditions == null) {
      return;
    }
    Iterator iter = conditions.iterator();
    while (iter.hasNext()) {
      PricingCondition prCondition = (PricingCondition) iter.next();
      // Subtotal lines and conditions of origin B or D are left out
      if (!prCondition.isSubtotalLine() &&
          prCondition.getOrigin() != 'B' &&
          prCondition.getOrigin() != 'D') {
        prCondition.setFixationGroupFixRate(
          readFixationGroupItemFixRate(prCondition.getConditionTypeName()));
      }
    }
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getConditionsForPrinting()
   */
  @Override
  public IPricingCondition[] getConditionsForPrinting() {
    if (conditions == null)
      return new IPricingCondition[0];
    IPricingCondition[] conditionsForPrinting =
      new PricingCondition[conditions.size()];
    int i = 0;
    Iterator iterator = conditions.iterator();
    PricingCondition prCondition = null;
    // New print IDs: a always prints, b prints when nonzero, c prints when the value differs from
    // the previous condition with a new-logic print ID, and d prints when both hold.
    if (((PricingDocument) getDocument()).applyNewPrintingLogic(conditions, false)) {
      BigDecimal lastCondValue = PricingConstants.ZERO;
      BigDecimal currentCondValue = PricingConstants.ZERO;
      char printID = ' ';
      while (iterator.hasNext()){
        prCondition = (PricingCondition) iterator.next();
        printID = prCondition.getPrintId();
        if (PricingCustomizingConstants.PrintID.isNewItemPrintID(printID))
          {
          currentCondValue = prCondition.getConditionValueValue();
          switch (printID) {
          case 'a':
            conditionsForPrinting[i++] = prCondition;
            break;
          case 'b':
            if (currentCondValue.compareTo(PricingConstants.ZERO) != 0) 
            {
              conditionsForPrinting[i++] = prCondition;
            }
            break;
          case 'c':
            if (currentCondValue.compareTo(lastCondValue) != 0) 
            {
              conditionsForPrinting[i++] = prCondition;
            }
            break;
          case 'd':
            if (currentCondValue.compareTo(PricingConstants.ZERO) != 0 && 
                currentCondValue.compareTo(lastCondValue) != 0)
            {
              conditionsForPrinting[i++] = prCondition;
            }
            break;
          default:
            break;
          }
          lastCondValue = currentCondValue;
        }
      }
    } 
    else {
      while (iterator.hasNext()) {
        prCondition = (PricingCondition) iterator.next();
        if (prCondition.getInactive() == ' '
            && prCondition.getPrintId() == 'X'
            && !prCondition.isSubtotalLine()
            && (
                prCondition.getConditionClass() == 'D' ||
                prCondition.getConditionValueValue().compareTo(PricingConstants.ZERO) != 0)) {
          conditionsForPrinting[i++] = prCondition;
        }
      }
    }
    IPricingCondition[] validPricingConditions = new IPricingCondition[i];
    System.arraycopy(conditionsForPrinting, 0, validPricingConditions, 0, i);
    return validPricingConditions;
  }

  /**
   * Sets the variant conditions
   * 
   * @param varconds The new variant conditions
   */
  public final void setVariantConditions(IVariantCondition[] varconds) {
    if (varconds != null && varconds.length > 0) {
      // Take over changed factors and descriptions of already known
      // variant conditions into the pricing conditions.
      if (_variantConditions != null) {
        Hashtable oldVarConds = _variantConditions.getVarcondsHashTab();
        for (int i = 0; i < varconds.length; i++) {
          VariantCondition varCond = (VariantCondition) oldVarConds.get(varconds[i].getName());
          // Descriptions are compared by reference, so an equal string held in a different object
          // still counts as changed.
          if (varCond != null &&
              (varCond.getFactor() != varconds[i].getFactor() ||
               varCond.getDescription() != varconds[i].getDescription())) {
            // Set new factor value and description to conditions
            Iterator iterator = conditions.iterator();
            while (iterator.hasNext()) {
              PricingCondition condition = (PricingCondition) iterator.next();
              if (condition.getVariantConditionKey() != null &&
                  condition.getVariantConditionKey().equals(varconds[i].getName())) {
                condition.setVariantConditionFactor(new BigDecimal(varconds[i].getFactor()));
                condition.setVariantConditionDescription(varconds[i].getDescription());
              }
            }
          }
        }
      }
      _variantConditions = new VariantConditionContainer(varconds);
      int size = _variantConditions.getVarcondsHashTab().size();
      if (size > 0) {
        IAttributeBinding variantAttributeBinding =
          _pricingDocument.getPricingEngine()
            .createAttributeBinding(_pricingDocument.getApplication(),
                                    _pricingDocument.getVarcondFieldname(),
                                    _variantConditions.getVarcondKeys());
        setAttributeBinding(variantAttributeBinding);
      }
    }
    // Old variant conditions available => reset the variant condition keys
    else if (_variantConditions != null) {
      IAttributeBinding variantAttributeBinding =
          _pricingDocument.getPricingEngine()
            .createAttributeBinding(_pricingDocument.getApplication(),
                                    _pricingDocument.getVarcondFieldname(),
                                    null);
      setAttributeBinding(variantAttributeBinding);
    }
  }

  /**
   * Adds a new pricing condition for the condition type with the given
   * name to this pricing item. If more than one condition record
   * can be determined for the creation of the pricing condition, more than one
   * pricing condition may be created.
   * 
   * @param condTypeNameParam The condition type for which a new pricing condition
   *          should be found.
   * @return array of pricing conditions for the given condition type;
   *          empty array if no pricing condition could be found
   * @exception ManualChangeNotAllowedException is thrown when the condition 
   *          type is not allowed <i>or</i> when the status
   *          of the condition type forbids the creation of a pricing condition
   *          <i>or</i> the user authorization is missing.
   */
  @Override
  public IPricingCondition[] addPricingCondition(String condTypeNameParam)
      throws ManualChangeNotAllowedException {
    String condTypeName = condTypeNameParam;
    if (m_pricingItemIsUnchangeable) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[0], null));
    }
    PricingProcedure procedure = 
      (PricingProcedure) getDocument().getPricingProcedure();
    if (condTypeName == null) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 206,
        new Object[] {"    ",
                      "A",
                      getApplication(),
                      procedure.getName()}, null));
    }
    condTypeName = condTypeName.toUpperCase();
    PricingStep step =
      (PricingStep) procedure.determineStepOfConditionType(condTypeName);
    if (step == null) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 206,
        new Object[] {condTypeName,
                      "A",
                      getApplication(),
                      procedure.getName()}, null));
    }

    if (!_pricingDocument.isAuthorizedForEdit(step)) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 207, new Object[] { condTypeName }, null));
    }
    PricingConditionType condType =
      (PricingConditionType) procedure.determineStepOfConditionType(condTypeName)
                                      .getConditionType();

    char processMode = _pricingDocument.getProcessMode();
    if (processMode == 'N' &&
        condType.getManualEntryFlag() == 'D') {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 205, new Object[] { condTypeName }, null));
    }
    if (!condType.isItemCondition()) {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 214, new Object[] { condTypeName }, null));
    }

    // The process is only allowed, when the rate is not fixed by the fixation group.
    if (processMode == 'N' &&
        readFixationGroupItemFixRate(condTypeName) != ' ') {
      throw(new ManualChangeNotAllowedException("PRC_PRI", 231, new Object[] { condTypeName, getFixationGroupName() }, null));
    }
    SortedSet addedConditions = addPricingCondition(step, condType);
    if(addedConditions.size() == 0) {
      return new IPricingCondition[0];
    }
    Iterator iter = addedConditions.iterator();
    while(iter.hasNext()){
        PricingCondition prCond =
            (PricingCondition) iter.next();
        prCond.setOrigin('C');
    }
    _pricingDocument.setCreationModeForConditions(true);
    _pricingDocument.updatePricingItem(this, (PricingCondition) addedConditions.first());
    IPricingCondition[] condArray = 
        new IPricingCondition[addedConditions.size()];
    addedConditions.toArray(condArray);
    return condArray;
  }

  /**
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#determineConditionsForConditionType
   */
  @Override
  protected boolean determineConditionsForConditionType(IStep step,
                                                        IConditionType condType,
                                                        SAPTimestamp timestamp) {
    boolean conditionRecordFound = false;

    PricingStep pricingStep = (PricingStep) step;
    PricingConditionType conditionType =
      (PricingConditionType) condType;
    boolean conditionIsAlreadyThere = false;
    // Manual steps are not determined; for items which are not new
    // the fixation group entry has to be considered
    if (!pricingStep.isManually() &&
        (_itemIsTrulyNew ||
         readFixationGroupItemFixRate(conditionType.getName()) == ' ')) {
        
      IAccessSequence sequence = conditionType.getAccessSequence(); 
      if (sequence == null) {
        boolean isExternalDataSource =
          conditionType.getDataSource() != null &&
          !(conditionType.getDataSource().equals("")) && !(conditionType.getDataSource().equals("A"));

        // Without access sequence and external data source a condition
        // without condition record is created once
        if (!isExternalDataSource) {
          Iterator iterator = getPricingConditions(step.getStepNumber(), 
                                                   step.getStepNumber()).iterator();
          while (iterator.hasNext()) {
            PricingCondition cond = (PricingCondition) iterator.next();
            if (   cond.getConditionTypeName() != null
                && conditionType.getName()     != null
                && cond.getConditionTypeName().equals(conditionType.getName())) {
              conditionIsAlreadyThere = true;
            }
          }
        }
        // Without an access sequence, a condition without a record is created only once per step.
        // An external data source always creates new conditions.
        if (!conditionIsAlreadyThere || isExternalDataSource) {

          // If the calculation type is not allowed for a pricing condition,
          // do not even create a pricing condition
          if (isPricingConditionRequired(conditionType.getCalculationType())) {
            IExternalDataSource[] extDataSource = null;
            if (isExternalDataSource) {
              extDataSource = getExternalDataSource(conditionType);
            }
            if (!isExternalDataSource) {
              PricingCondition condition = null;
              if (!conditionType.isConditionForDuplication()) {
                condition = _pricingDocument.getPricingEngine()
                                    .createPricingCondition( this, pricingStep, conditionType);
              }
              else {
                condition = new MainConditionToCopy(this, pricingStep, conditionType);
              }
              addCondition(condition);
              if (isTracing()) {
                TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
                tracerStep.setText(110, new String[0]);
              }
            }
            else {
              if (extDataSource == null || extDataSource.length == 0) {
                if (isTracing()) {
                  TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
                  if (isExternalDataSource) {
                    tracerStep.setText(124, new String[0]);
                  }
                  else {
                    tracerStep.setText(115, new String[0]);
                  }
                }
              }
              else {
                for (int i = 0; i < extDataSource.length; i++) {
                  PricingCondition condition =
                    new PricingCondition(this, pricingStep, conditionType, extDataSource[i]);
                  addCondition(condition);
                  if (isTracing()) {
                    TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
                    tracerStep.setText(123, new String[0]);
                  }
                }
              }
            }
          }
        }
      }
      else {
        Iterator iterator = getPricingConditions(step.getStepNumber(), 
                                                 step.getStepNumber()).iterator();
        while (iterator.hasNext()) {
          PricingCondition cond = (PricingCondition) iterator.next();
          if(cond.getConditionTypeName() != null && conditionType.getName() != null) {
            if(cond.getConditionTypeName().equals(conditionType.getName())) {
              // A manually changed, non-variant condition of this type blocks a new access for the
              // step.
              if(cond.isManuallyChanged() && !cond.isVariantCondition())
                conditionIsAlreadyThere = true;
            }
          }
        }

        if(!conditionIsAlreadyThere) {
          if (super.determineConditionsForConditionType(step,
                                                        conditionType, 
                                                        timestamp)) {
            conditionRecordFound = true;
          }
        }
        else {
          if (isTracing()) {
            TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
            tracerStep.setText(115, new String[0]);
          }
        }
      }
    }
    else {
      if (isTracing()) {
        if (pricingStep.isManually()) {
          TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
          tracerStep.setText(108, new String[0]);
        }
        else if (readFixationGroupItemFixRate(condType.getName()) != ' ') {
          TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
          String[] fixationGroupArgs = new String[1];
          fixationGroupArgs[0] = getFixationGroupName();
          tracerStep.setText(122, fixationGroupArgs);
        }
      }
    }
          
    return conditionRecordFound;
  }

  /**
   * Creates pricing conditions for the condition record.
   * 
   * @return The created conditions. The adding of the conditions is done by the super method
   */
  @Override
  protected ICondition[] determineConditionsForConditionRecord(IStep step,
                                                               IAccess access,
                                                               IConditionRecord conditionRecord,
                                                  SAPTimestamp conditionFindingTimestamp) {
    Vector pricingConditions = new Vector();
    IPricingConditionRecord pricingConditionRecord =
      (IPricingConditionRecord) conditionRecord;
    // If the calculation type is not allowed for a pricing condition,
    // do not even create a pricing condition
    if (isPricingConditionRequired(pricingConditionRecord.getCalculationType())) {
      IPricingConditionType pricingConditionType;
      if (conditionRecord instanceof ISupplementaryConditionRecord) {
        pricingConditionType =
          (IPricingConditionType)pricingConditionRecord.getConditionType();
      }
      else {
        pricingConditionType = 
          (IPricingConditionType) step.getConditionType();
      }
    
      if (pricingConditionRecord.getScale() != null
        && pricingConditionRecord.isUsingIntervalScales()) {
        // For interval based scales split up the scale entry into
        // intervals.
        // For each interval create one pricing condition.
        IPricingScale scale = 
          (IPricingScale) pricingConditionRecord.getScale();
        boolean firstIntervalScale = true;
        
        BigDecimal rate = PricingConstants.ZERO;
        BigDecimal oldIncScaleBegin = PricingConstants.ZERO;
        BigDecimal incScaleBegin = PricingConstants.ZERO;
        BigDecimal incScaleEnd = PricingConstants.ZERO;
        IPricingScaleLevel[] scaleLevels = (IPricingScaleLevel[]) scale.getScaleLevels();
        for (int i = 0; i < scaleLevels.length; i++) {
          IPricingScaleRate scaleRate = scale.getScaleRate(scaleLevels[i]);
          if (scaleRate == null) {
            rate = PricingConstants.ZERO;
          }
          else {
            rate = scaleRate.getConditionRate().getValue();
          }
          incScaleBegin = oldIncScaleBegin;
          incScaleEnd = scaleLevels[i].getAmount().getValue();
          oldIncScaleBegin = incScaleEnd;

          PricingCondition condition = _pricingDocument.getPricingEngine()
                       .createPricingCondition(this, (IPricingStep) step, access, 
                                               pricingConditionType, pricingConditionRecord, 
                                               conditionFindingTimestamp);
          // Each scale level becomes its own condition, covering the range from the previous level
          // amount to this level's amount. Example: levels 10 and 20 give the intervals 0–10 and
          // 10–20.
          condition.setIntervalScaleRate(incScaleBegin, incScaleEnd, rate);
          // Only the first interval condition of class B keeps its class
          if (!firstIntervalScale) {
            condition.setConditionClass('A');
          }
          else if (condition.getConditionClass() == 'B') {
            firstIntervalScale = false;
          }
          pricingConditions.addElement(condition);
        }              
      } 
      else {
        PricingCondition condition = null;
        if (!pricingConditionType.isConditionForDuplication()) {
          condition = _pricingDocument.getPricingEngine()
                              .createPricingCondition( this, (IPricingStep) step, access, 
                                                       pricingConditionType, pricingConditionRecord, 
                                                       conditionFindingTimestamp);
        } 
        else {
          condition = new MainConditionToCopy(this, (IPricingStep) step, pricingConditionType, 
                                              pricingConditionRecord, conditionFindingTimestamp);
        }
        pricingConditions.addElement(condition);
        // Main conditions to copy are registered here directly, because the superclass adds them
        // without going through addCondition(PricingCondition).
        if (condition instanceof MainConditionToCopy) {
          _pricingConditionsToCopy.add(condition);
          condition.setChangeOfValueAllowed(false);
        }
      }
    }
    ICondition[] pricingConditionArray =
      new ICondition[pricingConditions.size()];
    pricingConditions.copyInto(pricingConditionArray);
    return pricingConditionArray;
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getExclusionFlag()
   */
  @Override
  public char getExclusionFlag() {
    return m_exclusionFlag;
  }
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#setExclusionFlag(char)
   */
  @Override
  public void setExclusionFlag(char condClass) {
    m_exclusionFlag = condClass;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getSubtotal(char)
   */
  @Override
  public ICurrencyValue getSubtotal(char subtotalFlag) {
    return accumulator.getSubtotal(subtotalFlag);
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getSubtotals()
   */
  @Override
  public Map getSubtotals() {
    return accumulator.getSubtotals();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#setSubtotal(char, java.math.BigDecimal)
   */
  @Override
  public void setSubtotal(char subtotalFlag, BigDecimal value) {
    accumulator.setSubtotal(subtotalFlag, value);
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getCashDiscountBasis()
   */
  @Override
  public ICurrencyValue getCashDiscountBasis() {
    return accumulator.getCashDiscountBasis();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getCashDiscount()
   */
  @Override
  public ICurrencyValue getCashDiscount() {
    return accumulator.getCashDiscount();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getFreight()
   */
  @Override
  public ICurrencyValue getFreight() {
    return accumulator.getFreight();
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getNetValueWithoutFreight()
   */
  @Override
  public ICurrencyValue getNetValueWithoutFreight() {
    return accumulator.getNetValueWithoutFreight();
  }

  /**
   * Returns the scale base timestamp used in this pricing item.
   * 
   * @return The scale base timestamp of the item.
   */
  public SAPTimestamp getScaleBaseTimestamp() {
    return _item.getScaleBaseTimestamp();
  }

  /**
   * Returns the scale base time period used in this pricing item.
   * 
   * @return A TimePeriod object.
   */
  TimePeriod getScaleBaseTimePeriod() {
    return _item.getScaleBaseTimePeriod();
  }
  
  /**
   * Returns the condition base time period used in this item.
   * 
   * @return A TimePeriod object of the item.
   */
  @Override
  public TimePeriod getConditionBaseTimePeriod() {
    return _item.getConditionBaseTimePeriod();
  }

  /**
   * Returns the conditions of this item including the tax conditions
   * added during the current calculation.
   * 
   * @return the pricing conditions of this item; 0-length array
   *         when no conditions are present
   */
  @Override
  public IPricingConditionUserExit[] getUserExitConditions() {
    SortedSet conditionsIncludingTaxes;
    if(taxPricingConditionToBeAdded != null && taxPricingConditionToBeAdded.size() > 0) {
      conditionsIncludingTaxes = new TreeSet(conditions);
      conditionsIncludingTaxes.addAll(taxPricingConditionToBeAdded);
    }
    else
      conditionsIncludingTaxes = conditions;
    IPricingConditionUserExit[] userExitConditions =
          new IPricingConditionUserExit[conditionsIncludingTaxes.size()];
    conditionsIncludingTaxes.toArray(userExitConditions);
    return userExitConditions;
  }

  /**
   * Sets the value of the exclusionRequired flag manually.
   */
  void setExclusionRequired(boolean b) {
    m_exclusionRequired = b;
  }

  /**
   * Returns whether an exclusion has to be performed.
   * 
   * @see #initializeConditions(char, boolean)
   * @see #setExclusionRequired
   * @return the exclusionRequired flag
   */
  boolean getExclusionRequired() {
    return m_exclusionRequired;
  }

  /**
   * Checks whether subitems of this item exist. 
   * 
   * @return boolean True when subitems exist
   */
  boolean subItemsExist() {
    if (_item.getSubItemBases() == null || _item.getSubItemBases().length == 0)
       return false;

    return true;
  }
  
  /**
   * Returns flag indication whether a group condition processing is performed
   * or not.
   * 
   * @return flag indicating whether a group condition processing is performed
   *           or not
   */
  @Override
  public boolean isGroupConditionProcessing() {
    return _isGroupConditionProcessing;
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getHighLevelItem()
   */
  @Override
  public final IPricingItem getHighLevelItem() {
    IItemBase item = _item.getHighLevelItemBase();
    if (item == null) {
      return null;
    }
    else {
      return _pricingDocument.findItem(item.getId());
    }
  } 

  /**
   * Returns the high level item as user exit interface.
   */
  @Override
  public IPricingItemUserExit getHighLevelItemUserExit() {
    return (IPricingItemUserExit) getHighLevelItem();
  }
  
  /**
   * Returns the PricingItems which represent the sub-items of this 
   * PricingItem.
   * 
   * @return ArrayList of subItems
   */
  public List getSubPricingItems() {
    List subPricingItems = new ArrayList();
    if (_item.getSubItemBases() == null)
      return subPricingItems;

    String id = null;
    IItemBase[] extItems = _item.getSubItemBases();
    for (int i = 0; i < extItems.length; i++) {
      id = extItems[i].getId();
      PricingItem prItem = (PricingItem) _pricingDocument.findItem(id);
      if (prItem != null)
        subPricingItems.add(prItem);
    }
    return subPricingItems;
  }

  /**
   * Returns all subitems of the receiver.
   * @return an array list of the subitems; the list may be empty
   */
  ArrayList getSubPricingItemsRecursive() {
    ArrayList allSubPricingItems = (ArrayList) getSubPricingItems();
    int size = allSubPricingItems.size();
    // Size is read once, so only the direct sub-items are expanded. Their descendants come back
    // from the recursive call.
    for (int i = 0; i < size; i++) {
      // A subitem may have itself subitems. If so, 
      // they are collected as well.
      allSubPricingItems = add(
                             allSubPricingItems, 
                             ((PricingItem)allSubPricingItems.get(i)).
                                                                  getSubPricingItemsRecursive()
                              );
    } 
    return allSubPricingItems;
  }
  
  /**
   * Returns all subitems of the receiver as user exit interfaces.
   */
  @Override
  public IPricingItemUserExit[] getSubPricingItemsUserExitRecursive() {
    List allSubPricingItems = getSubPricingItemsRecursive();
    int size = allSubPricingItems.size();
    IPricingItemUserExit[] allSubPrItemUserExit = new IPricingItemUserExit[size];
    for (int i = 0; i < size; i++) {
      allSubPrItemUserExit[i] = (PricingItem) allSubPricingItems.get(i);
    } 
    return allSubPrItemUserExit;
  } 
  
  /**
   * Called internally by getSubPricingItemsRecursive
   */
  private ArrayList add(ArrayList first, ArrayList second) {
    ArrayList result = (ArrayList) first.clone();
    Iterator elem = second.iterator();
    while (elem.hasNext())
      result.add(elem.next());
    return result;
  }


  /**
   * Returns whether _pricingConditionsToCopy do exist
   */
  boolean conditionsToCopyExist() {
    if(_pricingConditionsToCopy.size() == 0) 
      return false;
    return true;
  }
  
  /** 
   * Returns a sorted set of all conditions to copy.
   * 
   * @return the set of all conditions to copy
   */
  SortedSet getConditionsToCopy() {
    return _pricingConditionsToCopy;
  }

  /**
   * Returns whether _pricingConditionsForCumulation do exist
   */
  boolean conditionForCumulationExist() {
    if(_pricingConditionsForCumulation.size() == 0) 
      return false;
    return true;
  }
  
  /** 
   * Returns the cumulation pricing conditions as an array
   * 
   * @return a copied array of the _pricingConditionsForCumulation
   */
  @Override
  public IPricingConditionUserExit[] getConditionsForCumulation() {
    IPricingConditionUserExit[] condArray =
      new IPricingConditionUserExit[_pricingConditionsForCumulation.size()];
    return (IPricingConditionUserExit[]) _pricingConditionsForCumulation.toArray(condArray);
  }

  /**
   * Creates a pricing condition of this item for each given main condition
   * to copy which does not yet contain this item.
   * @param conditionsToCopy A set of MainConditionToCopy
   * @return stepNo The first step number for recalculation
   */
  protected int addPricingConditionsToCopy(SortedSet conditionsToCopy) {
    PricingCondition prCondition = null;
    int stepNo = 99999999;
    Iterator iterator = conditionsToCopy.iterator();
    while (iterator.hasNext()) {
      MainConditionToCopy conditionToCopy = (MainConditionToCopy) iterator.next();
      PricingConditionType condType =
        (PricingConditionType) conditionToCopy.getPricingConditionType();
      PricingStep pricingStep =
        (PricingStep) _pricingDocument.getPricingProcedure()
          .determineStepOfConditionType(condType.getName());
      if (pricingStep.getStepNumber() < stepNo) {
        stepNo = pricingStep.getStepNumber();
      }
      try {
        if (!conditionToCopy.containsPricingItem(this)) {
          prCondition = _pricingDocument.getPricingEngine()
                              .createPricingCondition(this, pricingStep, condType);
          prCondition.copyAttributesFromMainCondition(conditionToCopy);
          conditionToCopy.addPricingCondition(prCondition);
          super.addCondition(prCondition);
        }
      }
      catch (Exception e) {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          172,
          "Creation and copying of a new PricingCondition failed: ",
          new Object[] { toString()},
          e);
      }
    }
    return stepNo;
  }

  /**
   * Returns a clone of this pricing item.
   */
  public IPricingItem copy() {
    PricingItem result = null;
    try {
      result = (PricingItem) this.clone();
    }
    catch (CloneNotSupportedException e) {
      throw (new exc_internal_error(e.toString()));
    }
    return result;
  }

  /**
   * Hook method.
   * The default implementation allows pricing conditions for all
   * calculation types.
   */
  protected boolean isPricingConditionRequired(char calculationType) {
    return true;
  }

  /**
   * Returns the external data sources of the item for the condition type.
   */
  protected IExternalDataSource[] getExternalDataSource(IPricingConditionType pricingConditionType) {
    return _item.getExternalDataSource(pricingConditionType);
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getAccumulatedValuesForConditionsWithPurpose()
   */
  @Override
  public Map getAccumulatedValuesForConditionsWithPurpose() {
    return accumulator.getAccumulatedValuesForConditionsWithPurpose();
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getDynamicReturnValues()
   */
  @Override
  public Map getDynamicReturnValues() {
    return accumulator.getDynamicReturnValues();
  }
  
  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#setDynamicReturnValue(String, String)
   */
  @Override
  public String setDynamicReturnValue(String key, String value) {
    return accumulator.setDynamicReturnValue(key, value);
  }
  
  /**
   * Returns whether group pricing condition values have to be 
   * calculated again during the pricing complete.
   * 
   * @return boolean indicating whether calculation is required or not
   */
  public boolean getCalculationDuringPricingCompleteRequired() {
    return _calculationDuringPricingCompleteRequired;
  }

  /**
   * Sets whether group pricing condition values have to be calculated again
   * during the pricing complete.
   */
  @Override
  public void setCalculationDuringPricingCompleteRequired(boolean calcRequired) {
    _calculationDuringPricingCompleteRequired = calcRequired;
  }

  /**
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#loadFromLocalDBWithReference(IQuantityValue, String, String, char, String, BigDecimal, BigDecimal)
   */
  @Override
  public void loadFromLocalDBWithReference(IQuantityValue sourceSalesQuantity,
                                           String sourceDocumentId, 
                                           String sourceItemId, 
                                           char pricingTypeName,
                                           String copyType,
                                           BigDecimal srcNetValue, 
                                           BigDecimal tarNetValue) {
    IPricingCustomizingEngine pricingCustomizingEngine = 
        PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(
            _pricingDocument.getUsage());
    
    IPricingType pricingType = pricingCustomizingEngine.getPricingType(pricingTypeName);
    
    ICopyType copyTypeOb = null; 
    if (copyType != null) {
      copyTypeOb = pricingCustomizingEngine.getCopyType(copyType);
    }
    Iterator conditionsToCopy = null;
    if(_pricingDocument.isSourcePricingItemAvailable(sourceDocumentId, sourceItemId) == true) {
      conditionsToCopy = _pricingDocument.getSourcePricingConditons(sourceDocumentId, sourceItemId);
    }
    else if(_pricingDocument.getId().equals(sourceDocumentId)) {
      // The source item is part of this document
      IPricingItem pricingItem = _pricingDocument.findItem(sourceItemId);
      Vector convertedConditions = new Vector();
      if(pricingItem != null) {
        IPricingCondition[] prConditions = pricingItem.getPricingConditions();
        for(int i = 0; i < prConditions.length; i++) {
          PricingCondition pricingCondition = (PricingCondition) prConditions[i];
          convertedConditions.add(pricingCondition.convertToPricingConditionTransactionData());
        }
      }

      conditionsToCopy = convertedConditions.iterator();
    }
    else {
      SortedSet transactionDataVector = _pricingDocument.getPricingEngine()
                                                           .getPricingConditionObjectManager()
                                                           .getPricingConditions(
                                                                                 new String[] { sourceDocumentId},
                                                                                 new String[] { sourceItemId},
                                                                                 _pricingDocument.getDocumentCurrencyUnit().getUnitName())
                                                           .getConditions();
      conditionsToCopy = transactionDataVector.iterator();
    }

    loadFromExternal(conditionsToCopy, sourceSalesQuantity, sourceDocumentId, sourceItemId,
                     pricingType, copyTypeOb, srcNetValue, tarNetValue, true);
  }
  
  /**
   * Checks whether a condition should be copied from source or not.
   * 
   * @param pricingType The pricing type
   * @param data The transaction data object of the source pricing condition
   * @param conditionTypesToCopy The condition types to copy
   * @param isSourceTargetDocsIdentical Flags whether source doc is the same as the target doc
   * @return TRUE, if copy, else otherwise
   */
  boolean copyCondition(IPricingType pricingType, 
                        PricingConditionTO data, 
                        Hashtable conditionTypesToCopy, 
                        boolean isSourceTargetDocsIdentical)
  {
    // Pricing types E and F copy every condition without any further check.
    if (pricingType.getName() == 'E' ||
        pricingType.getName() == 'F') {
      return true;
    }
    if (data.conditionType == null) {
      return false;
    }
    // Tax conditions of origin J are not copied. Instead, step counter 1 of the target is flagged
    // as the tax trigger.
    if (data.origin == 'J') {
      // Tax conditions are not copied; the corresponding pricing condition
      // is marked as trigger for them instead.
      PricingCondition cond = (PricingCondition)findPricingCondition(data.stepNumber, 1);
      if (cond != null) {
        cond.setTTETriggerCondition(true);
        cond.addExternalTTECondition(data);
      }
      return false;
    }
    Boolean copy = (Boolean) conditionTypesToCopy.get(data.conditionType);
    if(copy == null)
      // condition type not in target pricing procedure
      return false;
    if (isSourceTargetDocsIdentical &&
        data.origin == 'D') {
      return false;
    }
    // Configuration and category O conditions are copied only onto the same item id.
    if (!getId().equals(data.itemId) &&
        (data.configuration ||
         data.category == 'O')) {
      return false;
    }

    if (pricingType.copyManualCondition()) {
      if (data.conditionControl == 'C') {
        // For the same item, a condition with control C that is configuration or category O is
        // re-marked as origin C.
        if (getId().equals(data.itemId) && 
            (data.configuration || 
            data.category == 'O')) {
          data.origin = 'C';
        }
        return true;
      }
      if (data.origin == 'C') {
        return true;
      }
      if (data.changedManually) {
        return true;
      }
    }
    return copy.booleanValue();
  }

  /**
   * Forwards the status event to all status listeners.
   */
  @Override
  public void setStatusMessage(StatusEvent event) {
    fireSetStatusMessage(event);
  }

  /**
   * Forwards the clear status event to all status listeners.
   */
  @Override
  public final void clearStatusMessage(StatusEvent event) {
    fireClearStatusMessage(event);
  }

  /**
   * Adds a status listener.
   */
  @Override
  public void addStatusListener(StatusListener l) {
    // Duplicate listeners are ignored, so each one receives each event once.
    if(_statusListeners.contains(l) == false)
      _statusListeners.add(l);
  }

  /**
   * Removes a status listener.
   */
  @Override
  public void removeStatusListener(StatusListener l) {
    if(_statusListeners.contains(l) == true)
      _statusListeners.remove(l);
  }

  /**
   * <p>
   * Used to store objects for user exits, which will be not
   * stored in database. A null object removes the entry.
   * </p>
   * 
   * <p>
   * The container is cleared when the item is initialized.
   * </p>
   * 
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#setObjectForUserExits(java.lang.String, java.lang.Object)
   */
  @Override
  public Object setObjectForUserExits(String key, Object obj) {
    // A null value removes the key. Either way the previous value is returned.
    if(obj == null)
      return m_containerForFormulas.remove(key);
    else
      return m_containerForFormulas.put(key, obj);
  }
  
  /**
   * <p>
   * Used to read objects for user exits, which will be not
   * stored in database.
   * </p>
   * 
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#getObjectForUserExits(java.lang.String)
   */
  @Override
  public Object getObjectForUserExits(String key) {
    return m_containerForFormulas.get(key);
  }

  /**
   * Send a status event 
   */
  private void fireSetStatusMessage(StatusEvent event) {
    int size = _statusListeners.size();
    for(int i = 0; i < size; i++)
      ((StatusListener) _statusListeners.get(i)).setStatusMessage(event);
  }
  
  /**
   * Send a clear status event 
   */
  private void fireClearStatusMessage(StatusEvent event) {
    int size = _statusListeners.size();
    for(int i = 0; i < size; i++)
      ((StatusListener) _statusListeners.get(i)).clearStatusMessage(event);
  }

  /**
   * Creates a tax pricing condition which is added to the conditions during
   * the calculation.
   */
  @Override
  public IPricingConditionSAPExit addTaxCondition(
        IPricingStep step,
        String conditionTypeName,
        boolean _isStatistical,
        char printId,
        String accountKey1,
        String accountKey2,
        char calculationType,
        BigDecimal conditionRateValue,
        String conditionRateUnit,
        BigDecimal pricingUnitValue,
        String pricingUnitUnit,
        BigDecimal conditionBaseValue,
        BigDecimal conditionValue,
        String description,
        String taxPurp,
        SAPTimestamp pricingTimestamp) {
    PricingProcedure procedure = 
      (PricingProcedure) getDocument().getPricingProcedure();
    IStep stepInProcedure = procedure.determineStepOfConditionType(conditionTypeName);
    if(stepInProcedure != null) {
      // An error is reported if the procedure already has a step for this type. The condition is
      // created anyway.
      setStatusMessage(new ErrorStatusEvent(this, "PRC_PRI", new String[] {conditionTypeName}, 
                                       750, "Condition type "+conditionTypeName+" can not be inserted", 
                                       contextAddTaxPricingCondition));
    }
    IPricingConditionType condType = 
      createTaxPricingConditionType(conditionTypeName, calculationType, taxPurp);

    PricingCondition prCond = 
      new PricingCondition(
        this,
        step,
        condType,
        _isStatistical,
        printId,
        accountKey1,
        accountKey2,
        conditionRateValue,
        conditionRateUnit,
        pricingUnitValue,
        pricingUnitUnit,
        conditionBaseValue,
        conditionValue,
        description,
        pricingTimestamp);

    // The counters of the tax conditions start with 2
    prCond.setCounter(_taxPricingConditions.size() + 2);

    _taxPricingConditions.add(prCond);

    return prCond;
  }
  
  /**
   * Creates a tax condition type
   * 
   * @param conditionTypeName Tax condition type name
   * @param calculationType Calculation type of the condition
   * @param taxPurp Condition purpose
   * @return the created condition type
   */
  public static IPricingConditionType createTaxPricingConditionType(String conditionTypeName,
                                                   char calculationType,
                                                   String taxPurp) {
    ConditionTypeTO conditionTypeTO = new ConditionTypeTO();
    conditionTypeTO.application = "TTE";
    conditionTypeTO.usage = "PR";
    conditionTypeTO.name = conditionTypeName;

    PricingConditionTypeTO pricingConditionTypeTO = new PricingConditionTypeTO();
    pricingConditionTypeTO.calculationType = calculationType;
    pricingConditionTypeTO.scaleBaseType = "";
    pricingConditionTypeTO.conditionCategory = ' ';
    pricingConditionTypeTO.manualEntryFlag = 'D';
    pricingConditionTypeTO.groupConditionKeyFormulaNumber = 0;
    pricingConditionTypeTO.scaleBaseUnit = null;
    pricingConditionTypeTO.currencyConversion = false;
    pricingConditionTypeTO.groupCondition = false;
    pricingConditionTypeTO.structureCondition = ' ';
    pricingConditionTypeTO.accrual = false;
    pricingConditionTypeTO.scaleBaseFormulaNumber = 0;
    pricingConditionTypeTO.conditionClass = 'D';
    pricingConditionTypeTO.headerCondition = false;
    pricingConditionTypeTO.itemCondition = false;
    pricingConditionTypeTO.plusMinus = ' ';
    pricingConditionTypeTO.roundingRule = ' ';
    pricingConditionTypeTO.changeOfRateAllowed = false;
    pricingConditionTypeTO.changeOfValueAllowed = false;
    pricingConditionTypeTO.changeOfCalculationTypeAllowed = false;
    pricingConditionTypeTO.changeOfConversionFactorAllowed = false;
    pricingConditionTypeTO.deletionAllowed = false;
    pricingConditionTypeTO.pricingDateFlag = ' ';
    pricingConditionTypeTO.scaleType = ' ';
    pricingConditionTypeTO.roundingDifferenceCalculationRequired = false;
    pricingConditionTypeTO.interCompanyBilling = false;
    pricingConditionTypeTO.variantCondition =  false;
    pricingConditionTypeTO.quantityConversion = ' ';
    pricingConditionTypeTO.dataSource = null;
    pricingConditionTypeTO.purposeName = taxPurp;
    pricingConditionTypeTO.conditionUpdate = false;
    
    IConditionPurpose purpose = null;
    if (pricingConditionTypeTO.purposeName != null) {
        // to get condition purpose from PricingCustomizingEngine
        PricingCustomizingEngine customizingEngine = (PricingCustomizingEngine) 
            PricingCustomizingEngineFactory
              .getFactory()
              .getPricingCustomizingEngine("PR");
        purpose =
          customizingEngine
            .getConditionPurposeObjectManager()
            .getConditionPurpose(
            pricingConditionTypeTO.application,
            pricingConditionTypeTO.purposeName);
      }
    return new PricingConditionType(
      conditionTypeTO,
      null,
      null,
      pricingConditionTypeTO,
      purpose,
      null,
      null);
  }
  
  /** 
   * Checks whether a tax pricing condition should be copied.
   * 
   * @param pricingType The pricing type
   */
  public static boolean copyTaxPricingCondition(IPricingType pricingType) {
    return pricingType.copyCondition(
              ' ',
              'D',
              ' ',
              ' ',
              false,
              false);
  } 
  
  /**
   * Method to call pricing copy formula user exit
   * 
   * @param prCondition The pricing condition
   * @param pricingType The pricing type
   * @param copyType The copy type
   * @param sourceSalesQuantity The sales quantity of the source document
   */
  private void pricingCopyUserExit(PricingCondition prCondition, IPricingType pricingType,
                                   ICopyType copyType, IQuantityValue sourceSalesQuantity) {

    if(copyType == null)
      return;
    int copyFormulaNo = copyType.getFormulaNumber();

    if(copyFormulaNo != 0) {
      try {
          IUserExitFormulaContainer formulas =
              ConditionCustomizingEngineFactory
                  .getFactory()
                  .getCustomizingEngine(usage)
                  .getUserExitFormulas(application, "CPY");

        // A nonzero copy formula number selects the formula. If it is missing, the condition is
        // deactivated with X.
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(copyFormulaNo);

        IPricingCopyFormula pricingCopyFormula =
          ((IPricingCopyFormula) formulaToBeProcessed.getFormula());

        _pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor =
          formulaToBeProcessed.startJARM();

        try {
          pricingCopyFormula.pricingCopy(_pricingDocument,
                                         this,
                                         prCondition,
                                         pricingType,
                                         copyType,
                                         sourceSalesQuantity);
        }
        catch (Exception ex) {
          formulaToBeProcessed.logException(
            Configuration.CATEGORY,
            LOCATION,
            ex);
        }
        finally {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex) {
        Configuration.CATEGORY.warning(
          LOCATION,
          ex.getMessageClass(),
          ex.getMessageNr(),
         ex.getNumberedArguments());
        prCondition.setInactive('X');
      }
    }
  }

  /**
   * Sets the fixation group name
   * 
   * @param fixationGroupName The fixation group name
   */
  public void setFixationGroupName(String fixationGroupName) {
    m_fixationGroupName = fixationGroupName;
  }
  
  /**
   * Fetches the fixation group name
   * 
   * @return The fixation group name
   */
  public final String getFixationGroupName() {
    return m_fixationGroupName;
  }
  /**
   * <p>
   * Returns whether the pricing document is currently loading the data from the
   * database or not.
   * </p>
   * 
   * @return Indication whether the pricing document is loading the pricing conditions
   * @see com.sap.spe.pricing.transactiondata.IPricingItem#isLoadingFromExternal()
   */
  @Override
  public boolean isLoadingFromExternal() {
    return _pricingDocument.isLoadingFromDatabase();
  }
  
  /**
   * <p>
   * Returns whether all conditions had to be redetermined or not.
   * </p>
   */
  public boolean isRedeterminingAllConditions(){
    return _redetermineAllConditions;
  }

  @Override
  public String toString() {
    StringBuffer buffer = 
      new StringBuffer("Item: " + _item.getExternalId() + "\n");
    buffer.append("Netvalue: " + getNetValue() + "\n");
    Iterator iterator = conditions.iterator();      
    while(iterator.hasNext()) {
      buffer.append(((PricingCondition) iterator.next()).toString());
    }
    return buffer.append('\n').toString();
  } 
    
  /**
   * Returns the first element of the set which is not smaller than the
   * given object, or null.
   */
  static Object find(SortedSet set, Object objectToSearchFor) {
    if (set == null) {
      return null;
    }
    // Returns the first element not less than the key, not necessarily an equal one.
    SortedSet result = set.tailSet(objectToSearchFor);
    if (result.size() > 0) {
      return result.first();
    } 
    else {
      return null;
    }
  }

  /**
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#createConditionForStepSearch
   */
  @Override
  protected ICondition createConditionForStepSearch(IStep step) {
    return _pricingDocument.getPricingEngine().
                                        createPricingCondition(step.getStepNumber(), 1);
  }

  /**
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#determineConditionsForRequiredStep(IStep)
   */
  @Override
  protected boolean determineConditionsForRequiredStep(IStep step) {
    boolean conditionRecordFound = false;
    IConditionType conditionType = step.getConditionType();
    if (conditionType == null) {
      // Subtotal line: create it only if it does not yet exist
      boolean conditionIsAlreadyThere = false;
      Iterator iterator = getPricingConditions(step.getStepNumber(), 
                                               step.getStepNumber()).iterator();
      while (iterator.hasNext()) {
        PricingCondition cond = (PricingCondition) iterator.next();
        if (cond.getConditionTypeName() == null) {
          conditionIsAlreadyThere = true;
        }
      }

      if (!conditionIsAlreadyThere) {
        PricingCondition condition = _pricingDocument.getPricingEngine().
                                                          createPricingCondition(this, (IPricingStep) step);
        addCondition(condition);
      }
      else {
        if (isTracing()) {
          TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
          tracerStep.setText(116, new String[0]);
        }
      }
    }
    else {
      // Only access when condition type usage matches with that
      // of the document
      boolean performAccess;    
      if (conditionType.getUsage().equals(_pricingDocument.getUsage())) {
        performAccess = true;
      }
      else {
        // In this case it has to be decided by the pricing document whether
        // the access should be performed anyway or not.
        performAccess = _pricingDocument.performAccessForDeviatingConditionTypeUsage();
      }
      if (performAccess) {
        conditionRecordFound = super.determineConditionsForRequiredStep(step);
      }
      else {
        if (isTracing()) {
          TracerStep tracerStep = (TracerStep) conditionFindingTracer.getCurrentTracerStep();
          tracerStep.setText(126, 
            new String[]{conditionType.getUsage(),
                         conditionType.getName(),
                         _pricingDocument.getUsage()});
        }
      }
    }
    return conditionRecordFound;
  }

  /**
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#removeCondition
   */
  @Override
  protected boolean removeCondition(ICondition condition) {
    boolean removeCondition = super.removeCondition(condition);
    if (removeCondition) {
      removeCondition = false;
      IPricingCondition pricingCondition = (IPricingCondition) condition;
      // A condition whose rate is fixed by the fixation group is always kept, whatever the
      // superclass decided.
      if (readFixationGroupItemFixRate(pricingCondition.getConditionTypeName()) != ' ') {
        // Condition is fixed by the fixation group => do not remove it
        return removeCondition;
      }
      if (pricingCondition.getConditionTypeName() != null) {
        if ( 
            pricingCondition.getOrigin() == 'A' &&
            (pricingCondition.getManualEntryFlag() != ' ' &&
             pricingCondition.getManualEntryFlag() != 'C' ||
             !pricingCondition.isManuallyChanged()) ||
            pricingCondition.isVariantCondition() &&
              (!pricingCondition.isManuallyChanged() ||
               pricingCondition.getVariantConditionKey() != null &&
               !_variantConditions.getVarcondsHashTab().containsKey(
                                    pricingCondition.getVariantConditionKey()))) {
          removeCondition = true;
        } 
      } 
      else {
        // A subtotal line is removed only when its step requirement fails.
        removeCondition = !super.isStepRequired(condition.getStep());
      }
    }
    return removeCondition;
  }

  /**
   * Removes the old conditions, but keeps the header conditions and the
   * conditions fixed by the fixation group.
   */
  @Override
  protected void removeOldConditions() {
    if (conditions == null) 
      return;

    Vector headerConditions = new Vector();
    Iterator iterator = conditions.iterator();
    while (iterator.hasNext()) {
      PricingCondition condition = (PricingCondition) iterator.next();
      if(condition.getHeaderCondition() != null)
        headerConditions.addElement(condition);
      // An origin B condition is not removed from the set. Instead, this item is detached from its
      // main conditions to copy.
      if (condition.getOrigin() == 'B') {
        removeFromMainConditionToCopy();
      }
      else {
        if(condition.getFixationGroupFixRate() == ' ')
          iterator.remove();
      }
    }
    iterator = _pricingConditionsToCopy.iterator();
    while (iterator.hasNext()){
      ((MainConditionToCopy) iterator.next()).delete();
    }
    _pricingConditionsToCopy.clear();
    _pricingConditionsForCumulation.clear();
    Enumeration headerEnum = headerConditions.elements();
    // Header conditions are added back after the removal pass.
    while(headerEnum.hasMoreElements()) {
      conditions.add(headerEnum.nextElement());
    }
  }

  /**
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#isConditionFindingRequiredForStep
   */
  @Override
  protected boolean isConditionFindingRequiredForStep(IStep step) {
    boolean performNewConditionFinding = 
      super.isConditionFindingRequiredForStep(step);
    if (!performNewConditionFinding) {
      String dataSource = ((IPricingConditionType) step.getConditionType()).getDataSource();
      if (dataSource != null && !dataSource.equals("") && !dataSource.equals("A")) {
        // Always do condition finding for external conditions
        performNewConditionFinding = true;
      }
    }
    return performNewConditionFinding;
  }

  /**
   * Enriches the tracer texts by the rate, currency, pricing unit and unit
   * of the usage data.
   * 
   * @param applicationAndUsageData A given table of application and usage 
   *          table data
   * @return the usage data as text string
   */
  @Override
  protected String enrichTraceByUsageData(Map applicationAndUsageData) {
    return applicationAndUsageData == null ? null : 
                    applicationAndUsageData.get("KBETR")   +" "+
                    applicationAndUsageData.get("KONWA")   +" / "+
                    applicationAndUsageData.get("KPEIN")   +" "+
                    applicationAndUsageData.get("KMEIN");
  }
  
  /**
   * May be called by a user exit to indicate that the recalculation 
   * should start at a dedicated condition. The earliest condition is kept.
   * 
   * @param prCondition The condition which influences the recalculation.
   */
  protected void setFirstPricingConditionToCalculate(IPricingCondition prCondition) {
    if (firstPricingConditionToCalculate == null) {
      firstPricingConditionToCalculate = prCondition;
    }
    else {
      // The earliest condition by step and then counter is kept.
      int currentStepNumber = firstPricingConditionToCalculate.getStepNumber();
      int newStepNumber = prCondition.getStepNumber();
      int currentCondCounter = firstPricingConditionToCalculate.getCounter();
      int newCondCounter = prCondition.getCounter();
      if (newStepNumber < currentStepNumber ||
          (newStepNumber == currentStepNumber
           && newCondCounter < currentCondCounter)) {
        firstPricingConditionToCalculate = prCondition;
      }
    }
  }
  
  /**
   * Returns the application field name of the attribute for the formula
   * currently processed.
   */
  @Override
  protected String getApplicationFieldName(String attributeName) {
    IUserExitFormula processedFormula = _pricingDocument.getFormula();
    String applicationField;
    // Without a formula currently being processed, the attribute name itself is used as the field
    // name.
    if (processedFormula != null)
      applicationField = processedFormula.getApplicationFieldName(attributeName);
    else
      applicationField = attributeName;
    return applicationField;
  }

  /** 
   * @see com.sap.spe.condmgnt.finding.bo.ConditionFindingManager#setFormula
   */
  @Override
  public void setFormula(IUserExitFormula formula) {
    super.setFormula(formula);
    _pricingDocument.setFormula(formula);
  }

  /**
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
