/*
 * Keeps the pricing items of one document, keyed by item id, together with the document's header
 * conditions, and runs the document-wide steps that single items cannot do alone. Item pricing is
 * started through pricing, addItems or calculate. Unless the always-group-processing flag is off,
 * each of these ends in pricingComplete. That method pushes header and copied conditions into the
 * items, accumulates group conditions across items in two keyed sets, and feeds the resulting
 * rates back into each item's recalculation and exclusion. The shared flag
 * _pricingOnDocumentLevelIsProcessed makes pricingComplete return at once while a batch of item
 * changes runs, so the group step runs once at the end. Read-side methods sum item conditions into
 * displayable and printable sum conditions and into totals weighted by item multiplicity. Currency
 * changes convert every condition value and reprice, and conditions of registered source items are
 * read lazily and handed out once each.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.base.util.event.StatusListener;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.condmgnt.finding.bo.ConditionComparator;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.impl.PricingConditionType;
import com.sap.spe.pricing.customizing.impl.PricingProcedure;
import com.sap.spe.pricing.customizing.impl.PricingStep;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IDocumentBase;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingDocumentObserver;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IGroupKeyFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingDocumentInitFormula;
import com.sap.spe.pricing.transactiondata.userexit.IPricingDocumentUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IScaleBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IValueFormula;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingDocumentSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPString;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.TaskMonitor;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Implemenation of the pricing document
 */
public class PricingDocument
  implements	IPricingDocument, IPricingDocumentUserExit, IPricingDocumentSAPExit, Serializable
{
      
    /**
     * Request and component names passed to the task monitor in pricingComplete: component 0 spans
     * the whole first run, and component 1 spans the nested second run inside it.
     */
    private static final String JARM_REQUEST_NAME = "AP:PRC:GroupProcessing";
    private static final String JARM_COMPONENT_PRICING_COMPLETE = "AP:PRC:Pricing Complete";
    private static final String JARM_COMPONENT_SECOND_PRICING_COMPLETE = "AP:PRC:Second Pricing Complete";
     
    private final static Location LOCATION = Location.getLocation(PricingDocument.class);
  
    /**
     * Base document the settings are copied from in the constructor; edit mode, partial
     * processing, simulation and some other values are still read from it on each call, so those
     * follow later changes of the base document.
     */
    private IDocumentBase document;
  
    /**
     * Set only by setRoundingDifferenceBound as 10 to the power of (5 minus the document
     * currency's decimals); read through getRoundingDifferenceBound by package code.
     */
    private BigDecimal roundingDifferenceBound;
  
    /**
     * Item id to PricingItem; a HashMap, so iteration order is undefined and every method that
     * needs a stable order builds a sorted view through getItemsSortedByExternalId or
     * getItemsTreeSorted.
     */
    private Map items;
  
    private boolean _performTrace;
    /**
     * While true, pricingComplete returns before doing anything; batch methods raise it around
     * their loops so that item-level triggers do not start group processing, then lower it and run
     * pricingComplete once.
     */
    private boolean _pricingOnDocumentLevelIsProcessed;

    private boolean _onlySpecifiedUsage = false;
    /**
     * When true, pricing, addItems, removeItem, removeItems and calculate all finish with
     * pricingComplete; when false the caller has to call pricingComplete itself.
     */
    private boolean _alwaysPerformGroupConditionProcessing = true;
  
    /**
     * Compared with a step's authority level in isAuthorizedForDisplay and isAuthorizedForEdit;
     * with the default 0, only steps whose level is 0 or lower pass.
     */
    private int _authorityForDisplay = 0;
    private int _authorityForEdit = 0;
  
    private boolean _keepZeroPricesActive = false;
    /**
     * True only for the duration of loadFromExternal and reported by isLoadingFromDatabase.
     */
    private boolean loadFromDatabase = false;

    private String _usage;
    private String _application;
  
    private String _id;
  
    private PricingProcedure _pricingProcedure;
  
    /**
     * Gates the group-condition half of pricingComplete; raised by setPricingCompleteRequired, by
     * adding or deleting a header condition and by updatePricingItem for a group condition, and
     * lowered as soon as that half starts.
     */
    private boolean m_pricingCompleteRequired = false;
  
    /**
     * Records whether the run in progress is the repeated pass, read by user exits through
     * getSecondPricingComplete.
     */
    private boolean _secondPricingComplete;
    /**
     * Raised during the first pass when any accumulated group condition has calculation type 'B',
     * which makes the first pass call itself once more with secondPricingComplete true.
     */
    private boolean _doSecondPricingComplete;
  
    private ICurrencyUnit _documentCurrencyUnit;
    private ICurrencyUnit _localCurrencyUnit;
  
    /**
     * Listener and observer lists are Vectors; add methods skip an element the list already
     * contains, so each listener is notified once per event.
     */
    private List _statusListeners = new Vector();
    private List _observers = new Vector();
  
    /**
     * Filled once from the pricing procedure in the constructor; getMandatoryConditions hands out
     * a new HashMap so callers cannot change this one.
     */
    private Map m_mandatoryConditions;
  
    /**
     * Header conditions in HeaderConditionComparator order; both findHeaderCondition methods start
     * at a tailSet built from a step number and counter and the three-argument one stops when the
     * step changes, so they depend on that ordering putting equal step numbers together.
     */
    private SortedSet m_headerConditions;
    
    //Condition value of conditions which belong to the same SumUpCounter
    private List m_sumConditions;
    /**
     * Sum-up counter (an Integer starting at 1) to the Vector of item conditions merged into the
     * sum condition with that counter; rebuilt by sumUpConditionsFromItems and read by
     * deletePricingCondition and deleteSumCondition.
     */
    private Map m_pricingConditionsOfSumCounter;
    /**
     * Group conditions with their full key, built freshly in each group phase of pricingComplete;
     * the constructor's empty set only matters for getGroupConditionsI before the first group
     * phase.
     */
    private SortedSet m_groupConditionsI; 
    /**
     * Copies of group conditions with their key fields cleared, so conditions that differ only in
     * those fields share one scale base total; null until the first group phase.
     */
    private SortedSet m_groupConditionsII;     
    /**
     * Item group conditions that are not value dependent; their group conditions are calculated
     * once and the items are recalculated afterwards, one pass per item.
     */
    private SortedSet/*PricingCondition*/ m_pricingConditionPointersI;
    /**
     * Value-dependent item group conditions (see isValueDependentPricingcondition); each one
     * triggers its own group calculation and item recalculation in comparator order.
     */
    private SortedSet/*PricingCondition*/ m_pricingConditionPointersII;  
    
    private int m_roundingUnit; 
    private boolean m_takeZeroValuesIntoAccountForExclusion = false;
    private boolean m_tryDirectCurrencyConversion = true;
    private boolean m_takeCurrencyConversionFlagIntoAccount = true; 
    
    /**
     * Created once in the constructor with the zero-value flag and the exclusion procedure of the
     * pricing procedure in force at that time.
     */
    private ExclusionProcessor exclusionProcessor;

    /**
     * Named objects shared between user exits; setObjectForUserExits with a null object removes
     * the entry.
     */
    private Map m_containerForFormulas;
  
    /**
     * Largest condition value with the given database length, for example 10^13 - 1 for a length
     * of 15 and a currency with 2 decimals; recomputed when the document currency changes.
     */
    private BigDecimal m_maxDBConditionValue;

    /**
     * Parallel lists: index i of _sourceDocumentIds and _sourceItemIds form one registered source
     * pair, and both are guarded by synchronizing on _sourceDocumentIds.
     */
    private List _sourceDocumentIds = new ArrayList();
    private List _sourceItemIds = new ArrayList();
    /**
     * Cache of conditions read for other documents; null until the first getSourcePricingConditons
     * call, and set to null again when the last registered source item has been served.
     */
    private SortedSet _sourcePricingConditions = null;
  
    /**
     * Zero value in the document currency, rebuilt whenever the document currency changes.
     */
    private ICurrencyValue m_ZeroRate = null;

    /**
     * Only stored and returned here; the default is 'N'.
     */
    private char processMode = 'N';
    /**
     * Raised by addHeaderCondition and lowered by calculate and by the public pricingComplete, so
     * it is true while the new header condition is pushed into the items.
     */
    private boolean creationModeForConditions;
  
    /**
     * When true, updatePricingItem calculates at once; when false, changed items wait in
     * pricingItemsToBeCalcuated until calculate is called.
     */
    private boolean alwaysPerformingCalculation = true;
    
    /**
     * Last user exit formula started; the constructor and pricingComplete set it before running an
     * exit, and pricingComplete logs exceptions through it.
     */
    private IUserExitFormula formula;
    
    /**
     * Queue for calculate; a TreeSet with PricingItemComparator, so an item queued twice is kept
     * once and items are calculated in comparator order.
     */
    private Set pricingItemsToBeCalcuated = new TreeSet(new PricingItemComparator());
  
    /**
     * The order of the steps matters: the pricing procedure must be set before the exclusion
     * containers and mandatory conditions are built, and the init exit runs before
     * m_maxDBConditionValue and m_ZeroRate are set, so during init getMaximumDBConditionValue and
     * getZeroRate return null.
     */
    public PricingDocument(IDocumentBase doc) {
        document = doc;

        _id = document.getId();
        _usage = document.getUsage();
        _onlySpecifiedUsage = document.isOnlySpecifiedUsage();
        _application = document.getApplication();
        m_roundingUnit = document.getUnitToBeRoundedTo();
        _localCurrencyUnit = document.getLocalCurrency();
        _documentCurrencyUnit = document.getDocumentCurrency();
        _keepZeroPricesActive = document.isKeepingZeroPricesActive();

        // Reads the decimals from the base document's currency.
        setRoundingDifferenceBound();

        _pricingProcedure = ((PricingProcedure) doc.getPricingProcedure());
        // Needs _pricingProcedure, which is assigned on the line above.
        buildExclusionConainers();
        
        items = new HashMap();
        m_sumConditions = new ArrayList();
        m_pricingConditionsOfSumCounter = new Hashtable();

        m_headerConditions = new TreeSet(new HeaderConditionComparator());

        m_groupConditionsI = new TreeSet(new GroupConditionComparator());
      
        m_mandatoryConditions = _pricingProcedure.determineMandatoryConditions();
      
        _performTrace = false;
      
        m_containerForFormulas = new HashMap();

        // Formula 0 of type "DOI" is the document init exit; when the container reports it
        // missing, a warning is logged and construction goes on.
        try {
            IUserExitFormulaContainer formulas = 
              ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(_usage).getUserExitFormulas(_application, "DOI");
	        formula = formulas.getFormula(0);
	    
			    // A null formula means no init exit is configured, and nothing is run.
			    if( formula != null) {
	              IPricingDocumentInitFormula initFormula = (IPricingDocumentInitFormula) formula.getFormula();
      	            IMonitor monitor = formula.startJARM();
              // Any exception from the exit is logged through the formula, and endJARM runs in
              // finally so the monitor started above is always closed.
              try {
                  initFormula.init(this);
              } catch( Exception ex ) {
                  formula.logException(Configuration.CATEGORY, LOCATION, ex);
              } finally {
              	formula.endJARM(monitor);
              }

            }
        } catch (FormulaIsMissingException ex) {
          Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        }

        // movePointRight turns 1 into 10^(length - decimals), and subtracting 1 gives the largest
        // value of that many digits; for a length of 15 and 2 decimals this is 9999999999999.
        m_maxDBConditionValue = PricingConstants.ONE.movePointRight(PricingConstants.DB_LENGTH_CONDITIONVALUE-_documentCurrencyUnit.getNumberOfDecimals()).subtract(PricingConstants.ONE);
        
        m_ZeroRate = getConversionEngine().getCurrencyValue(PricingConstants.ZERO, _documentCurrencyUnit);
    }
  
    public char getProcessMode() {
        return processMode;
    }
  
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setProcessMode(char)
     */
    public void setProcessMode(char processMode) {
        this.processMode = processMode;
    }
  
    /**
     * Set the flag pricing complete required
     */
    public void setPricingCompleteRequired() {
        m_pricingCompleteRequired = true;
    }
  
    /**
     * Tells whether pricing complete is required.
     */
    public boolean isPricingCompleteRequired() {
        return m_pricingCompleteRequired;
    }
  
    private void buildExclusionConainers() {
        exclusionProcessor = new ExclusionProcessor();
        exclusionProcessor.setZeroValuesForExclusionFlag(m_takeZeroValuesIntoAccountForExclusion);
        exclusionProcessor.setExclusionProcedure(_pricingProcedure.getExclusionProcedure());
    }
  
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#pricing()
     * Carry out the pricing for all items
     */
    public void pricing() {
        _pricingOnDocumentLevelIsProcessed = true;
      
        IItemBase[] itemBaseArray = document.getItemBases();
      
        for (int i = 0; i < itemBaseArray.length; ++i){
            IPricingItem prItem = findItem(itemBaseArray[i].getId());
            if (prItem != null){
                prItem.pricing(false); 
            }
        }
        
        _pricingOnDocumentLevelIsProcessed = false;
      
        if (isAlwaysPerformingGroupConditionProcessing())
            pricingComplete();
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#pricing(com.sap.spe.pricing.transactiondata.IPricingItem[])
     * Carry out the pricing for the given array of items
     */
    public void pricing(IPricingItem[] pricingItems) {
        _pricingOnDocumentLevelIsProcessed = true;
      
        for (int i = 0; i < pricingItems.length; ++i){
            if (pricingItems[i] != null){
                pricingItems[i].pricing(false); 
            }
        }
              
        _pricingOnDocumentLevelIsProcessed = false;
      
        if (isAlwaysPerformingGroupConditionProcessing())
            pricingComplete();
    }
  
    /**
     * Read from the base document on every call, so a changed edit mode takes effect at once.
     */
    char getEditMode() {
        return document.getEditMode();
    }
  
    public boolean isPartialProcessing() {
        return document.isPartialProcessing();
    }
  
    /**
     * Adapts the header conditions to the unchangeable items: the pricing conditions
     * of unchangeable items are removed from the header conditions and the matching
     * pricing conditions of changeable items are assigned to them.
     */
    void modifyHeaderConditionsDueToUnchangeableItems(){
        // Nothing to adapt without header conditions, in edit mode 'B' or during partial
        // processing.
        if ((m_headerConditions.size() == 0) || (getEditMode() == 'B') || isPartialProcessing())
            return;
      
        List pricingConditionsToBeRemoved = new ArrayList();
        // For each header condition, conditions of unchangeable items are detached and matching
        // conditions of changeable items with origin 'G' are attached; the header rate is then
        // corrected by the net converted value that moved. Example: rate 100, detached 'B' group
        // values sum 30, attached sum 20, new rate 100 - (30 - 20) = 90.
        Iterator headerConditionIterator = m_headerConditions.iterator();
        while (headerConditionIterator.hasNext()){
            HeaderCondition headerCondition = ((HeaderCondition)headerConditionIterator.next());
            Enumeration pricingConditions = headerCondition.enumeratePricingConditions();
            BigDecimal finalHeaderConditionRate = PricingConstants.ZERO;
            boolean modifyHeaderConditionRate = false;
            // The list is reused per header condition, so it must be emptied before each
            // enumeration.
            pricingConditionsToBeRemoved.clear();
            while (pricingConditions.hasMoreElements()){
                PricingCondition prCondition = (PricingCondition)pricingConditions.nextElement();
                PricingItem pricingItem = prCondition.getPricingItem();
                // Conditions of unchangeable items leave the header condition whatever their
                // calculation type; only 'B' group conditions also move value into the rate
                // correction.
                if (pricingItem.isUnchangeable()){
                    if (prCondition.getCalculationType() == 'B' && prCondition.isGroupCondition()){
                        // The condition stops being a group condition and gets its own rate: its
                        // value converted with the item's exchange rate date and type.
                        prCondition.setGroupConditionIndicator(false);
                        try {
                            // Converts the condition value with the local currency and the rate's
                            // currency unit, using the item's exchange rate date and type.
                            IPricingCurrencyConversionResult result = PricingConverter.convertTo(
                              prCondition.getConditionTypeName(), getTryDirectCurrencyConversionFlag(), pricingItem.getExchangeRateDate(), 
                              prCondition.getConditionValue(), getLocalCurrencyUnit(), (ICurrencyUnit)prCondition.getConditionRate().getUnit(), pricingItem.getExchangeRateType());
                            prCondition.setConditionRate(result.getValue().getValue(), (ICurrencyUnit)result.getValue().getUnit());
                            finalHeaderConditionRate = finalHeaderConditionRate.add(result.getValue().getValue());
                            modifyHeaderConditionRate = true;
                        }
                        catch (Exception e){
                            // A failed conversion is reported through handleT100Error, and the
                            // condition is still detached below.
                            prCondition.handleT100Error(e.getMessage(), this, "PricingDocument.modifyHeaderConditionsDueToUnchangeableItems");
                        }
                    }
                    // Collected rather than removed here, because the removal must not happen
                    // while the enumeration of this header condition is still running.
                    pricingConditionsToBeRemoved.add(prCondition);
                    prCondition.setOrigin('G');
                    // Calculation type 'B' gets control 'E', every other type gets 'D'.
                    if (prCondition.getCalculationType() == 'B')
                        prCondition.setConditionControl('E');
                    else
                        prCondition.setConditionControl('D');
                }
            }
            Iterator iter = pricingConditionsToBeRemoved.iterator();
            while (iter.hasNext()){
                headerCondition.removePricingCondition((PricingCondition)iter.next());
            }
            // Only changeable items whose condition at the header's step, type and rate unit has
            // origin 'G' are attached.
            Iterator itemIterator = items.values().iterator();
            while (itemIterator.hasNext()){
                PricingItem pricingItem = (PricingItem)itemIterator.next();
                if (!pricingItem.isUnchangeable()){
                    PricingCondition prCondition = pricingItem.findPricingCondition(headerCondition.getStepNumber(), headerCondition.getConditionTypeName(), headerCondition.getConditionRateUnitName());
                    if (prCondition != null && prCondition.getOrigin() == 'G'){
                        // The condition's converted value is subtracted, offsetting the detached
                        // values added above.
                        if (headerCondition.getCalculationType() == 'B' && headerCondition.isGroupCondition()){
                            try {
                                IPricingCurrencyConversionResult result = PricingConverter.convertTo(
                                  prCondition.getConditionTypeName(), getTryDirectCurrencyConversionFlag(), pricingItem.getExchangeRateDate(), 
                                  prCondition.getConditionValue(), getLocalCurrencyUnit(), (ICurrencyUnit)prCondition.getConditionRate().getUnit(), pricingItem.getExchangeRateType());
                                finalHeaderConditionRate = finalHeaderConditionRate.subtract(result.getValue().getValue());
                                modifyHeaderConditionRate = true;
                            }
                            catch (Exception e){
                                prCondition.handleT100Error(e.getMessage(), this, "PricingDocument.modifyHeaderConditionsDueToUnchangeableItems");
                            }
                        }
                        // The attached condition takes over the header's group flag and gets
                        // origin 'D' and control 'C'.
                        prCondition.setGroupConditionIndicator(headerCondition.isGroupCondition());
                        prCondition.setHeaderCondition(headerCondition);
                        prCondition.setOrigin('D');
                        prCondition.setConditionControl('C');
                        headerCondition.addPricingCondition(prCondition);
                    }
                }
            }
            try {
                // The rate is only changed when at least one 'B' group value was converted,
                // whether detached or attached.
                if (modifyHeaderConditionRate){							
                    // The running total holds detached values minus attached ones, and that net
                    // amount is taken off the current header rate.
                    finalHeaderConditionRate = headerCondition.getConditionRate().getValue().subtract(finalHeaderConditionRate);
                    // The pricing unit is passed through unchanged; both value and name are null
                    // when the header condition has none.
                    BigDecimal prUnitValue = headerCondition.getPricingUnit() == null ? null : headerCondition.getPricingUnit().getValue();
                    String prUnitName = headerCondition.getPricingUnit() == null ? null : headerCondition.getPricingUnit().getUnitName();
                    try {
                        headerCondition.changeConditionRate(finalHeaderConditionRate, headerCondition.getConditionRate().getUnitName(), prUnitValue, prUnitName);
                    } catch (ManualChangeNotAllowedException e) {
                        // A refused manual change is logged with message 132 and the loop carries
                        // on with the next header condition.
                        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 132, "Call of changeConditionRate() failed.", new Object[] {}, e);
                    }
                }
            }
            catch (Exception e){
                // Any other failure while changing the rate is logged, and processing goes on with
                // the next header condition.
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 0, "", new Object[] {}, e);
            }
        }
    }
  
    /**
     * Adapt the conditions of the document depending on the changeabiltiy of its items.
     */
    public void adaptConditionsDueToUnchangeableItems(){ 
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem pricingItem = (PricingItem)itemIterator.next();
            Iterator iterator = pricingItem.getConditions().iterator();
            while (iterator.hasNext()){
                PricingCondition pricingCondition = (PricingCondition)iterator.next();
                pricingItem.modifyConditionsDueToUnchangeableItems(pricingCondition, false);
            }
        }
        modifyHeaderConditionsDueToUnchangeableItems();
    }
  
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#pricingComplete()
     * Carry out the complete pricing procedure
     */
    public void pricingComplete(){
        _doSecondPricingComplete = false;
        creationModeForConditions = false;
        pricingComplete(false); 
    }

    /**
     * Performs the group condition processing on document level. With the parameter
     * set to true, the processing is repeated for percentage group conditions.
     */
    private void pricingComplete(boolean secondPricingComplete){
      
        if (LOCATION.bePath())
            LOCATION.logT(200, "pricingComplete(boolean)", "pricing document " + getId());
      
        // Holds the start time only when debug logging is on; it becomes the elapsed milliseconds
        // in the log at the end.
        long diff = 0;
        if (LOCATION.beDebug())
            diff = System.currentTimeMillis();
      
        // Set before the early return, so getSecondPricingComplete reflects the latest call even
        // when nothing is processed.
        _secondPricingComplete = secondPricingComplete;
      
        // Returns before the monitor is started, so there is nothing to end on these paths.
        if ((getEditMode() == 'B')||(isPartialProcessing())||(items.size() == 0) || _pricingOnDocumentLevelIsProcessed)
            return;	
      
        IMonitor monitor = null;
        // Only the first pass opens the request monitor; the nested second pass runs inside the
        // first pass's component 1.
        if (!secondPricingComplete) {
            String user = RuntimeInformation.getInstance().getUserInfo().getUsername();
            monitor = TaskMonitor.getRequestMonitor(user, JARM_REQUEST_NAME);
            monitor.startComponent(0, JARM_COMPONENT_PRICING_COMPLETE);
        }      
      
        String CONTEXT_PRICING_COMPLETE = "PricingDocument.pricingComplete";
        // Clears earlier status messages of this context before new warnings are raised below.
        clearStatusMessage(new ClearAllStatusEvent(this, CONTEXT_PRICING_COMPLETE));
      
        // Tree order puts each item before its sub items, which is needed because copying
        // conditions from an item records a start step for its sub items that is read when the
        // loop reaches them.
        List itemsSortedByHierarchy = getItemsTreeSorted();

        // Sub item id to the step number returned by addPricingConditionsToCopy; a later parent
        // overwrites an earlier entry.
        Map itemStepNo = new HashMap(); //step number returned when copying conditions to a sub item

        Iterator itemIterator = itemsSortedByHierarchy.iterator();
        while (itemIterator.hasNext()){
            PricingItem item = ((PricingItem)itemIterator.next());
            if (!item.isUnchangeable()){
                // 100000000 means nothing changed; any real step number lowers it, and only values
                // up to 99999999 lead to a recalculation below.
                int smallestStepNo = itemStepNo.containsKey(item.getId()) ? ((Integer)itemStepNo.get(item.getId())).intValue() : 100000000;
        
                if (!secondPricingComplete){
                    Iterator headerCondIterator = m_headerConditions.iterator();
                    while (headerCondIterator.hasNext()){
                        HeaderCondition headerCond = (HeaderCondition)headerCondIterator.next();
                        // addHeaderCondition returns the condition it added, or null; the smallest
                        // added step number becomes the start of the recalculation.
                        IPricingCondition addedCondition = item.addHeaderCondition(headerCond, null);
                        // restart with the first newly added header condition
                        if( addedCondition != null && addedCondition.getStepNumber() < smallestStepNo) {
                            smallestStepNo = addedCondition.getStepNumber();
                        }
                    }

                    // Conditions to copy go to all sub items found recursively, not only the
                    // direct ones.
                    if (item.conditionsToCopyExist() && item.subItemsExist()){
                        ArrayList subItems = item.getSubPricingItemsRecursive();
            
                        Iterator subPricingItems = subItems.iterator();
                        SortedSet conditionsToCopy = item.getConditionsToCopy();
                        while (subPricingItems.hasNext()){
                            PricingItem prSubItem = (PricingItem)subPricingItems.next();
                            itemStepNo.put(prSubItem.getId(), new Integer(prSubItem.addPricingConditionsToCopy(conditionsToCopy)));
                        }
                    }       
                }

                // A pending item recalculation or the second pass forces a recalculation from step
                // 0.
                if (item.getCalculationDuringPricingCompleteRequired() || secondPricingComplete)
                    smallestStepNo = 0;
				
                if (smallestStepNo <= 99999999){
                    // Mode 'A' is used for the item pass; initializeConditions may lower the start
                    // step further, and calculate returns the step from which exclusion must
                    // start.
                    char calculationMode = 'A';
                    int stepNo = item.initializeConditions(calculationMode, false);
                    if (stepNo < smallestStepNo)
                        smallestStepNo = stepNo;
                    smallestStepNo = item.calculate(smallestStepNo, calculationMode);
                    item.exclusion(smallestStepNo, calculationMode);                
                    // The pending flag is cleared once the item is recalculated, so the item is
                    // not recalculated again on the next call unless a group rate changes.
                    item.setCalculationDuringPricingCompleteRequired(false);
                    item.checkMandatoryConditions();
                }
            }
        }
		
        // The group half runs in the second pass or when a change has asked for it; the flag is
        // lowered at once, so changes made by the exits below ask for a new run.
        if (secondPricingComplete || m_pricingCompleteRequired){
            m_pricingCompleteRequired = false;

            // All four sets are rebuilt from scratch, so group conditions of earlier runs never
            // carry over.
            m_groupConditionsI = new TreeSet(new GroupConditionComparator());
            m_groupConditionsII = new TreeSet(new GroupConditionComparator());
        
            m_pricingConditionPointersI = new TreeSet(new PricingConditionPointerComparator());
            m_pricingConditionPointersII = new TreeSet(new PricingConditionPointerComparator());
         
            // Sorted by PricingItemComparator so the accumulation order, and with it which item
            // starts each group condition, is stable between runs.
            SortedSet itemsSortedByExternalId = getItemsSortedByExternalId();

            itemIterator = itemsSortedByExternalId.iterator();
            while (itemIterator.hasNext()){
                PricingItem item = (PricingItem)itemIterator.next();

                // Statistical items do not take part; among the others, only group conditions
                // whose inactive flag is not K, M, X or Z are accumulated.
                if (!item.isStatistical()){
                    Iterator iterator = item.getConditions().iterator();
                    while (iterator.hasNext()){
                        PricingCondition prCondition = (PricingCondition)iterator.next();
                        char inactiveFlag = prCondition.getInactive(); 
                        if (inactiveFlag != 'K' &&
                            inactiveFlag != 'M' &&
                            inactiveFlag != 'X' &&
                            inactiveFlag != 'Z' &&
                            prCondition.isGroupCondition() ){

                            // Stays null when the scale base indicator is empty, which later means
                            // the scale base is not accumulated at all.
                            IDimensionalUnit scaleBaseUnit = null;	

                            IPricingConditionType condType = prCondition.getPricingConditionType();
                            if (!prCondition.getScaleBaseIndicator().equals("")){
                                // Indicator "B" takes the currency unit of the condition scale;
                                // any other indicator takes its physical unit.
                                if (prCondition.getScaleBaseIndicator().equals("B")){
                                    scaleBaseUnit = (ICurrencyUnit)prCondition.getConditionScale().getUnit();
                                }
                                else{
                                    scaleBaseUnit = (IPhysicalUnit)prCondition.getConditionScale().getUnit();
                                    // With a group key formula, the condition type's own scale
                                    // base unit replaces the one of the item condition.
                                    if ((condType != null) && (condType.getScaleBaseUnit() != null) && (condType.getGroupConditionKeyFormulaNumber() != 0)){
                                        scaleBaseUnit = condType.getScaleBaseUnit();
                                    }
                                }
                            }
                            //(new) key may be overwritten by user exit 
                            GroupCondition grCondition = new GroupCondition(this, scaleBaseUnit, prCondition);
                            // Group control is set to 'A' when the item condition's control is
                            // listed in "FGH"; for controls listed in "AFGH" the key rate is zero,
                            // otherwise it is the item condition's rate.
                            if (SAPString.contains("FGH", prCondition.getConditionControl()))
                                grCondition.setConditionControl('A');
                            if (SAPString.contains("AFGH", prCondition.getConditionControl()))
                                grCondition.setGroupConditionKeyRateValue(PricingConstants.ZERO);
                            else
                                grCondition.setGroupConditionKeyRateValue(prCondition.getConditionRate().getValue());
                            // A non-zero number selects a "GRP" user exit whose result becomes the
                            // group condition's variable key.
                            int groupNo = condType.getGroupConditionKeyFormulaNumber();
                            if (groupNo != 0) {
                                try {
                                    IUserExitFormulaContainer formulas = ConditionCustomizingEngineFactory.getFactory().
                                        getCustomizingEngine(_usage).getUserExitFormulas(_application, "GRP");      
                                    IUserExitFormula formulaToBeProcessed = formulas.getFormula(groupNo);
                                    IGroupKeyFormula groupKeyFormula = (IGroupKeyFormula) formulaToBeProcessed.getFormula();
                                    // Set before the exit runs so that exceptions inside it are
                                    // logged through this formula.
                                    setFormula(formulaToBeProcessed);
                                    IMonitor userexitMonitor = formulaToBeProcessed.startJARM();
                                    try {
                                        grCondition.setVarKey( groupKeyFormula.setGroupKey(this,item,prCondition,grCondition));
                                    } catch (Exception ex) {
                                        // An exception from the exit is logged and the variable
                                        // key keeps the value the GroupCondition constructor gave
                                        // it.
                                        formula.logException(Configuration.CATEGORY, LOCATION, ex);
                                    } finally {
                                        formulaToBeProcessed.endJARM(userexitMonitor);
                                    }
                                } catch (FormulaIsMissingException ex) {
                                  Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
                                }
                            }

                            // With a variable key, key fields are cleared unless the calculation
                            // type is 'B' or a rounding difference is calculated.
                            if( ! grCondition.getVarKey().equals("") && grCondition.getCalculationType() != 'B' && ! grCondition.isRoundingDifferenceCalculation())
                                grCondition.clearKeyFields();

                            // Conditions without a scale contribute zero.
                            BigDecimal scaleBaseValue = null;

                            if (prCondition.getConditionScale() != null)
                                scaleBaseValue = prCondition.getConditionScale().getValue();
                            else
                                scaleBaseValue = PricingConstants.ZERO;

                            // Scale values are only converted for keyed group conditions with a
                            // scale base unit, and only when the indicator is not listed in "B "
                            // and the item's scale unit differs from the group's.
                            if (scaleBaseUnit != null && !grCondition.getVarKey().equals("")){
                                if (!SAPString.contains("B ",prCondition.getScaleBaseIndicator()) && prCondition.getConditionScale() != null && !grCondition.getConditionScaleUnitName().equals(prCondition.getConditionScale().getUnitName())){
                                    String scaleBaseUnitName = null;
                                    // For indicators C, D, E and F, the item's base quantity,
                                    // gross weight, net weight or volume is taken, but only when
                                    // its unit differs from the group's scale unit; otherwise
                                    // scaleBaseUnitName stays null and no conversion runs.
                                    if (grCondition.getScaleBaseIndicator().equals("C") && !grCondition.getConditionScaleUnitName().equals(item.getBaseQuantity().getUnitName())){
                                        scaleBaseValue = item.getBaseQuantity().getValue();
                                        scaleBaseUnitName = item.getBaseQuantity().getUnitName();
                                    }
                                    else if (grCondition.getScaleBaseIndicator().equals("D") && !grCondition.getConditionScaleUnitName().equals(item.getGrossWeight().getUnitName())){
                                        scaleBaseValue = item.getGrossWeight().getValue();
                                        scaleBaseUnitName = item.getGrossWeight().getUnitName();
                                    }
                                    else if (grCondition.getScaleBaseIndicator().equals("E") && !grCondition.getConditionScaleUnitName().equals(item.getNetWeight().getUnitName())){
                                        scaleBaseValue = item.getNetWeight().getValue();
                                        scaleBaseUnitName = item.getNetWeight().getUnitName();
                                    }
                                    else if (grCondition.getScaleBaseIndicator().equals("F") && !grCondition.getConditionScaleUnitName().equals(item.getVolume().getUnitName())){
                                        scaleBaseValue = item.getVolume().getValue();
                                        scaleBaseUnitName = item.getVolume().getUnitName();
                                    }
                                    if (scaleBaseUnitName != null){
                                        // If the conversion fails, a warning with message 14 is
                                        // sent to the status listeners and scaleBaseValue stays
                                        // the item's value in the item's own unit.
                                        try{
                                            // Indicator C goes through the product's
                                            // base-to-alternative quantity conversion; the others
                                            // use a plain physical unit conversion.
                                            if (grCondition.getScaleBaseIndicator().equals("C")){
                                                IQuantityValue valueIn = getConversionEngine().getQuantityValue(scaleBaseValue, scaleBaseUnitName, item.getProduct());
                                                IPhysicalUnit unitOut = getConversionEngine().getPhysicalUnit(grCondition.getConditionScaleUnitName());
                                                IPhysicalConversionResult res = valueIn.convertBaseToAlternativeQuantity(unitOut);
                                                scaleBaseValue = res.getValue().getValue();
                                            }
                                            else{
                                                IPhysicalValue valueIn = getConversionEngine().getPhysicalValue(scaleBaseValue, scaleBaseUnitName);
                          
                                                IPhysicalUnit unitOut = getConversionEngine().getPhysicalUnit(grCondition.getConditionScaleUnitName());
                          
                                                IPhysicalConversionResult res = valueIn.convertTo(unitOut);
                          
                                                scaleBaseValue = res.getValue().getValue();
                                            }
                                        }
                                        catch (ConversionException e){
                                            // set warning for UI
                                            setStatusMessage(new WarningStatusEvent(item, "PRC_PRI", 14, 
                                                                                    new String[] {item.getProduct().getDescription(), prCondition.getConditionTypeName(),
                                                                                                  grCondition.getConditionScaleUnitName()},
                                                                                    "Material " + item.getProduct().getDescription()
                                                                                    + " condition " + prCondition.getConditionTypeName()
                                                                                    + ": unit of measure " + grCondition.getConditionScaleUnitName()
                                                                                    + " is not allowed.", "PricingDocument.pricingComplete"));
                                        }	
                                    }                      
                                }
                
                                // A "SCL" exit can overwrite the item's scale base; a null result,
                                // a missing formula or an exception keeps the value found so far.
                                if (prCondition.getScaleBaseFormulaNumber() != 0){
                                    BigDecimal scaleBaseValueTemp = null;
                                    try {
                                      IUserExitFormulaContainer formulas = ConditionCustomizingEngineFactory.getFactory().
                                        getCustomizingEngine(_usage).getUserExitFormulas(_application, "SCL");      
                                      IUserExitFormula formulaToBeProcessed = formulas.getFormula(prCondition.getScaleBaseFormulaNumber());
                                      IScaleBaseFormula scaleBaseFormula = (IScaleBaseFormula) formulaToBeProcessed.getFormula();
                                      setFormula(formulaToBeProcessed);
                                      IMonitor userexitMonitor = formulaToBeProcessed.startJARM();
                                      try {
                                          scaleBaseValueTemp = scaleBaseFormula.overwriteScaleBase(item,prCondition,grCondition);
                                      } catch (Exception ex) {
                                          formula.logException(Configuration.CATEGORY, LOCATION, ex);
                                      } finally {
                                          formulaToBeProcessed.endJARM(userexitMonitor);
                                      }
                                    } catch (FormulaIsMissingException ex) {
                                        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
                                    }
                                    if (scaleBaseValueTemp != null)
                                        scaleBaseValue = scaleBaseValueTemp;
                                }
                            }	

                            // The scale base counts once per unit of multiplicity: a value of 5 on
                            // an item with multiplicity 3 adds 15.
                            scaleBaseValue = scaleBaseValue.multiply(prCondition.getPricingItem().getMultiplicity());

                            // Every selected condition goes into set I; set II only gets it for
                            // rounding-difference conditions or keyed conditions of type 'B'.
                            accumulateGroupConditionsI(item, prCondition, grCondition, scaleBaseValue, scaleBaseUnit);
              
                            if (grCondition.isRoundingDifferenceCalculation() || (grCondition.getCalculationType() == 'B' && !grCondition.getVarKey().equals("")) )
                                accumulateGroupConditionsII(item, prCondition, grCondition, scaleBaseValue, scaleBaseUnit);
              
                            // The rounding difference is reset here so that it can be worked out
                            // again from the group values.
                            prCondition.setRoundingDifference(PricingConstants.ZERO);

                            // The split decides which of the two write-back loops below handles
                            // the condition.
                            if (isValueDependentPricingcondition(prCondition))
                                m_pricingConditionPointersII.add(prCondition);
                            else
                                m_pricingConditionPointersI.add(prCondition);									
                        }
                    }
                }
            }

            // A group condition of type 'B' schedules the second pass, and the scale base from its
            // keyless counterpart in set II replaces the keyed one, so keyed group conditions are
            // scaled on the total over all keys.
            Iterator iteratorGroupConditionI = m_groupConditionsI.iterator();
            while (iteratorGroupConditionI.hasNext()){
                GroupCondition groupConditionI = (GroupCondition)iteratorGroupConditionI.next();
                GroupCondition groupConditionII = groupConditionI.getCorrespondingGroupCondition();
                if (groupConditionI.getCalculationType() == 'B')
                    _doSecondPricingComplete = true;
      
                if (groupConditionII != null)
                    groupConditionI.setScaleBaseValue(groupConditionII.getConditionScaleValue());
            }
	
            Iterator iteratorGroupConditionI1 = m_groupConditionsI.iterator();
            while (iteratorGroupConditionI1.hasNext()){
                GroupCondition groupCondition = (GroupCondition)iteratorGroupConditionI1.next();
                // Returns can make the accumulated scale negative; the absolute value is used for
                // the scale lookup.
                if (groupCondition.getConditionScale() != null)
                    groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue().abs());
	
                // A "SCL" exit can overwrite the group scale base with a view of the whole
                // document; a null result keeps the value set above.
                if (groupCondition.getScaleBaseFormulaNumber() != 0){
                    BigDecimal grConditionscaleBaseValueTemp = null;
                    try {
                        IUserExitFormulaContainer formulas = ConditionCustomizingEngineFactory.getFactory().
                            getCustomizingEngine(_usage).getUserExitFormulas(_application, "SCL");      
                        IUserExitFormula formulaToBeProcessed =  formulas.getFormula(groupCondition.getScaleBaseFormulaNumber());
                        IScaleBaseFormula scaleBaseFormula = (IScaleBaseFormula) formulaToBeProcessed.getFormula();
                        setFormula(formulaToBeProcessed);
                        IMonitor userexitMonitor = formulaToBeProcessed.startJARM();
                        try {
                            grConditionscaleBaseValueTemp = scaleBaseFormula.overwriteGroupScaleBase(this,groupCondition);
                        } catch (Exception ex) {
                            formula.logException(Configuration.CATEGORY, LOCATION, ex);
                        } finally {
                            formulaToBeProcessed.endJARM(userexitMonitor);
                        }
                    } catch (FormulaIsMissingException ex) {
                      Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
                    }
                    if (grConditionscaleBaseValueTemp != null)
                        groupCondition.setScaleBaseValue(grConditionscaleBaseValueTemp);
                }
		
                // Value-dependent group conditions are calculated later, one at a time, in the
                // loop over m_pricingConditionPointersII.
                if (!isValueDependentPricingcondition(groupCondition)){
                    groupCondition.calculate();
                }
            }

            // Item to its group condition with the smallest step number, which is where that
            // item's recalculation will start.
            Hashtable fromStepGrpCondContainer = new Hashtable(itemsSortedByExternalId.size());
            //Group condition processing is performed on document level, independent of PricingItem.calculate()
            Iterator iter = m_pricingConditionPointersI.iterator();
            while (iter.hasNext()){
                PricingCondition prCond = (PricingCondition)iter.next();
                PricingItem prItem = prCond.getPricingItem();
                // Rates are only written back for control 'A', changeable items and conditions
                // that were not changed manually; the smallest step is recorded only for those
                // conditions.
                if (prCond.getConditionControl() == 'A' && !prItem.isUnchangeable() && !prCond.isManuallyChanged()){
                    GroupCondition groupCond = prCond.getGroupCondition();
                    // Without a variable key the group rate is copied; with one, the rate is
                    // looked up again from the item condition's scale using the group's scale
                    // base.
                    if (groupCond.getVarKey().equals("")){
                        BigDecimal oldConditionRate = prCond.getConditionRateValue();
                        prCond.setConditionRate(groupCond.getConditionRate().getValue(), (ICurrencyUnit)groupCond.getConditionRate().getUnit());
                        if (oldConditionRate.compareTo(prCond.getConditionRateValue()) != 0)
                            prItem.setCalculationDuringPricingCompleteRequired(true); 
                    }
                    else{
                        BigDecimal scaleBaseValue = groupCond.getConditionScaleValue();
                        // The group scale is converted when the item condition's scale unit
                        // differs from the group's.
                        if (prCond.getConditionScale() != null && !prCond.getConditionScaleUnitName().equals(groupCond.getConditionScaleUnitName())){
                            String scaleBaseUnitName = null; 
                            // Indicators C, D, E and F select the item's quantity, gross weight,
                            // net weight or volume unit as an intermediate unit; any other
                            // indicator leaves the group value unconverted.
                            if (groupCond.getScaleBaseIndicator().equals("C"))
                                scaleBaseUnitName = prItem.getBaseQuantity().getUnitName();
                            else if (groupCond.getScaleBaseIndicator().equals("D"))
                                scaleBaseUnitName = prItem.getGrossWeight().getUnitName();
                            else if (groupCond.getScaleBaseIndicator().equals("E"))
                                scaleBaseUnitName = prItem.getNetWeight().getUnitName();
                            else if (groupCond.getScaleBaseIndicator().equals("F"))
                                scaleBaseUnitName = prItem.getVolume().getUnitName();
                            if (scaleBaseUnitName != null){
                                try{
                                    if (groupCond.getScaleBaseIndicator().equals("C")){
                                        // Two conversions: from the group's scale unit to the
                                        // item's own unit, then from there to the condition's
                                        // scale unit.
                                        if (!groupCond.getConditionScaleUnitName().equals(prCond.getConditionScaleUnitName())){
                                            IQuantityValue valueIn = getConversionEngine().getQuantityValue(groupCond.getConditionScaleValue(), groupCond.getConditionScaleUnitName(), prItem.getProduct());
                                            IPhysicalUnit unitOut =  getConversionEngine().getPhysicalUnit(scaleBaseUnitName);
			  
                                            IPhysicalConversionResult res = valueIn.convertTo(unitOut);
			  
                                            valueIn = getConversionEngine().getQuantityValue(res.getValue().getValue(), res.getValue().getUnitName(), prItem.getProduct());
                                            unitOut =  getConversionEngine().getPhysicalUnit(prCond.getConditionScaleUnitName());
                                            res = valueIn.convertTo(unitOut);
                                            scaleBaseValue = res.getValue().getValue();
                                        }
                                        else
                                            scaleBaseValue = groupCond.getConditionScaleValue();
                                    }
                                    else{
                                        IPhysicalValue valueIn = getConversionEngine().getPhysicalValue(groupCond.getConditionScaleValue(), groupCond.getConditionScaleUnitName());
                                        IPhysicalUnit unitOut =  getConversionEngine().getPhysicalUnit(scaleBaseUnitName);
			  
                                        IPhysicalConversionResult res = valueIn.convertTo(unitOut);
			  
                                        valueIn = getConversionEngine().getPhysicalValue(res.getValue().getValue(), res.getValue().getUnitName());
                                        unitOut =  getConversionEngine().getPhysicalUnit(prCond.getConditionScaleUnitName());
                                        res = valueIn.convertTo(unitOut);
                                        scaleBaseValue = res.getValue().getValue();
                                    }
                                }
                                catch (ConversionMissingDataException e){
                                    // Conversion failures are logged, and scaleBaseValue stays the
                                    // group value in the group's unit.
                                    Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 401, "ConversionMissingDataException.", new Object[] {}, e);
                                }
                                catch (ConversionArithmeticException e){
                                    Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 402, "ConversionArithmeticException.", new Object[] {}, e);
                                }
                                catch (ConversionInconsistentDataException e){
                                    Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 403, "ConversionInconsistentDataException.", new Object[] {}, e);
                                }
                            }
                            // Called whenever the units differ, including when no indicator
                            // matched and no conversion ran.
                            prCond.overwriteScaleBase();
                        }
	
                        prCond.setScaleBaseValue(scaleBaseValue);
                        BigDecimal oldConditionRate = prCond.getConditionRateValue();
                        // The false argument is passed through unchanged; the rate is taken from
                        // the scale for the new scale base.
                        prCond.determineConditionRateFromScale(false);
                        if (oldConditionRate.compareTo(prCond.getConditionRateValue()) != 0)
                            prItem.setCalculationDuringPricingCompleteRequired(true); 
                    }
                    // Marked even when the rate did not change.
                    prCond.setRateDeterminedFromGroupCondition(true);

                    // remember the group condition with the smallest step number per item
                    PricingCondition fromStepPrCond = (PricingCondition)fromStepGrpCondContainer.get(prCond.getPricingItem()); 
                    // Keeps, per item, the condition with the smallest step number; on equal step
                    // numbers the first one seen stays.
                    if (fromStepPrCond == null || prCond.getStepNumber() < fromStepPrCond.getStepNumber())
                        fromStepGrpCondContainer.put(prCond.getPricingItem(), prCond);
                }
            }
    
            // Mode 'F' is used for both write-back loops below.
            char calculationMode = 'F';
            if (fromStepGrpCondContainer.size() > 0){
                Iterator itemIterator2 = itemsSortedByExternalId.iterator();
                while (itemIterator2.hasNext()){
                    PricingItem prItem = (PricingItem)itemIterator2.next();
                    // Only items with at least one written-back non-value-dependent group
                    // condition are recalculated, once each, from that condition's step.
                    if (fromStepGrpCondContainer.get(prItem) != null){
                        PricingCondition prCondPtr =  (PricingCondition)(fromStepGrpCondContainer.get(prItem));
                        int fromStepNo = prCondPtr.getStepNumber();
                        int prStepNo = prItem.calculateGroupConditionProcessing(fromStepNo, calculationMode, prCondPtr);
        
                        // Exclusion starts at the smaller of the step returned by the
                        // recalculation and the group condition's own step.
                        int stepNo = prStepNo < fromStepNo ? prStepNo : fromStepNo;
        
                        prItem.exclusionGroupConditionProcessing(stepNo, calculationMode, null);
                        prItem.checkMandatoryConditions();
                    }
                }
            }
      
			
            // iter2 runs one element ahead of iter1, so each pass can see whether the next pointer
            // belongs to another group condition.
            Iterator iter2 = m_pricingConditionPointersII.iterator();
            if (iter2.hasNext())
                iter2.next(); //discard first element
      
            // True for the first pointer, so its group condition is calculated before any rate is
            // copied.
            boolean groupConditionChange = true;
      
            Iterator iter1 = m_pricingConditionPointersII.iterator();
            while (iter1.hasNext()){
                PricingCondition prCond = (PricingCondition)iter1.next();
                GroupCondition groupCond = prCond.getGroupCondition();
                // The group condition is calculated once for each run of adjacent pointers that
                // share it. Example: P1 and P2 belong to G1 and P3 to G2; G1 is calculated at P1,
                // the look-ahead at P2 sees G2, and G2 is calculated at P3.
                if (groupConditionChange){
                    groupCond.calculate();
                    groupConditionChange = false;					
                }
	
                // When the look-ahead is used up, the flag stays false and the last run is not
                // calculated again.
                if (iter2.hasNext()){
                    PricingCondition nextPrCond = (PricingCondition)iter2.next();
                    if (groupCond != nextPrCond.getGroupCondition())
                        groupConditionChange = true;
                }
		
	
                PricingItem prItem = prCond.getPricingItem();
                // The write-back rules are the same as in the loop over the non-value-dependent
                // pointers, but the group scale is taken without unit conversion.
                if (prCond.getConditionControl() == 'A' && !prCond.getPricingItem().isUnchangeable() && !prCond.isManuallyChanged()){
                    if (groupCond.getVarKey().equals("")){
                        BigDecimal oldConditionRate = prCond.getConditionRateValue();
                        prCond.setConditionRate(groupCond.getConditionRate().getValue(), (ICurrencyUnit)groupCond.getConditionRate().getUnit());
                        if (oldConditionRate.compareTo(prCond.getConditionRateValue()) != 0)
                            prItem.setCalculationDuringPricingCompleteRequired(true); 
                    }
                    else{
                        prCond.setScaleBaseValue(groupCond.getConditionScaleValue());
		  
                        BigDecimal oldConditionRate = prCond.getConditionRateValue();
                        prCond.determineConditionRateFromScale(false);
                        if (oldConditionRate.compareTo(prCond.getConditionRateValue()) != 0)
                            prItem.setCalculationDuringPricingCompleteRequired(true); 
                    }
                    prCond.setRateDeterminedFromGroupCondition(true);
                }
	  
                // Unlike the loop over the non-value-dependent pointers, every pointer here
                // recalculates its item and runs exclusion, so an item with several
                // value-dependent group conditions is processed once per condition, in pointer
                // order.
                int fromStepNo = prCond.getStepNumber();
                int prStepNo = prItem.calculateGroupConditionProcessing(fromStepNo, calculationMode, prCond);
                int stepNo = prStepNo < fromStepNo ? prStepNo : fromStepNo;
                prItem.exclusionGroupConditionProcessing(stepNo, calculationMode, prCond);
                prItem.checkMandatoryConditions();
            }
      
            // diff holds the start time only when debug logging is on, so the elapsed time is
            // computed under the same condition.
            if (LOCATION.beDebug()){
                diff = System.currentTimeMillis() - diff;
                LOCATION.logT(100, "pricingComplete(boolean)", "pricing document " + getId() + ": " + diff + "ms");
            }	
			
            // The nested call has secondPricingComplete true, so it opens no monitor of its own
            // and never calls itself again.
            if (!secondPricingComplete) {
                if (_doSecondPricingComplete) {
                    monitor.startComponent(1, JARM_COMPONENT_SECOND_PRICING_COMPLETE);
                    pricingComplete(true);
                    monitor.endComponent(1, JARM_COMPONENT_SECOND_PRICING_COMPLETE);
                }
                monitor.endComponent(0, JARM_COMPONENT_PRICING_COMPLETE);
                monitor.endRequest(JARM_REQUEST_NAME);
            }
        }
        else {
            // This branch is reached only when secondPricingComplete is false, so the monitor was
            // started above and is not null here.
            monitor.endComponent(0, JARM_COMPONENT_PRICING_COMPLETE);
            monitor.endRequest(JARM_REQUEST_NAME);
        }
    }
  	 
    /**
     * Value dependent means a fixed amount, percentage or formula calculation type, or a scale
     * base indicator of "B".
     */
    private static boolean isValueDependentPricingcondition(PricingCondition prCondition) {
        return PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentageOrFormula(prCondition.getCalculationType()) 
                  || "B".equals(prCondition.getScaleBaseIndicator()); 
    }	
	
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.internal.IDocument#isGroupConditionChange()
     */
    public boolean isGroupConditionChange()
    {
        return true;
    }

    /**
     * Adds the pricing condition to the matching group condition of the first group condition
     * set, or registers the given group condition as a new one.
     */
    private void accumulateGroupConditionsI(PricingItem item, PricingCondition prCondition, GroupCondition grCondition,
                                            BigDecimal scaleBaseValue, IDimensionalUnit scaleBaseUnit){
        boolean groupConditionExists = false;
        // The lookup is skipped only when the control is 'C', the origin is listed in "AC" and the
        // calculation type is 'B'; such conditions always start a new group condition.
        if (prCondition.getConditionControl() != 'C' || !SAPString.contains("AC", prCondition.getOrigin()) || 'B' != prCondition.getCalculationType()){
            GroupCondition groupCondition = (GroupCondition)find(m_groupConditionsI, grCondition);
            if (groupCondition != null && groupCondition.keysAreEqual(grCondition)){
                // Consecutive conditions of the same item, with a scale type not listed in "CD",
                // add only their value; base and scale base are not counted twice. Example: item
                // 10 adds base 100 and value 5, item 20 adds base 200 and value 10, giving base
                // 300 and value 15.
                if (groupCondition.getCurrentItemNumber().equals(item.getId()) && !SAPString.contains("CD", prCondition.getScaleType())){
                    groupCondition.setConditionValue(groupCondition.getConditionValueValue().add(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                    groupCondition.setGroupConditionValueSum(groupCondition.getGroupConditionValueSum().add(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                }
                else{
                    groupCondition.setConditionBaseValue(groupCondition.getConditionBaseValue().add(prCondition.getConditionBase().getValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                    groupCondition.setConditionValue(groupCondition.getConditionValueValue().add(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                    groupCondition.setGroupConditionValueSum(groupCondition.getGroupConditionValueSum().add(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                    if (scaleBaseUnit != null){
                        // A return item subtracts its scale base from the group total instead of
                        // adding it.
                        if (item.isReturn())
                            groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue().subtract(scaleBaseValue));
                        else
                            groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue().add(scaleBaseValue));
                    }
                }
                groupCondition.setCurrentItemNumber(item.getId());
                groupConditionExists = true;
                // One contribution from a non-return item is enough to clear the group condition's
                // return flag.
                if (!item.isReturn())
                    groupCondition.setIsReturn(false);
                prCondition.setGroupCondition(groupCondition);
                // The rounding difference goes to the changeable single-multiplicity condition
                // with the largest absolute base (type 'B') or value; because of >=, a tie goes to
                // the later one. Example: 40, 60, 60 picks the third.
                if (!prCondition.getPricingItem().isUnchangeable() && prCondition.getPricingItem().getMultiplicity().compareTo(PricingConstants.ONE) == 0){
                    BigDecimal maxConditionValue;
                    if (prCondition.getCalculationType() == 'B')
                        maxConditionValue = prCondition.getConditionBase().getValue();
                    else
                        maxConditionValue = prCondition.getConditionValueValue();
                    if (maxConditionValue.compareTo(PricingConstants.ZERO) < 0)
                        maxConditionValue = maxConditionValue.multiply(PricingConstants.MINUS_ONE);
                    if (maxConditionValue.compareTo(groupCondition.getMaxConditionValue()) >= 0){
                        groupCondition.setMaxConditionValue(maxConditionValue);
                        groupCondition.setPricingConditionWithRoundingDiff(prCondition);
                    }
                }
            }
        }
        // A new group condition takes its exchange rate data, timestamp, pricing unit and fraction
        // from the first contributing condition; base and value are scaled by multiplicity, and
        // returns get a negative scale base.
        if (!groupConditionExists){
            grCondition.setCurrentItemNumber(item.getId());
            grCondition.setExchangeRate(prCondition.getExchangeRate());
            grCondition.setItemsExchangeRate(item.getExchangeRate());
            grCondition.setItemsExchangeRateDate(item.getExchangeRateDate());
            grCondition.setItemsExchangeRateType(item.getExchangeRateType());
            grCondition.setPricingTimeStamp(prCondition.getConditionFindingTimestamp());
            grCondition.setIsReturn(item.isReturn());
            // Conditions of origin 'D' never make a group condition a return.
            if (prCondition.getOrigin() == 'D')
                grCondition.setIsReturn(false);
            IDimensionalValue prUnit = prCondition.getPricingUnit();
            if (prUnit != null)
                grCondition.setPricingUnit(prUnit.getValue(), (IPhysicalUnit)prUnit.getUnit());
            grCondition.setFraction(prCondition.getFraction());
            grCondition.setConditionBase(prCondition.getConditionBase().getValue().multiply(prCondition.getPricingItem().getMultiplicity()), prCondition.getConditionBase().getUnit());
            grCondition.setConditionValue(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity()));
            grCondition.setGroupConditionValueSum(prCondition.getConditionValueValue().multiply(prCondition.getPricingItem().getMultiplicity()));
            if (scaleBaseUnit != null){
                grCondition.setScaleBaseValue(scaleBaseValue);
                if (item.isReturn())
                    grCondition.setScaleBaseValue(scaleBaseValue.multiply(PricingConstants.MINUS_ONE));
            }
            grCondition.setCounter(prCondition.getCounter());
            prCondition.setGroupCondition(grCondition);
            // The index is the set size before this condition is added.
            grCondition.setIndex(m_groupConditionsI.size());
            m_groupConditionsI.add(grCondition);
        }
    }

    /**
     * Accumulates the scale base of the group condition without its additional key fields
     * in the second group condition set.
     */
    private void accumulateGroupConditionsII(PricingItem item, PricingCondition prCondition, GroupCondition grCondition,
                                             BigDecimal scaleBaseValue, IDimensionalUnit scaleBaseUnit){
        GroupCondition grConditionCopy = (GroupCondition)grCondition.copy();
        grConditionCopy.clearKeyFields();
        boolean groupConditionExists = false;
        // Uses the same skip rule as accumulateGroupConditionsI, so these conditions always get a
        // keyless copy of their own.
        if (prCondition.getConditionControl() != 'C' || !SAPString.contains("AC", prCondition.getOrigin()) || 'B' != prCondition.getCalculationType()){
            GroupCondition groupCondition = (GroupCondition)find(m_groupConditionsII, grConditionCopy);
            if (groupCondition != null && groupCondition.keysAreEqual(grConditionCopy)){
                // The scale base is added only when a scale base unit exists, and only for a
                // different item than the last one or for a scale type listed in "CD";
                // currentItemNumber is set only in set I, so this compares against the copy's
                // number.
                if ((!groupCondition.getCurrentItemNumber().equals(item.getId()) || SAPString.contains("CD", prCondition.getScaleType())) && scaleBaseUnit != null){
                    if (item.isReturn())
                        groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue().subtract(scaleBaseValue));
                    else
                        groupCondition.setScaleBaseValue(groupCondition.getConditionScaleValue().add(scaleBaseValue));
                }
                groupConditionExists = true;
                grCondition.setCorrespondingGroupCondition(groupCondition);
            }
        }
        if (!groupConditionExists){
            if (scaleBaseUnit != null){
                grConditionCopy.setScaleBaseValue(scaleBaseValue);
                if (item.isReturn())
                    grConditionCopy.setScaleBaseValue(scaleBaseValue.multiply(PricingConstants.MINUS_ONE));
            }
            grCondition.setCorrespondingGroupCondition(grConditionCopy);
            m_groupConditionsII.add(grConditionCopy);
        }
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#addHeaderCondition(String)
     */
    public IHeaderCondition addHeaderCondition(String condTypeNameParam) throws ManualChangeNotAllowedException {
        String condTypeName = condTypeNameParam;
        PricingProcedure procedure = (PricingProcedure)getPricingProcedure();
        if (condTypeName == null)
            throw new ManualChangeNotAllowedException("PRC_PRI", 206, new Object[] {"    ", "A", getApplication(), procedure.getName()}, null);
        // Condition type names are matched in upper case.
        condTypeName = condTypeName.toUpperCase();
        PricingStep step = (PricingStep)procedure.determineStepOfConditionType(condTypeName);
        if (step == null)
            throw new ManualChangeNotAllowedException("PRC_PRI", 206, new Object[] {condTypeName, "A", getApplication(), procedure.getName()}, null);
        if (!isAuthorizedForEdit(step))
            throw new ManualChangeNotAllowedException("PRC_PRI", 207, new Object[] {condTypeName}, null);
        PricingConditionType condType = (PricingConditionType)procedure.determineStepOfConditionType(condTypeName).getConditionType();
        if (condType.getManualEntryFlag() == 'D')
            throw new ManualChangeNotAllowedException("PRC_PRI", 205, new Object[] {condTypeName}, null);
        if (!condType.isHeaderCondition())
            throw new ManualChangeNotAllowedException("PRC_PRI", 213, new Object[] {condTypeName}, null);

        HeaderCondition headerCondition = new HeaderCondition(this, step, condType);
        creationModeForConditions = true;
        // TreeSet.add fails when an equal element exists under the comparator, so the header
        // counter is raised until the new header condition takes a free slot.
        while (!m_headerConditions.add(headerCondition))
            headerCondition.incrementHeaderCounter();

        // The flag keeps each item's update from running pricingComplete; the single run happens
        // inside calculate at the end.
        setPricingOnDocumentLevelIsProcessed(true);
        Iterator iter = getItemsSortedByExternalId().iterator();
        while (iter.hasNext()){
            PricingItem prItem = (PricingItem)iter.next();
            if (!prItem.isUnchangeable())
                prItem.addHeaderCondition(headerCondition);
        }
        setPricingOnDocumentLevelIsProcessed(false);
        // The header condition's values must be spread again by group processing, so the group
        // half is requested before calculate.
        setPricingCompleteRequired();
        calculate();
        return headerCondition;
    }

    /**
     * When no header condition matches but a sum condition has the same step and counter, deletion
     * is refused; when neither matches, nothing happens.
     */
    public void deleteHeaderCondition(int stepNo, int headerCounter) throws ManualChangeNotAllowedException {
        HeaderCondition headerCondition = (HeaderCondition)findHeaderCondition(stepNo, headerCounter);
        if (headerCondition == null){
            Iterator it = m_sumConditions.iterator();
            while (it.hasNext()){
                PricingCondition prCondition = (PricingCondition)it.next();
                if (prCondition.getStepNumber() == stepNo && prCondition.getHeaderCounter() == headerCounter)
                    throw new ManualChangeNotAllowedException("PRC_PRI", 226, new Object[] {prCondition.getConditionTypeName()}, null);
            }
        }
        else{
            // Because && binds tighter than ||, deletion is refused for manual entry flag 'D', or
            // when deletion is not allowed and the origin is not 'C'.
            if (headerCondition.getManualEntryFlag() == 'D' || !headerCondition.isDeletionAllowed() && headerCondition.getOrigin() != 'C')
                throw new ManualChangeNotAllowedException("PRC_PRI", 226, new Object[] {headerCondition.getConditionTypeName()}, null);
            headerCondition.delete();
            m_headerConditions.remove(headerCondition);
            setPricingCompleteRequired();
            calculate();
        }
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#deletePricingCondition(int)
     */
    public void deletePricingCondition(int counter) throws ManualChangeNotAllowedException {
        Vector prConditions = (Vector)m_pricingConditionsOfSumCounter.get(new Integer(counter));
        IPricingCondition prCondition = (IPricingCondition)prConditions.get(0);
        if (prCondition != null){
            if (prCondition.getHeaderCondition() != null)
                deleteHeaderCondition(prCondition.getStepNumber(), prCondition.getHeaderCounter());
            else if (prCondition.getPricingConditionType() != null)
                deleteSumCondition(counter);
        }
    }

    /**
     * Deletes every item condition merged under the counter from its own item, then recalculates
     * once with group processing held back until calculate.
     */
    private void deleteSumCondition(int sumUpCounter) throws ManualChangeNotAllowedException {
        Vector pricingConditions = (Vector)m_pricingConditionsOfSumCounter.get(new Integer(sumUpCounter));
        if (pricingConditions != null){
            setPricingOnDocumentLevelIsProcessed(true);
            for (int i = 0; i < pricingConditions.size(); ++i){
                IPricingCondition prCondition = (IPricingCondition)pricingConditions.get(i);
                if (prCondition != null){
                    PricingItem prItem = ((PricingCondition)prCondition).getPricingItem();
                    if (prItem != null)
                        prItem.deletePricingCondition(prCondition);
                }
            }
            setPricingOnDocumentLevelIsProcessed(false);
            calculate();
        }
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#getHeaderConditions()
     */
    public IHeaderCondition[] getHeaderConditions() {
        IHeaderCondition[] headerConditions = new HeaderCondition[m_headerConditions.size()];
        int i = 0;
        Iterator headerConditionIterator = m_headerConditions.iterator();
        while (headerConditionIterator.hasNext()){
            HeaderCondition prCond = (HeaderCondition)headerConditionIterator.next();
            headerConditions[i] = prCond;
            i++;
        }
        return headerConditions;
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#createItem(com.sap.spe.pricing.transactiondata.IItemBase)
     */
    public IPricingItem createItem(IItemBase item) throws PricingRuntimeException {
        if (item.getId().equals("0"))
            throw new PricingRuntimeException("PRC_PRI", 155, new Object[] {}, null);
        PricingItem prItem = new PricingItem(this, item);
        prItem.setPerformTrace(_performTrace);
        return prItem;
    }

    /**
     * An item whose id is already present replaces the one stored under that id; pricing is then
     * run through pricing(false, true).
     */
    public void addItem(IPricingItem item) {
        if (item != null){
            items.put(item.getId(), item);
            ((PricingItem)item).pricing(false, true);
        }
    }

    public void addItemWithoutPricing(IPricingItem item) {
        if (item != null)
            items.put(item.getId(), item);
    }

    /**
     * Each item is stored and priced under the flag, and group processing runs once after the
     * loop.
     */
    public void addItems(IPricingItem[] pricingItems) {
        setPricingOnDocumentLevelIsProcessed(true);
        for (int i = 0; i < pricingItems.length; ++i){
            items.put(pricingItems[i].getId(), pricingItems[i]);
            ((PricingItem)pricingItems[i]).pricing(false, true);
        }
        setPricingOnDocumentLevelIsProcessed(false);
        if (isAlwaysPerformingGroupConditionProcessing())
            pricingComplete();
    }

    /**
     * Group processing runs only if an item was actually removed.
     */
    public boolean removeItem(String itemNumber) {
        boolean itemRemoved = false;
        itemRemoved = _removeItem(itemNumber);
        if (itemRemoved && isAlwaysPerformingGroupConditionProcessing())
            pricingComplete();
        return itemRemoved;
    }

    private boolean _removeItem(String itemNumber) {
        PricingItem prItem = (PricingItem)findItem(itemNumber);
        if (prItem == null)
            return false;
        return removePricingItem(prItem);
    }

    /**
     * Detaches the item from all header conditions and from the main condition to copy, then tells
     * the observers; it does not run group processing itself.
     */
    boolean removePricingItem(PricingItem item) {
        boolean removed = items.remove(item.getId()) != null;
        if (removed){
            Iterator headerConditionIterator = m_headerConditions.iterator();
            while (headerConditionIterator.hasNext()){
                HeaderCondition headerCondition = (HeaderCondition)headerConditionIterator.next();
                headerCondition.removePricingItem(item);
            }
            item.removeFromMainConditionToCopy();
            updateObserversItemRemoved(item);
        }
        return removed;
    }

    public boolean removeItems(String[] itemNumbers) {
        boolean itemsRemoved = false;
        for (int i = 0; i < itemNumbers.length; ++i)
            itemsRemoved = _removeItem(itemNumbers[i]) || itemsRemoved;
        if (itemsRemoved && isAlwaysPerformingGroupConditionProcessing())
            pricingComplete();
        return itemsRemoved;
    }

    /**
     * Linear scan in HashMap order; the first item with a matching external id is returned, or
     * null.
     */
    public IPricingItem findItemExternalNumber(String externalItemNumber) {
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem prItem = (PricingItem)itemIterator.next();
            if (prItem.getExternalId().equals(externalItemNumber))
                return prItem;
        }
        return null;
    }

    public IPricingItem findItem(String itemNumber) {
        return (IPricingItem)items.get(itemNumber);
    }

    /**
     * Returns null after logging error 18 when the condition data are inconsistent.
     */
    public IRelevantAttributes determineRelevantAttributes() {
        try {
            return getPricingEngine().getRelevantAttributes(_pricingProcedure);
        } catch (ConditionInconsistentDBException e) {
            Configuration.CATEGORY.error(LOCATION, "PRC_PRI", 18, new String[] {_pricingProcedure.getName(), _pricingProcedure.getApplication(), _pricingProcedure.getUsage()});
            return null;
        }
    }

    /**
     * Sums over non-statistical items, each weighted by its multiplicity. Example: net 50 with
     * multiplicity 2 and net 30 with multiplicity 1 give 130 in the document currency.
     */
    public ICurrencyValue getNetValue() {
        BigDecimal result = PricingConstants.ZERO;
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical())
                result = result.add(item.getNetValue().getValue().multiply(item.getMultiplicity()));
        }
        return getConversionEngine().getCurrencyValue(result, getDocumentCurrencyUnit());
    }

    /**
     * Same pattern as getNetValue, for the item tax values.
     */
    public ICurrencyValue getTaxValue() {
        BigDecimal result = PricingConstants.ZERO;
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical())
                result = result.add(item.getTaxValue().getValue().multiply(item.getMultiplicity()));
        }
        return getConversionEngine().getCurrencyValue(result, getDocumentCurrencyUnit());
    }

    public ICurrencyValue getFreight() {
        BigDecimal result = PricingConstants.ZERO;
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical())
                result = result.add(item.getFreight().getValue().multiply(item.getMultiplicity()));
        }
        return getConversionEngine().getCurrencyValue(result, getDocumentCurrencyUnit());
    }

    public ICurrencyValue getNetValueWithoutFreight() {
        BigDecimal result = PricingConstants.ZERO;
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical())
                result = result.add(item.getNetValueWithoutFreight().getValue().multiply(item.getMultiplicity()));
        }
        return getConversionEngine().getCurrencyValue(result, getDocumentCurrencyUnit());
    }

    public ICurrencyValue getSubtotal(char subtotal) {
        BigDecimal result = PricingConstants.ZERO;
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical())
                result = result.add(item.getSubtotal(subtotal).getValue().multiply(item.getMultiplicity()));
        }
        return getConversionEngine().getCurrencyValue(result, getDocumentCurrencyUnit());
    }

    /**
     * Adds the item subtotals per subtotal flag, weighting each item by its multiplicity and
     * skipping statistical items. Example: flag "1" with 10 on one item and 5 with multiplicity 2
     * on another gives 20; a new currency value is stored after each addition.
     */
    public Map getSubtotals() {
        IConversionEngine convEng = getConversionEngine();
        ICurrencyUnit docCurrUnit = getDocumentCurrencyUnit();
        Map subtotals = new Hashtable(30);
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            PricingItem item = (PricingItem)itemIterator.next();
            if (!item.isStatistical()){
                Map itemSubtotals = item.getSubtotals();
                Iterator subtotalIterator = itemSubtotals.entrySet().iterator();
                while (subtotalIterator.hasNext()){
                    Map.Entry entry = (Map.Entry)subtotalIterator.next();
                    String subtotalFlag = (String)entry.getKey();
                    BigDecimal diffSubtotal = ((ICurrencyValue)entry.getValue()).getValue();
                    ICurrencyValue subtotal = (ICurrencyValue)subtotals.get(subtotalFlag);
                    BigDecimal accSubtotal;
                    if (subtotal == null)
                        accSubtotal = PricingConstants.ZERO;
                    else
                        accSubtotal = subtotal.getValue();
                    accSubtotal = accSubtotal.add(diffSubtotal.multiply(item.getMultiplicity()));
                    subtotals.put(subtotalFlag, convEng.getCurrencyValue(accSubtotal, docCurrUnit));
                }
            }
        }
        return subtotals;
    }

    public String getApplication() {
        return _application;
    }

    public String getUsage() {
        return _usage;
    }

    public int getUnitToBeRoundedTo() {
        return m_roundingUnit;
    }

    public ICurrencyUnit getDocumentCurrencyUnit() {
        return _documentCurrencyUnit;
    }

    public boolean getZeroValuesForExclusionFlag() {
        return m_takeZeroValuesIntoAccountForExclusion;
    }

    public void setZeroValuesForExclusionFlag(boolean flag) {
        m_takeZeroValuesIntoAccountForExclusion = flag;
    }

    public boolean getTryDirectCurrencyConversionFlag() {
        return m_tryDirectCurrencyConversion;
    }

    public void setTryDirectCurrencyConversionFlag(boolean flag) {
        m_tryDirectCurrencyConversion = flag;
    }

    public boolean getTakeCurrencyConversionFlagIntoAccount() {
        return m_takeCurrencyConversionFlagIntoAccount;
    }

    public void setTakeCurrencyConversionFlagIntoAccount(boolean flag) {
        m_takeCurrencyConversionFlagIntoAccount = flag;
    }

    /**
     * Converts the condition values of all items into the new document currency and
     * performs the pricing again.
     */
    public void setDocumentCurrencyUnit(ICurrencyUnit documentCurrencyUnit) {
        String CONTEXT_DOCUMENT_CURRENCY_UNIT = "PricingDocument.setDocumentCurrencyUnit";
        clearStatusMessage(new ClearAllStatusEvent(this, CONTEXT_DOCUMENT_CURRENCY_UNIT));
        if (!documentCurrencyUnit.equals(_documentCurrencyUnit)){
            Iterator itemIterator = items.values().iterator();
            while (itemIterator.hasNext()){
                PricingItem prItem = (PricingItem)itemIterator.next();
                prItem.initExchangeRate();
                Iterator iterator = prItem.getConditions().iterator();
                while (iterator.hasNext()){
                    PricingCondition prCondition = (PricingCondition)iterator.next();
                    ICurrencyValue condValue = prCondition.getConditionValue();
                    try {
                        IPricingCurrencyConversionResult res = PricingConverter.convertTo(prCondition.getConditionTypeName(),
                            getTryDirectCurrencyConversionFlag(), condValue, prCondition.getConditionFindingTimestamp(),
                            prCondition.getExchangeRate().getResultingRate11Decimals(), getLocalCurrencyUnit(),
                            prItem.getExchangeRateDate(), prItem.getExchangeRate().getResultingRate11Decimals(),
                            documentCurrencyUnit, prItem.getExchangeRateType());
                        prCondition.setConditionValue(res.getValue().getValue());
                        if (res.getLocalExchangeRate() != null)
                            prCondition.setExchangeRate(res.getLocalExchangeRate());
                        if (PricingCustomizingConstants.CalculationType.isPercentage(prCondition.getCalculationType())){
                            ICurrencyValue condBase = (ICurrencyValue)prCondition.getConditionBase();
                            res = PricingConverter.convertTo(prCondition.getConditionTypeName(),
                                getTryDirectCurrencyConversionFlag(), condBase, prCondition.getConditionFindingTimestamp(),
                                prCondition.getExchangeRate().getResultingRate11Decimals(), getLocalCurrencyUnit(),
                                prItem.getExchangeRateDate(), prItem.getExchangeRate().getResultingRate11Decimals(),
                                documentCurrencyUnit, prItem.getExchangeRateType());
                            prCondition.setConditionBase(res.getValue().getValue(), condBase.getUnit());
                        }
                    }
                    catch (Exception e){
                        // A failed conversion is handled per condition and the loop goes on,
                        // leaving that condition in the old currency.
                        prCondition.handleT100Error(e.getMessage(), prCondition, CONTEXT_DOCUMENT_CURRENCY_UNIT);
                    }
                }
            }
            // The new unit is stored only after all conversions have run. pricing() runs before
            // the rounding bound and zero rate are refreshed, so during that pricing both still
            // belong to the old currency.
            _documentCurrencyUnit = documentCurrencyUnit;
            m_maxDBConditionValue = PricingConstants.ONE.movePointRight(PricingConstants.DB_LENGTH_CONDITIONVALUE-_documentCurrencyUnit.getNumberOfDecimals()).subtract(PricingConstants.ONE);
            // The rounding unit is read again from the base document, which replaces any value set
            // through setUnitToBeRoundedTo.
            m_roundingUnit = document.getUnitToBeRoundedTo();
            pricing();
            setRoundingDifferenceBound();
            m_ZeroRate = getConversionEngine().getCurrencyValue(PricingConstants.ZERO, _documentCurrencyUnit);
        }
    }

    public void setUnitToBeRoundedTo(int unitToBeRoundedTo) {
        m_roundingUnit = unitToBeRoundedTo;
    }

    /**
     * Converts the condition values of all items using the new local currency and
     * performs the pricing again.
     */
    public void setLocalCurrencyUnit(ICurrencyUnit localCurrencyUnit) {
        String CONTEXT_LOCAL_CURRENCY_UNIT = "PricingDocument.setLocalCurrencyUnit";
        clearStatusMessage(new ClearAllStatusEvent(this, CONTEXT_LOCAL_CURRENCY_UNIT));
        if (!localCurrencyUnit.equals(_localCurrencyUnit)){
            Iterator itemIterator = items.values().iterator();
            while (itemIterator.hasNext()){
                PricingItem prItem = (PricingItem)itemIterator.next();
                prItem.initExchangeRate();
                Iterator iterator = prItem.getConditions().iterator();
                while (iterator.hasNext()){
                    PricingCondition prCondition = (PricingCondition)iterator.next();
                    ICurrencyValue condValue = prCondition.getConditionValue();
                    try {
                        IPricingCurrencyConversionResult res = PricingConverter.convertTo(prCondition.getConditionTypeName(),
                            getTryDirectCurrencyConversionFlag(), condValue, prCondition.getConditionFindingTimestamp(),
                            prCondition.getExchangeRate().getResultingRate11Decimals(), localCurrencyUnit,
                            prItem.getExchangeRateDate(), prItem.getExchangeRate().getResultingRate11Decimals(),
                            _documentCurrencyUnit, prItem.getExchangeRateType());
                        prCondition.setConditionValue(res.getValue().getValue());
                        if (res.getLocalExchangeRate() != null)
                            prCondition.setExchangeRate(res.getLocalExchangeRate());
                        if (PricingCustomizingConstants.CalculationType.isPercentage(prCondition.getCalculationType())){
                            ICurrencyValue condBase = (ICurrencyValue)prCondition.getConditionBase();
                            res = PricingConverter.convertTo(prCondition.getConditionTypeName(),
                                getTryDirectCurrencyConversionFlag(), condBase, prCondition.getConditionFindingTimestamp(),
                                prCondition.getExchangeRate().getResultingRate11Decimals(), localCurrencyUnit,
                                prItem.getExchangeRateDate(), prItem.getExchangeRate().getResultingRate11Decimals(),
                                _documentCurrencyUnit, prItem.getExchangeRateType());
                            prCondition.setConditionBase(res.getValue().getValue(), condBase.getUnit());
                        }
                    }
                    catch (Exception e){
                        prCondition.handleT100Error(e.getMessage(), this, CONTEXT_LOCAL_CURRENCY_UNIT);
                        setStatusMessage(new WarningStatusEvent(prCondition, e.getMessage(), CONTEXT_LOCAL_CURRENCY_UNIT));
                    }
                }
            }
            _localCurrencyUnit = localCurrencyUnit;
            pricing();
            setRoundingDifferenceBound();
        }
    }

    public ICurrencyUnit getLocalCurrencyUnit() {
        return _localCurrencyUnit;
    }

    public IPricingProcedure getPricingProcedure() {
        return _pricingProcedure;
    }

    public String getBusinessObjectType() {
        return document.getBusinessObjectType();
    }

    public SAPDate getExpiringCheckDate() {
        return document.getExpiringCheckDate();
    }

    public String getVarcondFieldname() {
        return document.getVarcondFieldname();
    }
	  
    /**
     * Collects the relevant conditions of all items and sums up similar conditions
     * into sum conditions. The item conditions belonging to a sum condition are kept
     * per sum-up counter.
     */
    private void sumUpConditionsFromItems() {
        PricingCondition sumCondition = null;
        PricingCondition prCondition = null;
          
        m_sumConditions.clear();
        m_pricingConditionsOfSumCounter.clear();

        Iterator conditionIterator = null;
        PricingItem item;

        SortedSet relevantConditions = new TreeSet(new PricingConditionComparator());
        Iterator itemIterator = items.values().iterator();
        while (itemIterator.hasNext()){
            item = (PricingItem)itemIterator.next();
            conditionIterator = item.getConditions().iterator();
            while (conditionIterator.hasNext()){
                prCondition = (PricingCondition)conditionIterator.next();
                // Only conditions that are active or inactive due to exclusion or a subsequent
                // price count, and structure-condition flag 'B' is left out.
                if (PricingCustomizingConstants.InactiveFlag.isNotInactiveOrInactiveDueToExclusionOrInactiveDueToSubsequentPrice(
                  prCondition.getInactive()) && prCondition.getStructureConditionFlag() != 'B' )
                    relevantConditions.add(prCondition);
            }
        }
	
        String sumConditionTypeName = "";
        String prConditionTypeName = "";
	
        String sumConditionKnumh = "";
        String prConditionKnumh = "";
	
        int sumUpCounter = 1;
	
        Vector pricingConditions = null;
	
		
        Iterator iter = relevantConditions.iterator();
        while (iter.hasNext()){
            prCondition = (PricingCondition)iter.next();
            prConditionTypeName = prCondition.getConditionTypeName();
            if (prConditionTypeName == null)
                prConditionTypeName = "";
	  
            prConditionKnumh = prCondition.getConditionRecordId();
            if (prConditionKnumh == null)
                prConditionKnumh = "";
			
            boolean ratesAreEqual = false;
            boolean pricingUnitsAreEqual = false;
			
            // Rates count as equal only when value and unit name match; pricing units count as
            // equal when both match or both are missing.
            if (sumCondition != null){
	  	
                ICurrencyValue sumConditionRate = sumCondition.getConditionRate();
                if (sumConditionRate != null){
                    ICurrencyValue prConditionRate = prCondition.getConditionRate();
                    ratesAreEqual = sumConditionRate.getValue().compareTo(prConditionRate.getValue()) == 0 &&
                                    sumConditionRate.getUnitName().equals(prConditionRate.getUnitName());
                }
	  
                IDimensionalValue sumPricingUnit = sumCondition.getPricingUnit();
                IDimensionalValue prPricingUnit = prCondition.getPricingUnit();
                if (sumPricingUnit != null && prPricingUnit != null)
                    pricingUnitsAreEqual = sumPricingUnit.getValue().compareTo(prPricingUnit.getValue()) == 0 &&
                                           sumPricingUnit.getUnitName().equals(prPricingUnit.getUnitName());
                else if (sumPricingUnit == null && prPricingUnit == null)
                    pricingUnitsAreEqual = true;
            }
	  
            if (sumCondition != null &&	 
                sumCondition.getStepNumber() == prCondition.getStepNumber() &&
                sumConditionTypeName.equals(prConditionTypeName) && 
                sumCondition.isStatistical() == prCondition.isStatistical() &&
                sumCondition.isAccrual() == prCondition.isAccrual() &&
                (sumCondition.getHeaderCondition() == prCondition.getHeaderCondition()) &&
                (sumCondition.getInactive() == prCondition.getInactive()) &&
                (sumConditionKnumh.equals(prConditionKnumh) || !prCondition.isVariantCondition())) {
              
                // Origin 'J' conditions merge only with an equal rate.
                if ((ratesAreEqual && prCondition.getOrigin() == 'J') || prCondition.getOrigin() != 'J'){
                    // Group conditions merge only with an equal rate and calculation type and the
                    // same group condition; non-group and header-linked conditions skip this test.
                    if (ratesAreEqual && sumCondition.getCalculationType() == prCondition.getCalculationType()
                        && prCondition.getGroupCondition() == sumCondition.getGroupCondition()
                        || !prCondition.isGroupCondition()
                        || prCondition.getHeaderCondition() != null){
                        // With equal rate and pricing unit, or for header-linked conditions, base
                        // and scale base are added, weighted by multiplicity; otherwise the sum's
                        // base, pricing unit and rate are cleared because no single value fits.
                        if (ratesAreEqual && pricingUnitsAreEqual || (prCondition.getHeaderCondition() != null)){
                            sumCondition.setConditionBaseValue(sumCondition.getConditionBase().getValue().add(prCondition.getConditionBase().getValue().multiply(prCondition.getPricingItem().getMultiplicity())));
		  
                            if (!sumCondition.getScaleBaseIndicator().equals("") && prCondition.getConditionScale() != null)
                                sumCondition.setScaleBaseValue(sumCondition.getConditionScale().getValue().add(prCondition.getConditionScale().getValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                        }
                        else{
                            sumCondition.initializeConditionBase();
                            sumCondition.initializePricingUnit();
                            sumCondition.initializeConditionRate();
                        }
                        // The value is always added. Example: rates 10 and 10 with values 20 and
                        // 30 give value 50 with rate 10; rates 10 and 12 give value 50 with the
                        // rate cleared.
                        sumCondition.setConditionValue(sumCondition.getConditionValue().getValue().add(prCondition.getConditionValue().getValue().multiply(prCondition.getPricingItem().getMultiplicity())));
                    
                        pricingConditions.addElement(prCondition);
                    
                        continue;
                    }
                }
            }
			
            // A non-matching condition starts a new sum condition under the next counter, with its
            // base, value and scale base weighted by the item's multiplicity.
            sumCondition = prCondition.copy();
            sumCondition.setCounter(sumUpCounter);
            sumCondition.setConditionBaseValue(sumCondition.getConditionBase().getValue().multiply(prCondition.getPricingItem().getMultiplicity()));
            sumCondition.setConditionValue(sumCondition.getConditionValue().getValue().multiply(prCondition.getPricingItem().getMultiplicity()));

            if (!sumCondition.getScaleBaseIndicator().equals(""))
                sumCondition.setScaleBaseValue(sumCondition.getConditionScale().getValue().multiply(prCondition.getPricingItem().getMultiplicity()));
			  
            sumConditionTypeName = sumCondition.getConditionTypeName();
            if (sumConditionTypeName == null)
                sumConditionTypeName = "";

            sumConditionKnumh = sumCondition.getConditionRecordId();
			  
            sumCondition.setRoundingDifference(PricingConstants.ZERO);

            if (sumConditionKnumh == null)
                sumConditionKnumh = "";

            // Sum conditions without a header condition are made unchangeable with origin 'E' and
            // manual entry flag 'D'; header-linked ones take the header condition's origin and
            // change rules.
            if (sumCondition.getHeaderCondition() == null){
                sumCondition.setOrigin('E');
                sumCondition.setManualEntryFlag('D');
                sumCondition.setChangeOfRateAllowed(false);
                sumCondition.setChangeOfUnitAllowed(false);
                sumCondition.setChangeOfValueAllowed(false);
            }
            else{
                sumCondition.setOrigin(sumCondition.getHeaderCondition().getOrigin());
                sumCondition.setManualEntryFlag(sumCondition.getHeaderCondition().getManualEntryFlag());
                sumCondition.setChangeOfRateAllowed(sumCondition.getHeaderCondition().getChangeOfRateAllowed());
                sumCondition.setChangeOfUnitAllowed(sumCondition.getHeaderCondition().getChangeOfUnitAllowed());
                sumCondition.setChangeOfValueAllowed(sumCondition.getHeaderCondition().getChangeOfValueAllowed());
            }
            // The sum condition is detached from the item of the condition it was copied from.
            sumCondition.clearPricingItem();

            m_sumConditions.add(sumCondition);

            pricingConditions = new Vector();
            pricingConditions.addElement(prCondition);
            m_pricingConditionsOfSumCounter.put(new Integer(sumUpCounter), pricingConditions);
			
            sumUpCounter++;
        }
    }
    
        /**
         * (non-Javadoc)
         * @see com.sap.spe.pricing.transactiondata.IPricingDocument#getConditionsForPrinting()
         * Returns the active conditions of all items, summed up and filtered
         * according to their print ids.
         */
        public IPricingCondition[] getConditionsForPrinting() {
                PricingCondition sumCondition = null;
                PricingCondition prCondition = null;
                List precollection = new ArrayList();
                List result = new ArrayList();
                SortedSet relevantConditions = new TreeSet(new PricingConditionComparator());

                PricingItem item;
          
                Iterator itemIterator = items.values().iterator();
                while (itemIterator.hasNext()) {
                    item = (PricingItem) itemIterator.next();
                    Iterator iterator = item.getConditions().iterator();
                    while (iterator.hasNext()) {
                        prCondition = (PricingCondition) iterator.next();
                        if (prCondition.getInactive() == ' ')
                            relevantConditions.add(prCondition);
                    }
                }

                String sumConditionTypeName = "", prConditionTypeName = "";
                ICurrencyValue sumConditionRate = null;
                ICurrencyValue prConditionRate = null;
                boolean sumConditionIsSubtotal = false;
                char sumConditionCalculationType = ' ';

                Iterator iter = relevantConditions.iterator();
                while (iter.hasNext()) {
                    prCondition = (PricingCondition) iter.next();
                    prConditionTypeName = prCondition.getConditionTypeName();
                    if (prConditionTypeName == null)
                        prConditionTypeName = "";

                    boolean ratesAreEqual = false;
                    boolean pricingUnitsAreEqual = false;
                    if (sumCondition != null) {
                        sumConditionRate = sumCondition.getConditionRate();
                        if (sumConditionRate != null) {
                            prConditionRate = prCondition.getConditionRate();
                            ratesAreEqual 
                              = sumConditionRate.getValue().compareTo(prConditionRate.getValue()) == 0 
                                    && sumConditionRate.getUnitName().equals(prConditionRate.getUnitName());
                        }
                        else 
                            ratesAreEqual = false;
                    }
                    if (   sumCondition != null 
                        && (  ratesAreEqual && sumConditionCalculationType == prCondition.getCalculationType()
                            || PricingCustomizingConstants.CalculationType.isFixedAmountOrMultidimensional(sumConditionCalculationType) 
                            || sumConditionIsSubtotal)
                       && sumCondition.getStepNumber() == prCondition.getStepNumber()
                       && sumConditionTypeName.equals(prConditionTypeName) 
                       && sumCondition.isStatistical() == prCondition.isStatistical()
                       && sumCondition.isAccrual() == prCondition.isAccrual()
                       && sumCondition.getTaxCode().equals(prCondition.getTaxCode())
                       && sumCondition.getInactive() == prCondition.getInactive())
                        
                    {

                        // Fixed-amount, multidimensional and subtotal sums never keep a rate, base
                        // or pricing unit once a second condition joins.
                        if (sumConditionIsSubtotal 
                         || PricingCustomizingConstants.CalculationType.isFixedAmountOrMultidimensional(sumConditionCalculationType)) {
                            sumCondition.initializeConditionBase();
                            sumCondition.initializePricingUnit();
                            sumCondition.initializeConditionRate();
                        } else {
                            if (ratesAreEqual) {
                                IDimensionalValue sumPricingUnit = sumCondition.getPricingUnit();
                                IDimensionalValue prPricingUnit = prCondition.getPricingUnit();
                                if (sumPricingUnit != null && prPricingUnit != null)
                                    pricingUnitsAreEqual = sumPricingUnit.getValue().compareTo(prPricingUnit.getValue()) == 0
                                                                   && sumPricingUnit.getUnitName().equals(prPricingUnit.getUnitName());
                                else if (sumPricingUnit == prPricingUnit)
                                    pricingUnitsAreEqual = true;
                            }
                            // Base and scale base are added only with equal rate and pricing unit;
                            // indicator "TC1" skips the scale base.
                            if (ratesAreEqual && pricingUnitsAreEqual) {
                                sumCondition.setConditionBaseValue(sumCondition.getConditionBase().getValue().add(prCondition.getConditionBase().getValue()));
                                if (prCondition.getScaleBaseIndicator() != null
                                    && !prCondition.getScaleBaseIndicator().equals("TC1") 
                                    && !sumCondition.getScaleBaseIndicator().equals("")) 
                                    sumCondition.setScaleBaseValue(sumCondition.getConditionScale().getValue().add(prCondition.getConditionScale().getValue()));
                            } else {
                                sumCondition.initializeConditionBase();
                                sumCondition.initializePricingUnit();
                                sumCondition.initializeConditionRate();
                            }
                        }
                        sumCondition.setConditionValue(sumCondition.getConditionValueValue().add(prCondition.getConditionValueValue()));
                    } else {
                        sumCondition = prCondition.copy();

                        // The type name is assigned inside the conditional and replaced by "" when
                        // null.
                        sumConditionTypeName 
                          = (sumConditionTypeName = sumCondition.getConditionTypeName()) == null ? "" : sumConditionTypeName;
                        sumConditionIsSubtotal = sumCondition.isSubtotalLine();
                        sumConditionCalculationType = sumCondition.getCalculationType();
                        sumCondition.setOrigin('E');
	sumCondition.setManualEntryFlag('D');
                        precollection.add(sumCondition);
                    }
                }

                Collections.sort(precollection, new ConditionComparator());
                Iterator iterator = precollection.iterator();

                char printID;
                BigDecimal lastCondValue = PricingConstants.ZERO;
                BigDecimal currentCondValue = PricingConstants.ZERO;
          
                // applyNewPrintingLogic may set print id 'S' on these sum conditions as a side
                // effect before returning false.
                if (applyNewPrintingLogic(precollection, true)) {
                    while (iterator.hasNext()) {
                        prCondition = (PricingCondition) iterator.next();
                        // Print id A always prints, B prints non-zero values, C prints values that
                        // differ from the last header-print value, and D prints values that are
                        // non-zero and differ. lastCondValue is updated whether or not the
                        // condition printed. Example with C: 100, 100, 0 prints the first and
                        // third.
                        if (PricingCustomizingConstants.PrintID.isNewHeaderPrintID(printID = prCondition.getPrintId())) {
                            currentCondValue = prCondition.getConditionValueValue();
                            switch (printID) {
                                case 'A' : {
                                    result.add(prCondition);
                                }
                                break;
                                case 'B' : {
                                    if (currentCondValue.compareTo(PricingConstants.ZERO) != 0)
                                        result.add(prCondition);
                                }
                                break;
                                case 'C': {
                                    if (currentCondValue.compareTo(lastCondValue) != 0)
                                        result.add(prCondition);
                                }
                                break;		  
                                case 'D': {
                                    if (currentCondValue.compareTo(PricingConstants.ZERO) != 0 
                                        && currentCondValue.compareTo(lastCondValue) != 0)
                                        result.add(prCondition);
                                }
                                break;
                                default: break;
                            }
                            lastCondValue = currentCondValue;
                        }
                    }
                } else {
                    while (iterator.hasNext()) {
                        prCondition = (PricingCondition) iterator.next();
                        // In the 'S' branch, non-subtotal lines print when their condition class
                        // is 'D' or their value is non-zero, and subtotal lines print only when
                        // they differ from the last 'S' value.
                        if (prCondition.getPrintId() == 'S') {
                            currentCondValue = prCondition.getConditionValueValue();
                            if (!prCondition.isSubtotalLine()) {
                                if (prCondition.getConditionClass() == 'D' 
                                    || currentCondValue.compareTo(PricingConstants.ZERO) != 0)
                                    result.add(prCondition);
                            } else if (currentCondValue.compareTo(lastCondValue) != 0)
                                result.add(prCondition);
                            lastCondValue = currentCondValue;
                        }
                    }
                }
		  	
		  	PricingCondition[] result1 = new PricingCondition[result.size()];
                result.toArray(result1);
                return result1;
	}
        
        /**
         * Returns true if the new print id logic is to be applied. Otherwise, for head
         * printing, the printable conditions are marked with print id 'S'.
         * @param precollection the print relevant conditions
         * @param forHeadPrint true for head printing
         * @return true if the new print id logic is to be applied
         */
        boolean applyNewPrintingLogic(Collection precollection, boolean forHeadPrint) {
            if (_pricingProcedure.containsTotalsPrintId()) return false;
            PricingCondition prCondition = null;
            Iterator iterator = precollection.iterator();
            boolean foundNewPrintID = false;
            PricingCondition pos = null;
            char printID = ' ';
			
            while (iterator.hasNext()) {
                prCondition = (PricingCondition) iterator.next();
                if ((printID = prCondition.getPrintId()) == 'X') 
                    pos = prCondition;
                else if (printID != ' ')
                    foundNewPrintID = true;
            }
            if (foundNewPrintID && pos == null) return true;
            
            if (forHeadPrint) {
                ConditionComparator less = new ConditionComparator();
                char condClass = ' ';
                boolean taxFound = false;
                iterator = precollection.iterator();
                while (iterator.hasNext()) {
                    prCondition = (PricingCondition) iterator.next();
                    condClass = prCondition.getConditionClass();
				
                    // After a class 'D' condition, only class 'D' conditions are marked;
                    // conditions up to and including pos in comparator order, statistical
                    // conditions and subtotal lines are never marked.
                    if( (  taxFound && condClass != 'D'
                        || pos != null && less.compare(pos, prCondition) >= 0
                        || prCondition.isStatistical()
                        || prCondition.isSubtotalLine() ))
                        continue;
                    
                    prCondition.setPrintId('S');
                    if (condClass == 'D')
                        taxFound = true;
                }
            }
            return false;
        }
  
    /**
     * Returns the matching header condition.
     */
    HeaderCondition findHeaderCondition(int stepNo, String condTypeName, String conditionRateUnitName){
        HeaderCondition headerConditionToSearchFor = new HeaderCondition(stepNo, 1);
        Iterator headerConditionIterator = m_headerConditions.tailSet(headerConditionToSearchFor).iterator();
        while (headerConditionIterator.hasNext()){
            HeaderCondition headerCondition = (HeaderCondition)headerConditionIterator.next();
            if (headerCondition.getStepNumber() == stepNo){
                if (headerCondition.getConditionTypeName().equals(condTypeName) && headerCondition.getConditionRateUnitName().equals(conditionRateUnitName))
                    return headerCondition;
            }
            else
                break;
        }
        return null;
    }
    
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#findHeaderCondition(int, int)
     * Returns the {@link com.sap.spe.pricing.transactiondata.IHeaderCondition header conditions}
     * corresponding to the given step 
     * number or null if this pricing document doesn't contain it.
     */
    public IHeaderCondition findHeaderCondition(int stepNo, int headerCounter){
        HeaderCondition headerConditionToSearchFor = new HeaderCondition(stepNo, headerCounter);
        HeaderCondition headerCondition = (HeaderCondition) find(m_headerConditions, headerConditionToSearchFor);
        return  (headerCondition != null && headerCondition.getStepNumber() == stepNo && headerCondition.getHeaderCounter() == headerCounter) ? headerCondition : null;
    }

    /**
     * Recomputes the sum conditions on every call, which also renews the counters used by
     * deletePricingCondition; sums whose step needs more display authority than granted are left
     * out.
     */
    private PricingCondition[] getConditionsInternal()
    {
        List conditions = new ArrayList();
        
        sumUpConditionsFromItems();  
     
        Iterator iterator = m_sumConditions.iterator();
        while (iterator.hasNext()){
            PricingCondition prCond = (PricingCondition)iterator.next();
            if( isAuthorizedForDisplay((PricingStep) prCond.getStep()) ) {
                conditions.add(prCond);
            }
        }
		
        PricingCondition[] conditionArray = new PricingCondition[conditions.size()];
        conditions.toArray(conditionArray);
        return conditionArray;
    }  
  
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#getConditions()
     * Returns the summed up conditions of this document which may be displayed.
     */
    public IPricingCondition[] getConditions()
    {
        return getConditionsInternal();
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.userexit.IPricingDocumentUserExit#getUserExitConditions()
     * Returns all sum conditions belonging to this document.
     */
    public IPricingConditionUserExit[] getUserExitConditions(){
        return getConditionsInternal();
    }
    
    /**
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#getItems()
     *
     * Returns all document items [sorted by external item id]
     */
    public IPricingItem[] getItems()
    {	
        return getItemsInternal();
    }

    /**
     * @see com.sap.spe.pricing.transactiondata.userexit.IPricingDocumentUserExit#getUserExitItems()
     *
     * Returns all document items [sorted by external item id]
     */
    public IPricingItemUserExit[] getUserExitItems()
    {	
        return getItemsInternal();
    }

    /**
     * Looks up formula number in the container for this usage, application and type name; a
     * missing formula throws FormulaIsMissingException.
     */
    public IFormula getFormula(String typeName, int number) throws FormulaIsMissingException{
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(_usage);
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(_application, typeName);      
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(number);
        return formulaToBeProcessed.getFormula();
    }

    public IBaseFormula getBaseFormula(int number) throws FormulaIsMissingException{
        return (IBaseFormula) getFormula("BAS", number);
    }

    public IScaleBaseFormula getScaleBaseFormula(int number) throws FormulaIsMissingException{
        return (IScaleBaseFormula) getFormula("SCL", number);
    }

    public IValueFormula getValueFormula(int number) throws FormulaIsMissingException{
        return (IValueFormula)getFormula("VAL", number);
    }
        
    /**
     * A new array built from a new sorted set on each call.
     */
    private PricingItem[] getItemsInternal()
    {	
        Set items = getItemsSortedByExternalId();
		
        PricingItem[] itemArray = new PricingItem[items.size()];
        items.toArray(itemArray);
		
        return itemArray;
    }

    /**	
     * Returns all items of the document sorted by the pricing item comparator.
     */
    protected SortedSet getItemsSortedByExternalId() 
    {
        SortedSet itemsSortedByExternalId = new TreeSet(new PricingItemComparator());  
        itemsSortedByExternalId.addAll(items.values());	
        return itemsSortedByExternalId;	
    }

    public String getId()
    {
        return _id;
    }
  
    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setPerformTrace(boolean)
     * Set to true if tracing should be performed on the document level 
     * e.g. after calling pricing or pricingComplete
     */
    public void setPerformTrace(boolean performTrace)
    {
        if (performTrace != _performTrace)
        {
            Iterator itemIterator = items.values().iterator();
            while (itemIterator.hasNext())
            {
                PricingItem item = (PricingItem)itemIterator.next();
                item.setPerformTrace(performTrace);	
            }
					
            _performTrace = performTrace;
        }
    }

    /**
     * (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setAuthority
     */
    public void setAuthority(
      int authorityForDisplay,
      int authorityForEdit
    ) {
        _authorityForDisplay = authorityForDisplay;
        _authorityForEdit = authorityForEdit;
    }

    public int getAuthorityForDisplay() {
        return _authorityForDisplay;
    }

    public int getAuthorityForEdit() {
        return _authorityForEdit;
    }
    
    
    /**
     * Loads the pricing conditions (header and item conditions) from the database.
     */
    public void loadFromLocalDB() {

        loadFromExternal(null);
    }

    /**
     * Loads the pricing conditions from the given external data and populates the
     * header conditions and items of the document.
     * If no external data are specified, the data are loaded from the database
     */
    public void loadFromExternal(IExternalPricingConditions externalPricingConditions) {
        loadFromDatabase = true;

        SortedSet transactionDataSet;

        if (externalPricingConditions == null) {
    	        transactionDataSet = getPricingEngine().getPricingConditionObjectManager().getPricingConditions(_id, _documentCurrencyUnit.getUnitName()).getConditions();
        } else {
            transactionDataSet = ((ExternalPricingConditions) externalPricingConditions).getConditions();
        }

        int transactionDataSize = transactionDataSet.size();

        List itemList = getItemsTreeSorted();		

        if( transactionDataSize != 0 ) {
            Iterator transactionDataEnum = transactionDataSet.iterator();
            PricingConditionTO data = (PricingConditionTO)transactionDataEnum.next();
            // header conditions have no item id
            while (data.itemId.equals("") || data.itemId.equals("00000000000000000000000000000000")) {
                String condTypeName = data.conditionType;

                if( condTypeName != null && !condTypeName.equals("") ) {
                    try {
                        HeaderCondition headerCond = HeaderCondition.loadFromLocalDB(this, data);
	  
                        m_headerConditions.add(headerCond);
                    } catch (ConversionMissingDataException e) {
                        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 4, "Call of loadFromLocalDB() failed.", new Object[] {}, e);
                    } catch (PricingRuntimeException e) {
                        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 4, "Call of loadFromLocalDB() failed.", new Object[] {}, e);
                    }
                }
                // If every record is a header record, the loop ends here and no item gets records
                // from the set.
                if (!transactionDataEnum.hasNext())
                    break;
                data = (PricingConditionTO)transactionDataEnum.next();
            }   

            // Populate all items
            Iterator iter = itemList.iterator();
            while(iter.hasNext()) {
                PricingItem prItem = (PricingItem)iter.next();

                //Following lines keep transactionDataSet unchanged.
                PricingConditionTO dummydata = new PricingConditionTO();
                dummydata.documentId = this.getId();
                dummydata.itemId = prItem.getId();
                dummydata.stepNumber = 0;
                dummydata.counter = 0;

                Iterator transactionDataIterator = transactionDataSet.tailSet(dummydata).iterator();
                List itemTransactionData = new ArrayList();
		
                int compareItemIds;
                while (transactionDataIterator.hasNext()) {
                    data = (PricingConditionTO)transactionDataIterator.next();
                    compareItemIds = prItem.getId().compareTo(data.itemId);
                    // Stops at the first record of another item, so the set must keep each item's
                    // records together.
                    if (compareItemIds != 0)
                        break;
                    itemTransactionData.add(data);
                }
                prItem.loadFromExternal(itemTransactionData);
            }

            if (m_headerConditions.size() > 0){
                PricingItem firstPricingItem = null;
                if( items.size() > 0 )
                    firstPricingItem = (PricingItem)items.values().iterator().next();

                Iterator iter1 = m_headerConditions.iterator();
                while( iter1.hasNext() ) {
                    HeaderCondition headerCond = (HeaderCondition)iter1.next();
                    // All header conditions are linked to one item, the first one in HashMap
                    // order, or null when the document has no items.
                    headerCond.m_pricingItem = firstPricingItem;
                }
                if (getEditMode() != 'B')
                    modifyHeaderConditionsDueToUnchangeableItems();
            }	
        } else {
            // With no stored records, every item is still loaded, with an empty list.
            Iterator iter = itemList.iterator();
            while(iter.hasNext()) {
                PricingItem prItem = (PricingItem)iter.next();
                prItem.loadFromExternal(new ArrayList());
            }
        }
	
        loadFromDatabase=false;

    }

    /**
     * Returns the items sorted by hierarchy: each high level item is followed by its sub items.
     */
    private List getItemsTreeSorted(){
      List itemList = new ArrayList();

      Iterator iter = items.values().iterator();
        while(iter.hasNext()) {
            PricingItem item = (PricingItem)iter.next();

            if( item.getHighLevelItem() == null ) {
                    itemList.add(item);
                addSubItemsRecursive(item, itemList);
                }
            }

        return itemList;
    }
    
    private static void addSubItemsRecursive(PricingItem item, List itemsTreeSorted) {
        Iterator iter = item.getSubPricingItems().iterator();
        while (iter.hasNext()) {
            PricingItem subItem = (PricingItem)iter.next();
            itemsTreeSorted.add(subItem);
            addSubItemsRecursive(subItem, itemsTreeSorted);
        }
    }

    protected Map getMandatoryConditions() {
        return new HashMap(m_mandatoryConditions);
    }
  
    BigDecimal getRoundingDifferenceBound() {
        return roundingDifferenceBound;
    }

    /**
     * Example: 2 decimals give 10^3 = 1000, and 0 decimals give 100000; the decimals come from the
     * base document's currency.
     */
    private void setRoundingDifferenceBound()
    {
        double fNoOfDecimals = document.getDocumentCurrency().getNumberOfDecimals();
        roundingDifferenceBound = new BigDecimal(Math.pow(10, 5 - fNoOfDecimals));
    }

  /**
   * Checks whether the edit authority suffices for the given step.
   */
  public boolean isAuthorizedForEdit(PricingStep prStep) {
      int authorityNeeded = prStep.getAuthorityLevel();
      int authorityGranted = getAuthorityForEdit();

      return authorityGranted >= authorityNeeded;
  }


  /** 
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#isOnlySpecifiedUsage()
   *
   * Tells whether only the specified usage is to be regarded.
   */
  public boolean isOnlySpecifiedUsage() {
    return _onlySpecifiedUsage;
  }

  /**
   * Deviating condition type usages are accessed exactly when the document is not limited to its
   * specified usage.
   */
  protected boolean performAccessForDeviatingConditionTypeUsage()
  {
    return !isOnlySpecifiedUsage();
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setOnlySpecifiedUsage(boolean)
   */
  public void setOnlySpecifiedUsage(boolean onlySpecifiedUsage) {
    _onlySpecifiedUsage = onlySpecifiedUsage;
  }

  public boolean isAuthorizedForDisplay(PricingStep prStep){
    int authorityNeeded = prStep.getAuthorityLevel();
    int authorityGranted = getAuthorityForDisplay();

    return authorityGranted >= authorityNeeded;
  }


  /** 
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#isAlwaysPerformingGroupConditionProcessing()
   *
   * The flag tells if always the group condition processing has to be performed
   *
   * true => (default) Always the group condition processing is performed, means that one time pricing_complete will be performed
   * false => Deactivate always calling the method pricingComplete()
   *
   * Attention: After the pricing (full or patrtial) the group condition processing has to be performed by calling the method pricingComplete().
   */
  public boolean isAlwaysPerformingGroupConditionProcessing() 
  {
    return _alwaysPerformGroupConditionProcessing;
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setAlwaysPerformingGroupConditionProcessing(boolean)
   */
  public void setAlwaysPerformingGroupConditionProcessing(boolean alwaysPerformGroupConditionProcessing) 
  {
    _alwaysPerformGroupConditionProcessing = alwaysPerformGroupConditionProcessing;
  }


  /**
   * Tells whether zero prices are kept active
   */
  public boolean isZeroPriceActive()
  {
    return _keepZeroPricesActive;
  }

  /**
   * Sets whether zero prices are kept active
   */
  public void setZeroPriceActive(boolean keepZeroPricesActive) {
    _keepZeroPricesActive = keepZeroPricesActive;
  }

  /**
   * Tells whether pricing on document level is currently processed
   */
  boolean isPricingOnDocumentLevelProcessed()
  {
    return _pricingOnDocumentLevelIsProcessed;
  }

  /**
   * Sets the flag saying that pricing on document level is processed
   */
  void setPricingOnDocumentLevelIsProcessed(boolean pricingOnDocumentLevelIsProcessed)
  {
    _pricingOnDocumentLevelIsProcessed = pricingOnDocumentLevelIsProcessed;
  }
  



  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setStatusMessage(com.sap.spe.base.util.event.StatusEvent)
   * Passes a status message to all status listeners.
   */
  public void setStatusMessage(StatusEvent event) {
    fireSetStatusMessage(event);
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#clearStatusMessage(com.sap.spe.base.util.event.StatusEvent)
   * Tells all status listeners to clear status messages.
   */
  public void clearStatusMessage(StatusEvent event) {
    fireClearStatusMessage(event);
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#addStatusListener (com.sap.spe.base.util.event.StatusListener)
   */
  public void addStatusListener(StatusListener l)
  {
    // Duplicates are detected with equals through contains, so a listener is stored once.
    if (!_statusListeners.contains(l))
      _statusListeners.add(l);
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#removeStatusListener(com.sap.spe.base.util.event.StatusListener)
   */
  public void removeStatusListener(StatusListener l)
  {
    if (_statusListeners.contains(l))
      _statusListeners.remove(l);
  }

  private void fireSetStatusMessage(StatusEvent event)
  {
    // The size is read once before the loop, so listeners added during the dispatch are not called
    // for this event.
    int size = _statusListeners.size();
		
    for (int i = 0; i < size; ++i)
      ((StatusListener)_statusListeners.get(i)).setStatusMessage(event);
  }

  private void fireClearStatusMessage(StatusEvent event)
  {
    int size = _statusListeners.size();
		
    for (int i = 0; i < size; ++i)
      ((StatusListener)_statusListeners.get(i)).clearStatusMessage(event);
  }
  
  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#addObserver(IPricingDocumentObserver)
   * 
   */
  public void addObserver(IPricingDocumentObserver observer) {
      if( ! _observers.contains(observer)) {
          _observers.add(observer);
      }
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#removeObserver(IPricingDocumentObserver)
   * 
   */
  public void removeObserver(IPricingDocumentObserver observer) { 
      if( _observers.contains(observer)) {
          _observers.remove(observer);
      }
  }

  /**
   * Called from removePricingItem after the item has left the map and the header conditions.
   */
  private void updateObserversItemRemoved(PricingItem item) {
          int size = _observers.size();
          for( int i = 0; i < size; i++ ) {
              ((IPricingDocumentObserver)_observers.get(i)).removePricingItem(item);
          }
  }
  
  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#setObjectForUserExits(String, Object)
   * Sets object with name for customer exits.
   */
  public Object setObjectForUserExits(String key, Object obj) {
      if( obj == null) {
          return m_containerForFormulas.remove(key);
      }
      return m_containerForFormulas.put(key, obj);
  }

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#getObjectForUserExits(String)
   * Returns object with name for customer exits.
   */
  public Object getObjectForUserExits(String key) { 
      return m_containerForFormulas.get(key);
  }
  
  protected BigDecimal getMaximumDBConditionValue() {
      return m_maxDBConditionValue;
  }
  

  /**
   * (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#addSourcePricingItem
   */
  public void addSourcePricingItem(String sourceDocumentId, String sourceItemId) {
      synchronized(_sourceDocumentIds) {
          if( _sourcePricingConditions == null) {  // once the source conditions are read, no further source items are accepted
              _sourceDocumentIds.add(sourceDocumentId);
              _sourceItemIds.add(sourceItemId); 
          }
      }
  }

  /**
   * Only the item id is checked; the document id plays no part.
   */
  boolean isSourcePricingItemAvailable(String sourceDocumentId, String sourceItemId) {
      return _sourceItemIds.contains(sourceItemId);
  }

  /**
   * The first call reads the conditions of all registered pairs at once; each served pair is
   * removed from both lists with List.remove, which removes the first equal entry. Once no item id
   * is left, the cache is dropped and new pairs are accepted again. Returns null for an
   * unregistered item id.
   */
  Iterator getSourcePricingConditons(String sourceDocumentId, String sourceItemId) {
      Iterator pricingConditions = null;

      if( _sourceItemIds.contains(sourceItemId) ) {
          synchronized(_sourceDocumentIds) {
              if( _sourcePricingConditions == null ) {
                  _readPricingConditionsFromDatabase();
              }
              pricingConditions = _findPricingConditions(sourceDocumentId, sourceItemId);
              _sourceItemIds.remove(sourceItemId);
              _sourceDocumentIds.remove(sourceDocumentId);
              if( _sourceItemIds.size() == 0 )
                  _sourcePricingConditions = null;
          }
      }
      return pricingConditions;
  }

  /**
   * Pairs of this document are skipped, since their conditions come from the live items, and each
   * item id is read only once. i walks the parallel item list in step with the iterator. If
   * nothing is read, the cache stays null and the next call tries again.
   */
  private void _readPricingConditionsFromDatabase() {
      synchronized(_sourceDocumentIds) {

          List documentIdsToBeReadFromDatabase = new ArrayList();
          List itemIdsToBeReadFromDatabase = new ArrayList();
          Iterator iter = _sourceDocumentIds.iterator();
          String sourceDocumentId;
          String sourceItemId;
          int i = 0;
          while(iter.hasNext()) {
            sourceDocumentId = (String)iter.next();
            if (! getId().equals(sourceDocumentId)) {
                sourceItemId = (String)_sourceItemIds.get(i);
                if(! itemIdsToBeReadFromDatabase.contains(sourceItemId)) {
	         documentIdsToBeReadFromDatabase.add(sourceDocumentId);
	         itemIdsToBeReadFromDatabase.add(sourceItemId);
              }
	     }
             i++;
          }
	  
          if( documentIdsToBeReadFromDatabase.size() > 0 ) {
              String[] documentIds = new String[documentIdsToBeReadFromDatabase.size()];
              documentIdsToBeReadFromDatabase.toArray(documentIds);
              String[] itemIds = new String[itemIdsToBeReadFromDatabase.size()];
              itemIdsToBeReadFromDatabase.toArray(itemIds);
              _sourcePricingConditions 
                      = getPricingEngine().getPricingConditionObjectManager().getPricingConditions(documentIds, itemIds, this.getDocumentCurrencyUnit().getUnitName()).getConditions();
          }
      }
  }

  /**
   * For this document, the conditions of the live item are converted into transfer records, and an
   * unknown item gives an empty iterator. For other documents, the cached records are scanned from
   * the item's lower bound while the item id is not greater than the requested one, keeping
   * records whose item id matches.
   */
  private Iterator _findPricingConditions(String sourceDocumentId, String sourceItemId) {
      PricingConditionTO data;
      Iterator pricingConditions;
      if (getId().equals(sourceDocumentId)) {
          IPricingItem pricingItem = findItem(sourceItemId);
          List conditions = new ArrayList();
          if( pricingItem != null ) {
              IPricingCondition[] prConditions = pricingItem.getPricingConditions();
              for(int j = 0; j < prConditions.length; j++) {
                  PricingCondition pricingCondition = (PricingCondition) prConditions[j];
                  conditions.add(pricingCondition.convertToPricingConditionTransactionData());
              }
          }
          pricingConditions = conditions.iterator();
      } else {
          List itemConditions = new ArrayList();
          if( _sourcePricingConditions != null ) {
              PricingConditionTO lowerBoundData = new PricingConditionTO();
              lowerBoundData.documentId = sourceDocumentId;
              lowerBoundData.itemId = sourceItemId;
              lowerBoundData.stepNumber = 0;
              lowerBoundData.counter = 0;
              Iterator iter = _sourcePricingConditions.tailSet(lowerBoundData).iterator();
              while(iter.hasNext()) {
                  data = (PricingConditionTO)iter.next();
                  if( data.itemId.equals(sourceItemId) ) {
                          itemConditions.add(data);
                      }
                      else if( data.itemId.compareTo(sourceItemId) > 0) {
                          break;
                      }
                  }
            }
            pricingConditions = itemConditions.iterator();
      }
      return pricingConditions;
  }
  
  public boolean getSecondPricingComplete(){ 
      return _secondPricingComplete;  
  }

  /**
   * Both getters return new sets, so callers cannot change the sets used by pricingComplete.
   */
  public SortedSet getGroupConditionsI(){
      return new TreeSet(m_groupConditionsI);
  }
  
  public SortedSet getGroupConditionsII(){ 
      return new TreeSet(m_groupConditionsII);
  }

  /**
   * Returns the first element of the set that is not less than the given object, or null
   */
  static Object find(SortedSet set, Object objectToSearchFor){
      SortedSet result = set.tailSet(objectToSearchFor);
      if (result.size() > 0)
          return result.first();
      else
          return null;
  }
  
  protected ICurrencyValue getZeroRate() {
      return m_ZeroRate;
  }

  /**
   * @return ExclusionProcessor
   */
  ExclusionProcessor getExclusionProcessor() 
  {
      return exclusionProcessor;
  }

  public boolean isSimulation() { 
      
      return document.isSimulation();
  }

  public String toString()
  {
      StringBuffer str  = new StringBuffer("Netvalue: " + getNetValue() + "\n\n");
		
      Iterator itemIterator = getItemsSortedByExternalId().iterator();
      while (itemIterator.hasNext()) 
          str.append(((PricingItem)itemIterator.next()).toString());
			
      return str.append('\n').toString();
  }

  IConversionEngine getConversionEngine() {
      return ConversionEngineFactory.getFactory().getConversionEngine();
  }
    
  
  PricingEngine getPricingEngine( ) {
    		
      return (PricingEngine) PricingEngineFactory.getFactory().getPricingEngine(_usage);
  }

  /**
   * Indicates whether the document should be prepared for the creation of new
   * conditions (manual, autochangeable or automatic from header)    
   * @return true if creation of new conditions is required
   */
  public boolean isCreationModeForConditions() {
	  return creationModeForConditions;
  }

  /**
   *  Sets the creation mode for new conditions
   * @param creationModeForConditions
   */
  public void setCreationModeForConditions(boolean creationModeForConditions) {
	  this.creationModeForConditions = creationModeForConditions;
  }

  protected boolean isAlwaysPerformingCalculation() {
      return alwaysPerformingCalculation;
  }

  /** (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#isLoadingFromDatabase()
   */
  public boolean isLoadingFromDatabase(){
    return loadFromDatabase;
  }
  /**
   * @param alwaysPerformingCalculation
   */
  public void setAlwaysPerformingCalculation(boolean alwaysPerformingCalculation) {
      this.alwaysPerformingCalculation = alwaysPerformingCalculation;
  }
  
  /**
   * Queues the item with the first condition to calculate; a group condition also requests the
   * group half of pricingComplete. A null item is ignored, but calculate still runs when
   * alwaysPerformingCalculation is true.
   */
  protected void updatePricingItem(PricingItem pricingItem, IPricingCondition firstPricingConditionToCalculate) { 
      if ( pricingItem != null) {
          pricingItem.setFirstPricingConditionToCalculate(firstPricingConditionToCalculate);
          pricingItemsToBeCalcuated.add(pricingItem);
          if( firstPricingConditionToCalculate != null && firstPricingConditionToCalculate.isGroupCondition()) {
              setPricingCompleteRequired();
          }
      }
      if( alwaysPerformingCalculation) {
          calculate();
      }
  }
  
  /** (non-Javadoc)
   * @see com.sap.spe.pricing.transactiondata.IPricingDocument#calculate()
   */
  public void calculate() {
      Iterator iter = pricingItemsToBeCalcuated.iterator();
      while( iter.hasNext()) {
          PricingItem pricingItem = (PricingItem) iter.next();
          pricingItem.calculate();
          pricingItem.setCalculationDuringPricingCompleteRequired(false);
      }
      pricingItemsToBeCalcuated.clear();
      creationModeForConditions = false;
	
      if( _alwaysPerformGroupConditionProcessing)
          pricingComplete();
  }
	/**
	 * @param formula The formula to set.
	 */
	public void setFormula(IUserExitFormula formula) {
		this.formula = formula;
	}
	/**
	 * @return Returns the formula.
	 */
	public IUserExitFormula getFormula() {
		return formula;
	}
}
