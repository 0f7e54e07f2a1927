/*
 * Keeps a document's items (keyed by item id), attribute bindings, currencies and pricing
 * settings, and drives a pricing document once a pricing procedure is added. Setters store their
 * value locally and forward it only when a pricing document exists. Currency changes and queued
 * item updates are deferred in the inner connector and applied when a reader such as getNetValue,
 * getPricingDocument or pricing() calls updatePricingDocument, which may then run complete
 * pricing. The document also listens to the pricing document's status events and writes them into
 * a normal or a popup protocol. User-exit init formulas run when the procedure is added and when
 * the document currency changes.
 */
package com.sap.spe.document.impl;

import com.sap.spe.base.logging.Message;
import com.sap.spe.base.logging.Protocol;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.ErrorStatusEvent;
import com.sap.spe.base.util.event.InfoStatusEvent;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.base.util.event.StatusListener;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.exception.HierarchicalAccessNotSupportedException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.userexit.IDocumentUserExitAccess;
import com.sap.spe.document.userexit.IPricingInitFormula;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.exception.BaseException;
import com.sap.vmc.exception.BaseRuntimeException;
import com.sap.vmc.guid.GuidGenerator;
import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.TaskMonitor;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @see IDocument
 */

public class Document implements IDocument, Serializable, StatusListener {

    final private static com.sap.vmc.logging.Location LOCATION =
        com.sap.vmc.logging.Location.getLocation(Document.class);

    /**
     * Context under which the connector appends its generic pricing error message, so those lines
     * can be cleared by context.
     */
    public static final String PRICING_CONTEXT = "spe.pricing.pricingdocument";    

    /**
     * Used to build a zero value in document currency when no pricing document exists yet.
     */
    protected static final BigDecimal ZERO = new BigDecimal("0");

    //IDocument attributes
    private String id;
    private String externalId;
    private String application;
    private String usage;
    private String businessObjectType;
    /**
     * Attribute name to IAttributeBinding; filled only through setAttributeBinding, which also
     * pushes the raw values to each current item.
     */
    private Map attributes;
    /**
     * Item id to Item; the key must equal the item's id, which replaceItemId keeps in step when an
     * id changes.
     */
    private Map items ;
    private SAPDate expiringCheckDate;
    private String varcondFieldname = "VARCOND";
    protected ICurrencyUnit documentCurrency;
    protected ICurrencyUnit localCurrency;
    private IPricingProcedure pricingProcedure;
    /**
     * Stays null until addPricingProcedure gets a non-null procedure, so every forwarding setter
     * and reader checks for null first.
     */
    protected IPricingDocument pricingDocument;
    private PricingDocumentConnector pricingDocumentConnector;
    /**
     * Authorities, trace and group-processing flags are kept here so addPricingProcedure can apply
     * them to a pricing document created later.
     */
    private int authorityForEdit;
    private int authorityForDisplay;
    private int unitToBeRoundedTo;
    private boolean suppressRateDetermination;
    protected boolean alwaysPerformGroupConditionProcessing;
    private boolean partialProcessing;
    private boolean keepZeroPricesActive;
    private boolean onlySpecifiedUsage;
    private boolean performTrace;
    private boolean simulation;
    /**
     * Starts as 'A'; setEditMode accepts only 'A' and 'B' and ignores any other value.
     */
    private char editMode;

    private Protocol protocol;
    /**
     * setStatusMessage writes to this protocol instead of the main one when an event carries the
     * popup flag.
     */
    private Protocol popupProtocol;
    /**
     * Must be non-null before processFormula runs, because it is handed to each formula; it is
     * created in addPricingProcedure or lazily in setDocumentCurrency.
     */
    private DocumentUserExitAccess documentUserExitAccess;
    

    /**
     * Creates the document by setting some of its attributes.
     */
    protected Document(String application,String usage,String documentCurrencyName) {
        this.application=application;
        this.usage=usage;
        // A missing currency is logged and not thrown, so documentCurrency stays null and the
        // document is still built.
        try {
            this.documentCurrency = getConversionEngine().getCurrencyUnit(documentCurrencyName);
        } catch (ConversionMissingDataException e){
            Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_PRI",116,
            "Currency & does not exist",
            new Object[]{documentCurrencyName,application,usage},e);
        }

        this.attributes = new HashMap();
        this.items = new HashMap();
        this.pricingDocumentConnector = new PricingDocumentConnector();
        // Initial edit mode; the only other value setEditMode accepts is 'B'.
        this.editMode = 'A';
        this.protocol = new Protocol();
        this.popupProtocol = new Protocol();

        
    }

    /**
     * @see IDocument
    */
    public IItem addItem(IPricingProduct product){
        
        // The item is created with this document as owner and registered under its own id, so
        // getItem can find it right away.
        Item item = new Item(this,product);
        addItem(item);

        return item;
    }

    protected final void addItem(Item item){
        // HashMap put: an item whose id already exists replaces the earlier entry.
        this.items.put(item.getId(),item);
     }
   
    /**
     * @see IDocument
    */
    public String getId(){
        // The id is generated on first use and then kept; setId can replace it, and a null passed
        // there causes a fresh guid on the next call.
        if(id==null){
            
            id = GuidGenerator.getGuid();
        }
    
        return id;
    }
    
    /**     
     * @see com.sap.spe.document.IDocument#getExternalId()
     */
    public String getExternalId(){
        if(externalId==null){
            // Taken lazily from the static ExternalIdGenerator counter, so the first document to
            // ask gets "000000001"; setExternalId overrides it.
            externalId = ExternalIdGenerator.getID(); 
        }
        return externalId;        
    }    

    /**
     * @see IDocument
     */
    public void setExternalId(String externalId){        
        this.externalId = externalId;
    }

    /** @see IDocument
     */
    public ICurrencyValue getNetValue(){
        // Pending currency changes and item updates are applied first so the value reflects them;
        // without a pricing document the result is zero in document currency.
        pricingDocumentConnector.updatePricingDocument();
        return this.pricingDocument!=null?this.pricingDocument.getNetValue():getConversionEngine().getCurrencyValue(ZERO,getDocumentCurrency());
    }

    /**
     * @see IDocument
     */
    public ICurrencyValue getTaxValue(){
        pricingDocumentConnector.updatePricingDocument();
        return this.pricingDocument!=null?this.pricingDocument.getTaxValue():getConversionEngine().getCurrencyValue(ZERO,getDocumentCurrency());
    }

    /**
     * @see IDocument
     */
    public ICurrencyValue getGrossValue(){

        // Both getters flush pending changes; for example, net 100.00 plus tax 19.00 gives 119.00
        // in the document currency.
        BigDecimal grossValue = getNetValue().getValue().add(getTaxValue().getValue());
        return getConversionEngine().getCurrencyValue(grossValue,getDocumentCurrency());
    }

    /**
     * @see IDocument
     */
    public IItem[] getItems(){
        Collection itemCollection = this.items.values();
        // The array's runtime component type is the document engine's item class, so callers may
        // cast it to that type; element order follows HashMap iteration and is not fixed.
        IItem[] itemArray=(IItem[])java.lang.reflect.Array.newInstance(getDocumentEngine().getItemClass(),itemCollection.size());
        itemCollection.toArray(itemArray);
        return itemArray;
    }
    
    /**
     * @see IDocument
    */
    public IItem getItem(String itemId) {
        return (IItem)items.get(itemId);
    }

    /**
     * @see IDocument
     */
    public void removeAllItems() {
    	if (this.items == null || this.items.size() == 0) return;

    	// Ids are copied first because removeItem changes the map; removing while iterating over
    	// its values directly would throw ConcurrentModificationException.
    	String[] itemIds = new String[this.items.size()]; 
        
        int i = 0;
        Iterator iter = this.items.values().iterator();
        while (iter.hasNext()) {
            itemIds[i] = ((IItem)iter.next()).getId();
            i++;
        }
        
        // Sub-items removed along with their parent may already be gone when their id comes up;
        // removeItem returns quietly for those.
        for (i=0; i < itemIds.length; i++) 
        	this.removeItem(itemIds[i]);

    }
    /**
     * @see IDocument
     */
    public void removeItem(String itemId) {
        
        Item item = (Item) getItem(itemId);

        // An unknown id is ignored.
        if (item == null) return;

        
        // The subtree is removed before this item, so sub-items are gone from the map before their
        // parent entry.
        item.removeSubItemTree(); //recursive call of this method for each sub item of the passed item

        IItem highLevelItem = item.getHighLevelItem();
        // we need to notify the parent that we are being deleted
        if (highLevelItem != null){
            // The parent must drop its reference, or it would still list a sub-item that is no
            // longer in this document.
            highLevelItem.removeSubItem(item.getId());
        }

        items.remove(item.getId());       
        // Only marks the pricing item for removal through the connector; the map entry is already
        // gone at this point.
        pricingDocumentConnector.removePricingItem(item);
    }



    /** @see IDocument
     */
    public IPricingDocument getPricingDocument() {
        pricingDocumentConnector.updatePricingDocument();
        // May still be null if no pricing procedure has been added.
        return pricingDocument;
    }
    /**
     * @see IDocument
     */
    public Protocol getProtocol(){
        return protocol;
    }
    /**
     * @see IDocument
     */
    public Protocol getPopUpProtocol(){
        return popupProtocol;
    }

    /**
     * @see IDocument
     */
    public void clearPopUpProtocol(){
        popupProtocol.clearAllLines();
    }

    /**
     * @see IDocument
     */
    public IAttributeBinding[] getAttributeEnvironment() {
        // The array is sized from the map so toArray fills it in place; the order follows the map
        // and is not fixed.
        IAttributeBinding [] attrBindingArray = new IAttributeBinding[attributes.size()];
        return (IAttributeBinding[]) attributes.values().toArray(attrBindingArray);
    }

    /**
     * @see IDocument
     */
    public IAttributeBinding getAttributeBinding(String attributeName) {
        return (IAttributeBinding) attributes.get(attributeName);
    }

    /**
     * @see IDocument
     */
    public IAttributeBinding setAttributeBinding(String attributeName,String[] attributeValues){

        // The condition finding engine of this document's usage builds the binding; null means the
        // attribute is not defined for the application, and then nothing is stored and no item is
        // touched.
        IAttributeBinding attrBinding = ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(usage).createAttributeBinding(application,attributeName,attributeValues);

        if(attrBinding==null){ // attribute name is not defined:
            return null;
        }

        // The previous binding under that name is returned, or null if there was none.
        IAttributeBinding oldValue = (IAttributeBinding) attributes.put(attributeName,attrBinding);

        //copy the attributes to items
        Iterator iter = this.items.values().iterator();
        // Each item currently in the document receives the same name and raw values.
        while (iter.hasNext()) {
            ((IItem)iter.next()).setAttributeBinding(attributeName,attributeValues);
        }

        return oldValue;
    }


    /**
     * @see IDocument
     */
    public void addPricingProcedure(String pricingProcedureName) throws ConditionInconsistentDBException {

        // The procedure is looked up by application and name; ConditionInconsistentDBException
        // reaches the caller before any state changes.
        IPricingProcedure newPricingProcedure =
              (IPricingProcedure) getPricingEngine().getProcedure(application,pricingProcedureName);
        addPricingProcedure(newPricingProcedure);
    }

    /**
     * @see IDocument
     */
    protected void addPricingProcedure(IPricingProcedure pricingProcedure) {

        // Only the first non-null procedure takes effect; later calls are ignored while a
        // procedure is assigned.
        if (this.pricingProcedure == null && pricingProcedure != null) {//no pricing procedure already assigned
            this.pricingProcedure = pricingProcedure;

            this.pricingDocument = PricingEngineFactory.getFactory().getPricingEngine(usage).createPricingDocument(this);
            // Settings stored before the pricing document existed are applied now. Zero-price,
            // rounding and only-specified-usage values are not passed here; they reach the pricing
            // document only through their setters once it exists.
            this.pricingDocument.setAuthority(authorityForDisplay, authorityForEdit);
            this.pricingDocument.setAlwaysPerformingGroupConditionProcessing(alwaysPerformGroupConditionProcessing);
            this.pricingDocument.setPerformTrace(performTrace);

            //Copy items to pricing item
            Iterator iter = this.items.values().iterator();
            // Each existing item is asked to update its pricing item, because items added before
            // the procedure had no pricing document to write to.
            while (iter.hasNext()) {
                ((Item)iter.next()).updatePricingItem();
            }

            // Registering as listener routes the pricing document's messages into this document's
            // protocols.
            this.pricingDocument.addStatusListener(this);
            
            // processFormula needs this access object, so it must be created before the call.
            this.documentUserExitAccess = createDocumentUserExitAccess();
            processFormula();
        }
    }


    /**
     * @see IDocument
     */
    public void setDocumentCurrency(String documentCurrencyUnitName) throws ConversionMissingDataException {
        // Nothing happens when the unit name is unchanged.
        if(!documentCurrencyUnitName.equals(this.documentCurrency.getUnitName())){
            // The lookup runs first, so a ConversionMissingDataException leaves the old currency
            // and all flags untouched.
            this.documentCurrency = getConversionEngine().getCurrencyUnit(documentCurrencyUnitName);
            // The pricing document is not changed here; the connector applies the new unit at the
            // next flush.
            this.pricingDocumentConnector.changeDocumentCurrency();
            
            // Covers documents without a pricing procedure, where addPricingProcedure never
            // created the access object.
            if ( documentUserExitAccess == null ) {
                documentUserExitAccess = createDocumentUserExitAccess();
            }            
            
            // Rounding is reset to 0 before the init formulas run again, so a unit set for the old
            // currency does not carry over unless a formula sets it again.
            documentUserExitAccess.setUnitToBeRoundedTo(0);
            processFormula();
            
            // Unless suppressed, each item redetermines its exchange rate with its own rate type
            // and date; a failure is logged and the loop goes on with the next item.
            if(!this.suppressRateDetermination){
                IItem[] items = getItems();
                for(int i=0;i<items.length;i++){
                    try {
                        items[i].setExchangeRate
                            (items[i].getExchangeRateType(),
                             items[i].getExchangeRateDate(), null);
                    } catch (com.sap.spe.conversion.exc.CurrencyConversionException e) {
                        Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_PRI",145,
                             "Exchanging of rate conversion failed.",
                             new Object[]{},e);
                    }
                }
            }
        }
    }

    /**
     * @see IDocument
     */
    public void setLocalCurrency(String localCurrencyUnitName) throws ConversionMissingDataException {
        // The connector is flagged only when a local currency was already set and the name
        // differs; the first assignment just stores the unit.
        if(this.localCurrency!=null && 
	    !localCurrencyUnitName.equals(this.localCurrency.getUnitName())){
            this.pricingDocumentConnector.changeLocalCurrency();
	}
        this.localCurrency = getConversionEngine().getCurrencyUnit(localCurrencyUnitName);
    }

    /**
     * @see IDocument
     */
    public void pricing() {
        // Applies all pending changes and may run complete pricing through the connector.
        pricingDocumentConnector.updatePricingDocument();
    }

    /**
     * @see IDocument
    */
    public void setAlwaysPerformGroupConditionProcessing(boolean alwaysPerformGroupConditionProcessing) {
        //Do something only if the attribute has changed

        if(this.alwaysPerformGroupConditionProcessing!=alwaysPerformGroupConditionProcessing){
            this.alwaysPerformGroupConditionProcessing = false;//this must be set before, so that updating the pricing items does not trigger the complete pricing

            // Without a pricing document the value is applied later, in addPricingProcedure.
            if(this.pricingDocument!=null){
                this.pricingDocument.setAlwaysPerformingGroupConditionProcessing(alwaysPerformGroupConditionProcessing);
            }
            /*
             * the updating of pricing is divided in two steps: 1. update of pricing items and 2. performing pricing (getting pricing result).
             * this split is represented by pricingDocumentConnector.updatePricingItems and
             * pricingDocumentConnector.performPricingComplete. */             
             this.alwaysPerformGroupConditionProcessing = alwaysPerformGroupConditionProcessing;
        }
    }

    /**
     * @see IDocument
     */
    public boolean getAlwaysPerformGroupConditionProcessing() {
        return this.alwaysPerformGroupConditionProcessing;
    }

    /**
     * @see IDocument
     */
    public void pricingGroupConditionProcessing() {
        // The flag must be set before the flush, because updatePricingDocument checks it only
        // after item updates and clears it once pricingComplete has run.
        pricingDocumentConnector.performPricingComplete();
        pricingDocumentConnector.updatePricingDocument();
    }

    /**
     * @see IDocument
     */
    public IPricingCondition[] getPricingConditions() {

        // The array is cloned, so callers cannot reorder the pricing document's own array; the
        // conditions themselves are shared. getPricingDocument flushes on each call.
        return getPricingDocument() != null ? getPricingDocument().getConditions().clone(): new IPricingCondition[0] ;
    }

    /**
     * @see IDocument
     */
    public void loadPricingDocument() {
        // A null external source makes the overload load from the local database.
        loadPricingDocument(null);
    }

    /**
     * @see IDocument
     */
    public void loadPricingDocument(IExternalPricingConditions externalPricingConditions) {

        // While this flag is on, item updates do not schedule complete pricing; getPricingDocument
        // below still flushes pending changes first.
        pricingDocumentConnector.setReadPricingDocumentFromDatabase(true);

        if (getPricingDocument()!=null){

            if (externalPricingConditions == null ) {
                getPricingDocument().loadFromLocalDB();
            }else {
                getPricingDocument().loadFromExternal(externalPricingConditions);
            }
        
        }

        // Turning the flag off also drops currency changes and complete pricing requested during
        // the load; see setReadPricingDocumentFromDatabase.
        pricingDocumentConnector.setReadPricingDocumentFromDatabase(false);
    }

    /**
     * @see IDocument
     */
    public boolean getSuppressExchangeRateDetermination(){
        return this.suppressRateDetermination;
    }

    /**
     * @see IDocument
    */
    public void setSuppressExchangeRateDetermination(boolean suppressPricing){
        // In this class the flag only decides whether setDocumentCurrency redetermines item
        // exchange rates.
        this.suppressRateDetermination = suppressPricing;
    }

    /**
     * @see IDocument
    */
    public void addSourcePricingItem(String sourceDocumentId,String sourceItemId) {

        // Ignored when no pricing document exists.
        if (this.pricingDocument != null) {
            this.pricingDocument.addSourcePricingItem(sourceDocumentId,sourceItemId);
        }
    }

    /**
     * @see IDocument
    */
    public void setEditMode(char editMode) {

        // Only the change from 'B' to 'A' adapts conditions, after the new mode is stored. For
        // example, 'B' to 'A' sets 'A' and adapts; 'A' to 'B' only stores 'B'; any other value
        // leaves the mode unchanged.
        if(this.editMode=='B' &&
           editMode=='A'){
            this.editMode = editMode;
            
            if(this.pricingDocument!=null){
                this.pricingDocument.adaptConditionsDueToUnchangeableItems();
            }
        }
        if(editMode=='B' ||
           editMode=='A'){
            this.editMode=editMode;
        }
    }

    /**
     * @see IDocument
     */
    public void setPartialProcessing(boolean partialProcessing){
        this.partialProcessing = partialProcessing;
    }

    /**
     * @see IDocument
     */
    public void setAuthorityLevel(int authorityForDisplay,int authorityForEdit) {
        // Stored first, so a pricing document created later gets the same values from
        // addPricingProcedure.
        this.authorityForDisplay = authorityForDisplay;
        this.authorityForEdit = authorityForEdit;

        if (this.pricingDocument != null) {
            this.pricingDocument.setAuthority(authorityForDisplay,authorityForEdit);
        }
    }

    /**
     * This method sets a flag which indicates whether zero prices should be kept or not.
     * @param keepZeroPricesActive if true zero prices are kept
     * @see IPricingDocument#setZeroPriceActive(boolean)
     */
    public void setKeepZeroPricesActive(boolean keepZeroPricesActive){
        this.keepZeroPricesActive = keepZeroPricesActive;

        if(this.pricingDocument!=null){
            this.pricingDocument.setZeroPriceActive(keepZeroPricesActive);
        }
    }

    /**
     * @see IDocument
     */
    public void setPerformTrace(boolean performTrace){
        this.performTrace = performTrace;
        
        if(this.pricingDocument!=null){
            this.pricingDocument.setPerformTrace(performTrace);
        }
    }

    /**
     * @see IDocument
     */
    public void setExpiringCheckDate(SAPDate expiringCheckDate){
        this.expiringCheckDate=expiringCheckDate;
    }

    public void setVarcondFieldname(String varcondFieldname){
        this.varcondFieldname=varcondFieldname;
    }

    /**
     * @see IDocument
     */

    public void setId(String documentId) {
        // Replaces the generated guid; item map keys are not affected.
        id = documentId;    
    }

    /**
     * @see IDocument
     */
    public void setBusinessObjectType(String businessObjectType){
        this.businessObjectType = businessObjectType;
    }


    public void setUnitToBeRoundedTo(int unitToBeRoundedTo){
        this.unitToBeRoundedTo=unitToBeRoundedTo;

        if(this.pricingDocument!=null){
            this.pricingDocument.setUnitToBeRoundedTo(unitToBeRoundedTo);
        }
    }
        
    /*
     * @see IDocument#setOnlySpecifiedUsage(boolean)
     */    
    public void setOnlySpecifiedUsage(boolean onlySpecifiedUsage) {
        this.onlySpecifiedUsage=onlySpecifiedUsage;
        if(pricingDocument!=null) {
            this.pricingDocument.setOnlySpecifiedUsage(onlySpecifiedUsage);
        }
    }        
 
    /**
     * @see IDocument
     */
    public ICurrencyUnit getLocalCurrency(){
        // if the local currency is not set, we use the documentCurrency:
        if (this.localCurrency == null) {
          // The first call without a local currency caches the document currency object; a later
          // setDocumentCurrency does not change this cached value.
          this.localCurrency = getDocumentCurrency();
        }
        return this.localCurrency;
    }
    /**
     * @see IDocument
     */
    public ICurrencyUnit getDocumentCurrency(){
        return this.documentCurrency;
    }

    /**
     * @see IDocument
     */
    public IPricingProcedure getPricingProcedure(){
        return this.pricingProcedure;
    }


    /**
     * @see IDocument
     */
    public String getUsage(){
        return this.usage;
    }

    /**
     * @see IDocument
     */
    public String getApplication(){
        return this.application;
    }

    /**
     * @see IDocument
     */
    public char getEditMode() {
        return this.editMode;
    }

    /**
     * @see IDocument
     */
    public boolean isPartialProcessing(){
        return this.partialProcessing;
    }

    /**
     * @see IDocument
     */
    public int getAuthorityForDisplay(){
        return this.authorityForDisplay;
    }

    /**
     * @see IDocument
     */
    public int getAuthorityForEdit() {

        return this.authorityForEdit;
    }
    /**
     * @see IDocument
     */
    public boolean isOnlySpecifiedUsage(){

        return this.onlySpecifiedUsage;

    }

    /**
     * @see IDocument
     */
    public boolean isKeepingZeroPricesActive(){
        return this.keepZeroPricesActive;
    }

    /**
     * @see IDocument
     */
    public boolean isPerformingTrace() {
        return this.performTrace;
    }

    /**
     * @see IDocument
     */
    public int getUnitToBeRoundedTo() {
        return this.unitToBeRoundedTo;
    }



    /**
    * @see IDocument
    */
    public IItemBase[] getItemBases(){
        // Items serve as item bases for pricing, so the same array is returned.
        return this.getItems();
    }



    /**
     * @see IDocument
     */
    public String getBusinessObjectType(){
        return this.businessObjectType;
    }
    /**
     * @see IDocument
     */
    public SAPDate getExpiringCheckDate(){
        return this.expiringCheckDate;
    }
    /**
     * @see IDocument
     */
    public String getVarcondFieldname(){
        return this.varcondFieldname;
    }

    /**
     * Returns the documentUserExitAccess.
     * @return IDocumentUserExitAccess
     */
    IDocumentUserExitAccess getDocumentUserExitAccess() {
        return documentUserExitAccess;
    }
    
    /**
     * Creates a new documentUserExitAccess for this document.
     * @return DocumentUserExitAccess
     */
    protected DocumentUserExitAccess createDocumentUserExitAccess() {
        // Protected factory, so a subclass can supply its own access object to processFormula.
        return new DocumentUserExitAccess(this);
    }
    
    /**
     * Get Conversion engine.
     */
    protected IConversionEngine getConversionEngine(){
        return ConversionEngineFactory.getFactory().getConversionEngine();
    }

    /**
     * Fetches the application's user-exit formulas for "PRI" and calls initializeDocument on each
     * in turn. Each formula is first set on the access object, and each call runs inside a monitor
     * that is ended in finally. An exception from one formula is logged and the next formula still
     * runs. Each formula object must implement IPricingInitFormula, because of the cast below.
     */
    private void processFormula() {
        
        IConditionCustomizingEngine customizingEngine =
                  ConditionCustomizingEngineFactory.
                    getFactory().getCustomizingEngine(usage);

        try{
            IUserExitFormulaContainer userExitFormulas =
                    customizingEngine.getUserExitFormulas(application, "PRI");                      
            IUserExitFormula[] formulas = userExitFormulas.getFormulas(); 
                    
            for ( int i = 0; i < formulas.length; i++) {
            	documentUserExitAccess.setFormula(formulas[i]);                         
                IPricingInitFormula  formula = (IPricingInitFormula)formulas[i].getFormula();
                IMonitor monitor = formulas[i].startJARM();
                try {
                    formula.initializeDocument(documentUserExitAccess);
                }catch(Exception ex){
                    formulas[i].logException(Configuration.CATEGORY, LOCATION, ex);
                } finally {
                    formulas[i].endJARM(monitor);
                }
            }  
        }

        catch(FormulaIsMissingException ex){            
            // A missing formula is logged as a warning and not rethrown, so callers such as
            // addPricingProcedure carry on.
            Configuration.CATEGORY.warning(LOCATION,ex.getMessageClass(),ex.getMessageNr(),ex.getNumberedArguments());
        }
    }

    /**
     * Get Pricing engine.
     */
    protected IPricingEngine getPricingEngine(){
        return PricingEngineFactory.getFactory().getPricingEngine(usage);
    }
    /**
     * Get document engine.
     */
    protected DocumentEngine getDocumentEngine(){
        return (DocumentEngine)DocumentEngineFactory.getFactory().getDocumentEngine();
    }    
    
    /* 
     * Begin of method implementation for interface StatusListener 
     */    
    
    public void setStatusMessage(StatusEvent e) {
		
		// The popup flag of the event selects the protocol.
		Protocol _protocol = e.getPopUpFlag() ? popupProtocol : protocol;
		
		String messageType = null;
		
		// Error, warning and info events map to "E", "W" and "I"; any other event type is recorded
		// as an error.
		if (e instanceof ErrorStatusEvent)
			messageType = "E";
		else if (e instanceof WarningStatusEvent)
			messageType = "W";
		else if (e instanceof InfoStatusEvent)
			messageType = "I";
		else messageType = "E";
			
		if (messageType != null) { 
			// A numbered message becomes a structured Message with area, number, text and
			// arguments; otherwise only the text is stored. Both keep the event's context.
			if (e.isT100Message()) {
				Message message = new Message(e.getMessageArea(),
											  e.getMessageNumber(),
											  e.getMessage(),
											  e.getMessageArguments());
				_protocol.append(messageType, message, e.getContext());                             			
			} else
				_protocol.append(messageType, e.getMessage(), e.getContext());
		}	
		
    }

    /**
     * Only the main protocol is cleared, for the event's context; the popup protocol is cleared
     * only through clearPopUpProtocol.
     */
    public void clearStatusMessage(StatusEvent e) {
    	// only a ClearAllStatusEvent clears the protocol here
    	if (e instanceof ClearAllStatusEvent)
    		clearProtocol(e.getContext());
    }  
    
    public void clearProtocol(String context) {
    	protocol.clearLines(context);
    }

    public void clearProtocol() {
    	protocol.clearLines(null);
    }
         
    protected PricingDocumentConnector getPricingDocumentConnector() {
        return pricingDocumentConnector;
    }
    
	/**
	 * Replaces an Item's id with a new one, updating the map in which it is contained. 
	 * @param oldId The old Item id
	 * @param newId The new Item id
	 */
	protected void replaceItemId(String oldId, String newId) {
		// The old id must be present; otherwise a null entry is stored under newId.
		IItem item = (IItem)items.get(oldId);
		items.remove(oldId);
		items.put(newId, item);
	}
	
	/**
	 * Collects pending work for the pricing document (currency changes, queued items, complete
	 * pricing) and applies it in one pass when updatePricingDocument is called. It reads and
	 * writes the outer document's fields directly.
	 */
	protected class PricingDocumentConnector implements Serializable {

	    /**
	     * While true, item updates do not request complete pricing; switching it off clears the
	     * pending flags.
	     */
	    private boolean readPricingDocumentFromDatabase;
	    private boolean changeDocumentCurrency;
	    private boolean changeLocalCurrency;
	    private boolean performPricingComplete;
	    /**
	     * Queue of items whose pricing items need updating; duplicates are kept out by
	     * updatePricingItem, and updatePricingItems drains it.
	     */
	    private List itemsToBeUpdated = new ArrayList();
	    /**
	     * Re-entry guard: an item update that reads pricing data back would otherwise call this
	     * method again from inside the loop.
	     */
	    private boolean isUpdatingPricingDocument;
	    
	    /**
	     * Checks the synchronisation consistency for this Document and its pricing document. It will
	     * also call the pricing framework.
	     */
	    protected void updatePricingDocument(){
	    	
	    	// Without a pricing document nothing happens, and queued items and flags stay pending.
	    	if (pricingDocument == null) return;
	        
	        // avoid recursion
	        if(isUpdatingPricingDocument)
	            return;
	        
	        // update document currency
	        if(changeDocumentCurrency){            
	            try{
	                // A failure is logged and put into the protocol; finally clears the flag
	                // anyway, so a failed currency change is not retried.
	                pricingDocument.setDocumentCurrencyUnit(documentCurrency);
	            }
	            catch(Exception ex){				
	                appendExceptionToProtocol(ex);
	            }
	            finally{
	                changeDocumentCurrency = false;
	            }
	        }
	        
	        // update local currency
	        if(changeLocalCurrency){
	            try{
	                pricingDocument.setLocalCurrencyUnit(localCurrency);
	            }
	            catch(Exception ex){				
	                appendExceptionToProtocol(ex);
	            }
	            finally{
	                changeLocalCurrency = false;
	            }
	        }
	
	        // update pricing items
	        isUpdatingPricingDocument = true;
	        try {
	            updatePricingItems();
	        } catch (HierarchicalAccessNotSupportedException haex) {
	            throw haex;
	        } catch(Exception ex){                
	            appendExceptionToProtocol(ex);
	        } finally{
	            isUpdatingPricingDocument = false;
	        }
	
	        // Runs after the item updates so complete pricing sees them; the flag is cleared even
	        // when pricingComplete fails.
	        if(performPricingComplete){
	            try{
	                pricingDocument.pricingComplete();
	            }
	            catch(Exception ex){                
	                appendExceptionToProtocol(ex);
	            }
	            finally{
	                performPricingComplete = false;
	            }
	        }
	    }
	    
	    /**
	     * The full exception goes to the log, while the protocol gets only a generic numbered
	     * error under PRICING_CONTEXT.
	     */
	    private void appendExceptionToProtocol(Exception ex) {	        
	        Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_PRI", 452, 
	                                            "Error while updating pricing document &1", 
	                                            new Object[] {getId()},ex);   	        
	        Message message =  new Message("PRC_PRI",451,"Internal error during pricing",new String[0]);
	        protocol.append("E", message, PRICING_CONTEXT);	        
	    }        

	    /**
	     * Builds the popup message from the exception's message class, number, localized text and
	     * arguments when it is a BaseException or BaseRuntimeException. Arguments are turned into
	     * strings and null ones stay null; any other exception gets the generic error.
	     */
	    private void appendExceptionToPopupProtocol(Exception ex) {	        
	        Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_PRI", 452, 
	                                            "Error while updating pricing document &1", 
	                                            new Object[] {getId()},ex);      
	        Message message = null;
	        if( ex instanceof BaseException) {
	            BaseException bex = (BaseException)ex;
                String[] args = new String[0];
                Object[] obj = bex.getNumberedArguments();
                args = new String[obj.length];
                for (int i = 0; i < obj.length; i++) {
                    if (obj[i] != null) args[i] = obj[i].toString();
                }
	            message = new Message(bex.getMessageClass(), 
                                      bex.getMessageNr(), 
                                      bex.getLocalizedMessage(),
                                      args);	            
	        } else if (ex instanceof BaseRuntimeException) {
	            BaseRuntimeException brex = (BaseRuntimeException)ex;
                String[] args = new String[0];
                Object[] obj = brex.getNumberedArguments();
                args = new String[obj.length];
                for (int i = 0; i < obj.length; i++) {
                    if (obj[i] != null) args[i] = obj[i].toString();
                }	            
	            message = new Message(brex.getMessageClass(), 
                                      brex.getMessageNr(), 
                                      brex.getLocalizedMessage(),
                                      args);	            
	        } else {
	            message =  new Message("PRC_PRI",451,"Internal error during pricing",new String[0]);
	        }
	        popupProtocol.append("E", message, PRICING_CONTEXT);	        
	    }	    
	    
	    
	    /**
	     * While items are updated, group condition processing on the pricing document is switched
	     * off and then back on. When that mode is on and no database read is running, complete
	     * pricing is then requested. For example, with the mode on and two queued items, both are
	     * updated, the queue is emptied and updatePricingDocument then calls pricingComplete.
	     */
	    protected void updatePricingItems(){
	        
	    	if(pricingDocument!=null){
	            if(itemsToBeUpdated.size()>0){
	                // We only update the pricing items if the pricing document is available
	                // See updatePricingDocument
	                
	                if(alwaysPerformGroupConditionProcessing){
	                    pricingDocument.setAlwaysPerformingGroupConditionProcessing(false);
	                }
	
	                Iterator iter = itemsToBeUpdated.iterator();
	                while(iter.hasNext()){
	                    ((Item)iter.next()).pricingItemConnector.updatePricingItem();
	                }
	                // Cleared only after the loop completes, so if an item update throws, all
	                // queued items stay for the next flush.
	                itemsToBeUpdated.clear();
	
	                if(alwaysPerformGroupConditionProcessing){
	                    pricingDocument.setAlwaysPerformingGroupConditionProcessing(true);
	                    if(!readPricingDocumentFromDatabase){
	                        performPricingComplete = true;
	                    }
	                }
	            }
	        }
	    }
	
	    protected void removePricingItem(Item item) {
	        
	        //the item is not removed from the pricing document here, only its action is set
	        item.pricingItemConnector.setAction(Item.PricingItemConnector.REMOVE_PRICING_ITEM);			
	    }
	
	    protected void updatePricingItem(Item item){
	        // contains uses equals and scans the list, so one item is queued once no matter how
	        // often it changes.
	        if(!itemsToBeUpdated.contains(item)){
	            itemsToBeUpdated.add(item);
	        }
	    }
	
	    /**
	     * Consumed and cleared by the next updatePricingDocument that finds a pricing document.
	     */
	    protected void changeDocumentCurrency() {
	        changeDocumentCurrency = true;
	    }

	    protected void changeLocalCurrency() {
	        changeLocalCurrency = true;
	    }    
	    
	    protected void setReadPricingDocumentFromDatabase(boolean readPricingDocumentFromDatabase){
	
	        // Only on the change from true to false are pending currency changes and complete
	        // pricing dropped, so anything requested while loading does not run afterwards.
	        if(this.readPricingDocumentFromDatabase && !readPricingDocumentFromDatabase){
	            changeDocumentCurrency = false;
	            changeLocalCurrency = false;
	            performPricingComplete = false;
	        }
	        this.readPricingDocumentFromDatabase = readPricingDocumentFromDatabase;
	    }
	
	    protected boolean isReadingPricingDocumentFromDatabase(){
	        return readPricingDocumentFromDatabase;
	    }
	
	    /**
	     * Only sets the flag; the next updatePricingDocument runs the complete pricing.
	     */
	    protected void performPricingComplete(){
	        this.performPricingComplete = true;
	    }    
	}   
	
	/**
	 * Makes external ids from a static counter shared by every document in the class loader,
	 * padded to nine digits.
	 */
	static class ExternalIdGenerator {
		
		private static int counter = 0;
		private static final int LENGTH = 9;
		private static final int MAX = 1000000000;
		
		public static String getID() {
			// Increments before formatting, so the first id is "000000001"; once the counter
			// equals MAX it restarts at 0, giving "000000000".
			if (counter == MAX ) 
				counter = 0;
			else
				counter++;	
				
			return getIntRepresentation(counter, LENGTH);
		} 
		
		/**
		 * Left-pads with zeros up to digits characters; for example, 42 with 9 digits gives
		 * "000000042".
		 */
		private static String getIntRepresentation(int l, int digits) {

			String str = Integer.toString(l);
			int len = digits - str.length();
			StringBuffer strBuf = new StringBuffer(digits);

			for (int i = 0; i < len; i++) {
				strBuf.append("0");
			}

			// A longer number is cut to its first digits characters; for example, 1000000000 with
			// 9 digits gives "100000000".
			if (len < 0)
				str = str.substring(0, digits);

			return strBuf.append(str).toString();
		}
	}

	/**
	 * @see com.sap.spe.document.IDocument#setSimulation(boolean)
	 */
	public void setSimulation(boolean simulation) {
		// Only stored here and returned by isSimulation.
		this.simulation = simulation;		
	}
	
	/**
	 * @see com.sap.spe.document.IDocument#isSimulation()
	 */		
	public boolean isSimulation() {
		return simulation;		
	}	
	
/**
 * Opens a request monitor under the current runtime user's name and the given task name.
 */
static IMonitor getRequestMonitor(String name) {

               String user = RuntimeInformation.getInstance().getUserInfo().getUsername();
                   return TaskMonitor.getRequestMonitor(user, name);
}	
	
}
