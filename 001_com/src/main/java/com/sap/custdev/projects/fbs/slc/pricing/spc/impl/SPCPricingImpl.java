package com.sap.custdev.projects.fbs.slc.pricing.spc.impl;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCConstants;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCConfigData;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPricingCondition;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPricingConditionRecord;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPritExtDataSource;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPritItemCopy;
import com.sap.custdev.projects.fbs.slc.pricing.util.PricingUtil;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCDocumentEngine;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.SPCDocumentEngineFactory;
import com.sap.spc.document.impl.SPCDocument;
import com.sap.spc.document.rfc.ChangeItemConfig;
import com.sap.spc.document.rfc.ChangeItemHandler;
import com.sap.spc.document.rfc.CreateConfig;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionRecordBufferEntry;
import com.sap.spe.condmgnt.masterdata.impl.ConditionMasterDataEngine;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of {@link com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricing}.
 */

public class SPCPricingImpl implements SPCPricing {
	
	/** Initialize the logging location with the current class.  */
	private static Location location = Location.getLocation(SPCPricingImpl.class);
	private static Category configIntegrationCategory = 
		Category.getCategory(Category.APPLICATIONS, "/AP/CFG/Integration");
	
	/** Data model on which this object works.  */
	protected String dataModel;
	/** Document engine to work with.  */
	protected static ISPCDocumentEngine documentEngine;
	/** Product engine to work with.  */
	protected IProductEngine productEngine;
	/** Map for handling the SPC documents which were created in the current session by this object.  */
	protected Map<String, ISPCDocument> spcSession;
	private boolean useDummyProductsOnUnavailability;
	
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param dataModel Data model on which this object works.
	 */
	public SPCPricingImpl(String dataModel) {
		
		PricingUtil.checkNullParameter(dataModel);
		this.dataModel = dataModel;
		
		// The document engine is static and shared by all instances; only the first instance
		// fetches it, while the product engine is per data model.
		if (documentEngine == null) {
			documentEngine = SPCDocumentEngineFactory.getFactory().getDocumentEngine();
		}
		
		productEngine = IProductEngineFactory.getFactory().getProductEngine(this.dataModel);
		spcSession = new HashMap<String, ISPCDocument>();
		
		this.useDummyProductsOnUnavailability = false;
	}

	// --- external doc interface ---
	/**
	 * Creates a new SPC document.
	 * 
	 * @param data Object providing the header data for the new document.
	 * @return The newly created document. 
	 * @throws SPCPricingException In case the passed data is incorrect.
	 * @throws NullPointerException If <code>data</code> is <code>null</code>.
	 */
	@Override
	public ISPCDocument createSPCDocument(SPCDocumentDataBean data) 
		throws SPCPricingException {
		PricingUtil.checkNullParameter(data);
		
    ISPCDocument doc = null;
		try {
			doc = documentEngine.createSPCDocument(data.getApplication(), data.getUsage(), data.getDocumentCurrencyUnit());
		} catch (ConversionIllegalArgumentException e) {
			PricingUtil.throwPricingException("Could not create the pricing document.", e);
			return null;
		}
		return createSPCDocument(doc, data);
	}
	
	/**
	 * Fills the given SPC document with the header data and registers it in the current session.
	 * 
	 * @param doc The document to fill.
	 * @param data Object containing the header data for the document.
	 * @return The filled document. 
	 * @throws SPCPricingException In case the passed data is incorrect or not consistent.
	 * @throws NullPointerException If <code>doc</code> or <code>data</code> is <code>null</code>.
	 * @see SPCDocumentDataBean#checkConsistency() 
	 */	
	protected ISPCDocument createSPCDocument(ISPCDocument doc, SPCDocumentDataBean data) 
		throws SPCPricingException {
		if (doc == null || data == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		// throwPricingException is expected to throw, so an inconsistent bean stops here before
		// the document is changed.
		if (!data.checkConsistency()) {
			PricingUtil.throwPricingException("Passed data object is not consistent.");
		}
		
		if (data.getDocumentId() != null) {
			doc.setId(data.getDocumentId());
		}
		
		if (data.getBusinessObjectType() != null) {
			doc.setBusinessObjectType(data.getBusinessObjectType());
		}
		
		doc.setAuthorityLevel(data.getAuthorityForDisplay(), data.getAuthorityForEdit());
		
		try {
			doc.addPricingProcedure(data.getPricingProcedureName());
		} catch (ConditionInconsistentDBException e) {
			PricingUtil.throwPricingException("Pricing procedure could not be set.", e);
		} catch (Exception e) {
			PricingUtil.throwPricingException("Pricing procedure could not be set.", e);
		}
			
		try {
			doc.setLocalCurrency(data.getLocalCurrencyUnit());
		} catch (ConversionMissingDataException e) {
			PricingUtil.throwPricingException("Local currency could not be set.", e);
		} catch (CurrencyConversionException e) {
			PricingUtil.throwPricingException("Local currency could not be set.", e);
		}
		
		if (data.getEditMode() != null) {
			doc.setEditMode(data.getEditMode());
		}
		
		doc.setPartialProcessing(data.isPartialProcessing());
		doc.setKeepZeroPricesActive(data.isKeepZeroPricesActive());
		
		if (data.getExpiringCheckDate() != null) {
			doc.setExpiringCheckDate(data.getExpiringCheckDate());
		}
		
		doc.setAlwaysPerformGroupConditionProcessing(data.isAlwaysPerformGroupConditionProcessing());
		
		// attribute binding handling
		Map attrs = data.getHeaderAttributes();
		String tmpKey = null;
		String[] tmpVal = null;
		Iterator it = attrs.keySet().iterator();
		while (it.hasNext()) {
			tmpKey = (String) it.next();
			tmpVal = (String[]) attrs.get(tmpKey);
			doc.setAttributeBinding(tmpKey, tmpVal);
		}
		
		if (data.getExtDocumentId() != null) {
			doc.setExternalId(data.getExtDocumentId());
		}
		
		doc.setPerformTrace(data.isPerformTrace());
		
		doc.setSimulation(data.isSimulation());
		
		// The document is registered under its id as read after the id may have been set above; a
		// later document with the same id replaces this entry.
		spcSession.put(doc.getId(), doc);
		
		return doc;
	}
	
	/**
	 * Returns the SPC document with given document id. This is only supported for documents which were 
	 * created in the current session by this <code>SPCPricing</code> object.
	 * 
	 * @param documentId Identifies the requested document.
	 * @return The <code>ISPCDocument</code> with given id.
	 * @throws SPCPricingException In case the passed parameters are wrong or the requested document could not be found.
	 */
	@Override
	public ISPCDocument getSPCDocument(String documentId) throws SPCPricingException {
		PricingUtil.checkNullParameter(documentId);
		ISPCDocument doc = spcSession.get(documentId);
		if (doc == null) {
			PricingUtil.throwPricingException("No document with id " + documentId + " available.");
		}
		return doc;
	}
	
	/**
	 * Returns an array with all SPC documents which were created in this object and are currently existing.
	 * 
	 * @return An array of type <code>ISPCDocument</code> with all existing documents, or <code>null</code> if there are none.
	 * @throws SPCPricingException Can be thrown by implementations.
	 */
	@Override
	public ISPCDocument[] getSPCDocuments() throws SPCPricingException {
		// An empty session returns null, not an empty array.
		if (spcSession == null || spcSession.size() == 0) {
			return null;
		}
		// The array type is the concrete SPCDocument, so every document kept in the session must
		// be of that class or the copy fails.
		return spcSession.values().toArray(new SPCDocument[spcSession.size()]);
	}
	
	/**
	 * Removes the SPC document with given document id. This is only supported for documents which were 
	 * created in the current session by this <code>SPCPricing</code> object.
	 * 
	 * @param documentId Identifies the document to remove.
	 */
	@Override
	public void removeDocument(String documentId) {
		PricingUtil.checkNullParameter(documentId);
		// Only drops the document from this session's map; unknown ids are ignored.
		spcSession.remove(documentId);
	}
	
	// --- product handling ---
	/**
	 * Returns the product with given product id.
	 * 
	 * @param productGUID Identifies the requested product.
	 * @return The <code>ISPCProduct</code> with given product id.
	 * @throws SPCPricingException In case the passed parameters are wrong or an error occured during searching for 
	 * the product.
	 */
	@Override
	public ISPCProduct getProduct(String productGUID) throws SPCPricingException {
		try {
			return productEngine.getSPCProduct(productGUID);
		} catch (ProductInconsistentDBException e) {
			PricingUtil.throwPricingException("Could not fetch product with GUID '" + productGUID + "'.", e);
			return null;
		}
	}
	
	/**
	 * Returns the product with given external product id.
	 * 
	 * @param externalId Identifies the requested product.
	 * @param logSys The logical system of the external id.
	 * @param productType The product type of the external id.
	 * @return The <code>ISPCProduct</code> with given external product id.
	 * @throws SPCPricingException In case the passed parameters are wrong or an error occured during searching for 
	 * the product.
	 * @see IProductEngine#getSPCProductByExternalID
	 */
	@Override
	public ISPCProduct getProduct(String externalId, String logSys, String productType) throws SPCPricingException {
		try {
			return productEngine.getSPCProductByExternalID(externalId, logSys, productType);
		} catch (ProductInconsistentDBException e) {
			PricingUtil.throwPricingException("Could not fetch product with external ID '" + externalId + "'.", e);
			return null;
		}
	}
	
	/**
	 * Returns the product with given product GUID or external product id. If the product GUID is given it is 
	 * used first.
	 * 
	 * @param productGUID Identifies the requested product.
	 * @param externalId Identifies the requested product.
	 * @param logSys The logical system of the external id.
	 * @param productType The product type of the external id.
	 * @return The <code>ISPCProduct</code> with given product id, or <code>null</code> if neither the GUID nor the 
	 * complete external id is given.
	 * @throws SPCPricingException In case the passed parameters are wrong or an error occured during searching for 
	 * the product.
	 */
	@Override
	public ISPCProduct getProduct(String productGUID, String externalId, String logSys, String productType) 
		throws SPCPricingException {
		
		try {
			// The GUID wins when given; the external id is used only when all three of its parts
			// are non-null, otherwise null is returned.
			if (productGUID != null) {
				return productEngine.getSPCProduct(productGUID);
			} else if (externalId != null && logSys != null && productType != null) {
				return productEngine.getSPCProductByExternalID(externalId, logSys, productType);
			}
		} catch (ProductInconsistentDBException e) {
			PricingUtil.throwPricingException("Could not fetch product.", e);
		}
		return null;
	}
	
	/**
	 * Not implemented; always raises an <code>SPCPricingException</code>.
	 * 
	 * @param productGUID Identifies the requested product or <code>null</code> if the external id should be used. 
	 * @param externalID Identifies the requested product or <code>null</code> if the product guid should be used.
	 * @param logSys Either the logical system for field <code>externalID</code> or an RFC destination for field <code>productGUID</code>. 
	 * Or <code>null</code> if parameter <code>productGUID</code> is given.
	 * @param productType Used for field <code>externalID</code> or <code>null</code> if parameter <code>productGUID</code> is given.
	 * @return Array of ISPCProduct objects
	 * @throws SPCPricingException Always.
	 */
	@Override
	public ISPCProduct[] getProducts(String productGUID, String externalID, String logSys, String productType)
		throws SPCPricingException {
		PricingUtil.throwPricingException("This method is not implemented and may not be called");
		return null;
	}
	
	/**
	 * Returns all pricing procedures available for given document's application and usage combination.
	 * 
	 * @param doc The document on which the pricing procedures should work.
	 * @return An array with all pricing procedure names for given document.
	 * @throws SPCPricingException In case no pricing procedures could be found for the combination of 
	 * usage and application date of given document. 
	 */
	@Override
	public String[] getAvailablePricingProcedureNames(ISPCDocument doc) throws SPCPricingException {
		return PricingUtil.getPrCustEngine(doc.getUsage()).getAvailableProcedureNames(doc.getApplication());
	}
	
	/**
	 * Returns the pricing procedure with given name for given document's application and usage combination.
	 * 
	 * @param doc The document on which the pricing procedure should work.
	 * @param procedureName The name identifying the pricing procedure.
	 * @return The <code>IProcedure</code> identified by name.
	 * @throws SPCPricingException In case the passed parameters are wrong.
	 */
	@Override
	public IProcedure getPricingProcedure(ISPCDocument doc, String procedureName) throws SPCPricingException {
		if (doc == null || procedureName == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		try {
			return PricingUtil.getPrCustEngine(doc.getUsage()).getProcedure(doc.getApplication(), procedureName);
		} catch (ConditionInconsistentDBException e) {
			PricingUtil.throwPricingException("The pricing procedure '" + procedureName + "' could not be fetched.", e);
			return null;
		}
	}
	
	/**
	 * Returns the relevant attributes for the given document and pricing procedure. 
	 * 
	 * @param doc The document for which the pricing procedure should apply
	 * @param pricingProcedureName The name of the pricing procedure
	 * @return The <code>IRelevantAttributes</code> object containing all relevant attributes
	 * @throws SPCPricingException Can be thrown by implementations.
	 */
	@Override
	public IRelevantAttributes getRelevantAttributes(ISPCDocument doc, String pricingProcedureName)
		throws SPCPricingException {
		if (doc == null || pricingProcedureName == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		try {
			return documentEngine.getRelevantAttributes(doc.getApplication(), doc.getUsage(), pricingProcedureName);
		} catch (ConditionInconsistentDBException e) {	
			PricingUtil.throwPricingException("Could not determine relevant attributes.", e);
			return null;
		}
	}
	
	// --- item handling ---
	/**
	 * Adds an <code>ISPCItem</code> to the document whose id is defined in <code>data</code>.
	 *  
	 * @param data <code>SPCItemDataBean</code> carrying the attributes of the item which should be added.
	 * @return The newly created item.
	 * @throws SPCPricingException If the passed data is not consistent, the document does not exist, an item with the 
	 * given id already exists or the product or item could not be created.
	 * @throws NullPointerException If <code>data</code> is null.
	 * @see #getProduct(SPCItemDataBean)
	 * @see #addSPCItem(ISPCDocument, ISPCProduct, ISPCItem, SPCItemDataBean, KBOManager)
	 */
	@Override
	public ISPCItem addSPCItem(SPCItemDataBean data, KBOManager kboManager) throws SPCPricingException {
		PricingUtil.checkNullParameter(data);
		if (!data.checkConsistency()) {
			PricingUtil.throwPricingException("Passed object is not consistent.");
		}
		ISPCDocument doc = getSPCDocument(data.getDocumentId());
		
		// check if item already exists
		if (data.getItemId() != null && doc.getItem(data.getItemId()) != null) {
			PricingUtil.throwPricingException("An item with id " + data.getItemId() + " already exists.");
		}
		
		ISPCProduct product = getProduct(data);
		// The item is added to the document before its attributes are set, so a failure in the
		// later steps leaves a partly filled item in the document.
		ISPCItem item = doc.addSPCItem(product);
		if (item == null) {
			PricingUtil.throwPricingException("SPC item could not be created.");
		}
		
		return addSPCItem(doc, product, item, data, kboManager);
	}
	
	/**
	 * Returns an <code>ISPCProduct</code> identified by <code>data</code>. If no GUID is given it searches for an external 
	 * product id. If that fails and {@link #setUseDummyProductOnUnavailability(boolean)} was called with <code>true</code>, 
	 * the dummy product is retrieved.
	 * 
	 * @param data The <code>SPCItemDataBean</code> identifying the product.
	 * @return The <code>ISPCProduct</code> identified by <code>data</code>.
	 * @throws SPCPricingException If the product cannot be fetched.
	 */
	protected ISPCProduct getProduct(SPCItemDataBean data) throws SPCPricingException {
		PricingUtil.checkNullParameter(data);
		
		String productId = data.getProductGUID();
		// For the R3 data model the ERP product id is passed in place of the GUID; the error text
		// below still shows the GUID.
		if (this.dataModel.equals("R3")) {
			productId = data.getProductERP();
		}
		
		ISPCProduct product = getProduct(productId, 
																		 data.getExternalProductId(), 
																		 data.getProductLogSys(), 
																		 data.getProductType());
		
		StringBuffer tmpError = new StringBuffer();
		
		tmpError.append("Could not find product for GUID: ")
						.append(data.getProductGUID())
						.append(", External Product Id: ")
						.append(data.getExternalProductId())
						.append(", Logical System: ")
						.append(data.getProductLogSys())
						.append(", Product Type: ")
						.append(data.getProductType());
						
		// The dummy product is tried only when the lookup returned null and the option was
		// switched on.
		if (product == null && this.useDummyProductsOnUnavailability) {
			location.infoT(tmpError.toString() + ". Getting a dummy product.");
			// The all-zero GUID is looked up as the dummy product; if it cannot be found either,
			// the error below is thrown.
			product = getProduct("00000000000000000000000000000000");
		}
		
		if (product == null) {
			// product could not be fetched, raise an error
			PricingUtil.throwPricingException(tmpError.toString());
		}
		
		return product;
	}
	
	/**
	 * Sets the attributes defined in <code>data</code> on the given <code>ISPCItem</code>.
	 * 
	 * @param doc The document containing the item.
	 * @param product The product for which the given item is created.
	 * @param item The <code>ISPCItem</code> which was created for the item id defined in <code>data</code>.
	 * @param data The <code>SPCItemDataBean</code> carrying the attributes of the item.
	 * @return The item with all attributes set.
	 * @throws SPCPricingException If an attribute could not be set on the item.
	 * @throws NullPointerException If <code>product</code> or <code>data</code> is <code>null</code>.
	 */
	protected ISPCItem addSPCItem(ISPCDocument doc, ISPCProduct product, ISPCItem item, SPCItemDataBean data, KBOManager kboManager) 
		throws SPCPricingException {
			
		if (product == null || data == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		
		// handle higher level item
		if (data.isxHighLevelItemId()) {
			IItem higherLevelItem = null;
			if (data.getHigherLevelItemId() != null) { 
				higherLevelItem = doc.getItem(data.getHigherLevelItemId());
			}
			if (higherLevelItem != null) {
				higherLevelItem.addSubItem(item);
			}
		}
		
		if (data.getExternalItemId() != null) {
			item.setExternalId(data.getExternalItemId());
		}
		
		// An item id that is null, empty or the all-zero placeholder leaves the id the document
		// assigned when the item was created.
		if (data.getItemId() != null && !data.getItemId().equals("") && !data.getItemId().equals("00000000000000000000000000000000")) {
			item.setId(data.getItemId());
		}
		
		// set exchange rate
		try {
			// The exchange rate is set only when type, date and value are all present.
			if (data.getExchangeRateType() != null && 
					data.getExchangeRateDate() != null &&
					data.getExternalExchangeRateValue() != null) {
				
				item.setExchangeRate(data.getExchangeRateType(), 
														 data.getExchangeRateDate(), 
														 data.getExternalExchangeRateValue());
			}
		} catch (ConversionMissingDataException e) {
			PricingUtil.throwPricingException("Could not set the exchange rate.", e);
		} catch (CurrencyConversionException e) {
			PricingUtil.throwPricingException("Could not set the exchange rate.", e);
		}
			
		// fixation group
		if (data.getFixationGroup() != null) {
			item.setFixationGroupName(data.getFixationGroup());
		}
		
		// Absent numerator, denominator or exponent count as 0; the fraction mapping is registered
		// only if the flag is set and at least one of the three is non-zero, so all three null or
		// zero skips the mapping.
		int numerator = data.getNumerator() == null ? 0 : data.getNumerator().intValue();
		int denominator = data.getDenominator() == null ? 0 : data.getDenominator().intValue();
		int exponent = data.getExponent() == null ? 0 : data.getExponent().intValue();
		if (data.isxNumerator() && (numerator != 0 || denominator != 0 || exponent != 0)) {
			try {
				// The mapping is added to the product, not the item, so every item sharing this
				// product instance sees it.
				product.addAlternativeUnitToFractionMapping(data.getSalesQuantityUnit(), numerator, denominator, exponent);
			} catch (ConversionMissingDataException e) {
				PricingUtil.throwPricingException("Error while adding alternative unit to fraction mapping!", e);
			}
		}
		
		// handle quantity
		if (data.isxQuantity() && data.getSalesQuantityValue() != null && 
																			data.getSalesQuantityUnit() != null) {
			try {
				item.setProductQuantity(data.getSalesQuantityValue(), data.getSalesQuantityUnit());
			} catch (ConversionMissingDataException e) {
				PricingUtil.throwPricingException("Could not set the product quantity", e);
			}
		}
		
		// Runs after the quantity is set and only under the same condition as the fraction mapping
		// above, so the base quantity is adjusted with both the new mapping and the new quantity
		// in place.
		if (data.isxNumerator() && (numerator != 0 || denominator != 0 || exponent != 0)) {
			item.adjustBaseQtyBasedOnExtnlFraction();
		}
		
		if (data.isxPricingRelevant()) {
			item.setRelevantForPricing(data.isRelevantForPricing());
		}
		
		if (data.isxReturnFlag()) {
			item.setReturn(data.isReturn());
		}
		
		if (data.isxStatistical()) {
			item.setStatistical(data.isStatistical());
		}
		
		if (data.isxUnchangeable()) {
			item.setUnchangeable(data.isUnchangeable());
		}
		
		short daysPerMonth = data.getDaysPerMonth();
		short daysPerYear = data.getDaysPerYear();
		SAPDate[] holidays = data.getHolidays();
		
		// The condition base period and the scale period below both get the holidays.
		if (data.isxBase()) {
			SAPDate dateFromB = data.getDateFromB();
			SAPDate dateToB = data.getDateToB();
			TimePeriod timePeriodB = new TimePeriod(dateFromB, dateToB, daysPerMonth, daysPerYear, 
																							data.getDaysB(), data.getWeeksB(), 
																							data.getMonthsB(), data.getYearsB(), 
																							holidays);
			item.setConditionBaseTimePeriod(timePeriodB);
		}
		
		if (data.isxScale()) {
			SAPDate dateFromS = data.getDateFromS();
			SAPDate dateToS = data.getDateToS();
			TimePeriod timePeriodS = new TimePeriod(dateFromS, dateToS, daysPerMonth, daysPerYear, 
																							data.getDaysS(), data.getWeeksS(), 
																							data.getMonthsS(), data.getYearsS(), 
																							holidays);
			item.setScaleBaseTimePeriod(timePeriodS);
		}
		
		// A null or blank scale timestamp leaves the item's timestamp unchanged; any other value
		// must be in yyyyMMddHHmmss form.
		String scaleBaseTimestamp = data.getTimestampsS() == null ? "" : data.getTimestampsS().trim();
		if (!scaleBaseTimestamp.equals("")) {
			item.setScaleBaseTimestamp(SAPTimestamp.parseyyyyMMddHHmmss(scaleBaseTimestamp));
		}
		
		if (data.isxWeight()) {
			if (data.getGrossWeightValue() != null && data.getGrossWeightUnit() != null) {
				item.setGrossWeight(data.getGrossWeightValue(), data.getGrossWeightUnit());
			}
			if (data.getNetWeightValue() != null && data.getNetWeightUnit() != null) {
				item.setNetWeight(data.getNetWeightValue(), data.getNetWeightUnit());
			}
		}
		
		if (data.isxVolumne() && data.getVolumneValue() != null && data.getVolumneUnit() != null) {
			item.setVolume(data.getVolumneValue(), data.getVolumneUnit());
		}
		
		if (data.isxPoints() && data.getPointsValue() != null && data.getPointsUnit() != null) {
			item.setPoints(data.getPointsValue(), data.getPointsUnit());
		}
		
		item.setPerformPricingAnalysis(data.isPerformPricingAnalysis());
		BigDecimal multiplicity = data.getMultiplicity();
		// A null or zero multiplicity leaves the item's multiplicity unchanged.
		if (multiplicity != null && multiplicity.compareTo(SPCConstants.ZERO) != 0) {
			item.setMultiplicity(multiplicity);
		}
		item.setNotDeletable(data.isNotDeletable());
		
		//attribute binding handling
		Map attrs = data.getItemAttributes();
		String tmpKey = null;
		String[] tmpVal = null;
		Iterator it = attrs.keySet().iterator();
		while (it.hasNext()) {
			tmpKey = (String) it.next();
			tmpVal = (String[]) attrs.get(tmpKey);
			item.setAttributeBinding(tmpKey, tmpVal);
		}
		
		// handle condition access timestamps
		Map timestamps = data.getConditionAccessTimestamps();
		String tmpName = null;
		SAPTimestamp tmpTimestamp = null;
		it = timestamps.keySet().iterator();
		while (it.hasNext()) {
			tmpName = (String) it.next();
			tmpTimestamp = (SAPTimestamp) timestamps.get(tmpName);
			item.setConditionAccessTimestamp(tmpName, tmpTimestamp);
		}
		
		// external datasource
		SPCPritExtDataSource[] extDataSources = data.getPritExtDatasources();
		if (extDataSources != null) {
			Set conditionTypes = new HashSet();
			SPCPritExtDataSource extDataSource = null;
			for (int i = 0; i < extDataSources.length; i++) {
				extDataSource = extDataSources[i];
				String condTypeName = extDataSource.getCondType();
				// Set.add returns true only the first time a condition type appears in this call;
				// that drives the one-time removal below.
				boolean newConditionType = conditionTypes.add(condTypeName);
				// An entry flagged for removal drops every external data source of its condition
				// type and adds nothing.
				if (extDataSource.isRemoveExtCond()) {
					item.removeExternalDataSource(condTypeName);
				} else {
					// remove old datasource when the item is changed and this condtype is seen
					// the first time
					if (newConditionType) {
						item.removeExternalDataSource(condTypeName);
					}

					// A null condition base is passed on when the base flag is not set.
					BigDecimal conditionBase = null;
					if (extDataSource.isxCondBase()) {
						conditionBase = extDataSource.getCondBase();
					}
					IExternalDataSource dataSource = 
						PricingEngineFactory.getFactory().getPricingEngine(doc.getUsage()).getExternalDataSource(
						extDataSource.getCondRate(), extDataSource.getCurrency(), 
						extDataSource.getCondUnitValue(), extDataSource.getCondUnit(), 
						extDataSource.getCalcType(), conditionBase);
					item.addExternalDataSource(condTypeName, dataSource);
				}
			}
		}

		if (data.isxVariantCondition()) {
			Set conditions = data.getVariantConditions();
			SPCItemDataBean.SPCVariantConditionBean tmpCond = null;
			it = conditions.iterator();
			while (it.hasNext()) {
				tmpCond = (SPCItemDataBean.SPCVariantConditionBean) it.next();
				// Variant conditions with a null key or factor are skipped with a warning instead
				// of failing the whole item.
				if (tmpCond.getKey() == null) {
					location.warningT("Key for variant condition is null. Ignoring it.");
					continue;
				}
				
				if (tmpCond.getFactor() == null) {
					location.warningT("Factor for variant condition with key " + tmpCond.getKey() + " is null. Ignoring it.");
					continue;
				}
				item.addVariantCondition(tmpCond.getKey(), tmpCond.getFactor(), tmpCond.getDescription());
			}
		}
		
		// import pricing from an existing item
		SPCPritItemCopy[] itemCopies = data.getPritItemCopies();
		SPCPritItemCopy itemCopy = null;
		// Only the first copy entry is used; any further entries are ignored.
		if (itemCopies != null && itemCopies.length > 0) {
			itemCopy = itemCopies[0];
			// external pricing ?
			if (itemCopy.isImportConditions()) {
				IPricingEngine prEng = 
					PricingEngineFactory.getFactory().getPricingEngine(doc.getUsage());
				IExternalPricingConditions extPrcconditions = prEng.createContainerForExternalConditions();
				SPCPricingCondition[] impConditions = itemCopy.getConditions();
				// A null condition list still imports an empty container.
				if (impConditions != null) {
					SPCPricingCondition pricingCond = null;
					for (int i = 0; i < impConditions.length; i++) {
						pricingCond = impConditions[i];
						IExternalPricingCondition condition = prEng.createExternalCondition();
						fillExternalPricingCondition(condition, pricingCond);
						extPrcconditions.addPricingCondition(condition);
					}
				}
				item.importPricingConditions(itemCopy.getPricingType(), itemCopy.getCopyType(),
																		 itemCopy.getNetValueOriginal(), itemCopy.getNetvalueNew(),
																		 extPrcconditions, itemCopy.getSourceQuantity(), 
																		 itemCopy.getSourceQuantityUnit());
			} else {
				item.importPricingConditions(itemCopy.getPricingType(), itemCopy.getCopyType(),
																		 itemCopy.getNetValueOriginal(), itemCopy.getNetvalueNew(), 
																		 itemCopy.getSourceDocumentId(), itemCopy.getSourceItemId(), 
																		 itemCopy.getSourceQuantity(), itemCopy.getSourceQuantityUnit());
			}
		}
			
		// grid item handling
		char decoupleSubItems = data.getDecoupleSubItems();
		boolean gridProduct = false;
		// Only the character 'X' marks a grid product; any other value, including a blank, clears
		// the flag, so every change call resets it.
		if (decoupleSubItems == 'X') {
			gridProduct = true;
		}

		item.setGridProdukt(gridProduct);
			
		// config data
		SPCConfigData configData = data.getConfigData();
		if (configData != null) {
			SAPDate kbDate = configData.getKbDate();
			location.debugT("kbDate = " + kbDate);
			String kbLogsys = configData.getKbLogSys();
			location.debugT("kbLogsys = " + kbLogsys);
			// Each knowledge base value is logged before it passes through
			// CreateConfig.checkForNull, so the log shows the raw value.
			kbLogsys = CreateConfig.checkForNull(kbLogsys);
			String kbName = configData.getKbName();
			location.debugT("kbName = " + kbName);
			kbName = CreateConfig.checkForNull(kbName);
			String kbVersion = configData.getKbversion();
			location.debugT("kbVersion = " + kbVersion);
			kbVersion = CreateConfig.checkForNull(kbVersion);
			String kbProfile = configData.getKbProfile();
			location.debugT("kbProfile = " + kbProfile);
			kbProfile = CreateConfig.checkForNull(kbProfile);
      
      String kbId = configData.getKbId();
      location.debugT("kbId = " + kbId);
			kbId = CreateConfig.checkForNull(kbId);
	
			String productId = item.getSPCProduct().getExternalId();
			location.debugT("Product (Id/Type/Logsys): " + productId + "/"
									+ item.getProductType() + "/"
									+ item.getProductLogSys());
			ext_configuration extConfig = configData.getExtConfig();
			Hashtable context = configData.getContext();
            
			location.debugT("SPCProduct "+ item.getSPCProduct().getExternalId() + " configurable? " + item.getSPCProduct().isConfigurable());
			
			boolean isProductVariant = false;
			
			// If the standard product id cannot be read the error is logged and the product is
			// treated as not being a variant; a configurable product still gets its config.
			try {
				isProductVariant = (item.getSPCProduct().getStandardProductId() != null);
			} catch (ProductInconsistentDBException e) {
				location.errorT("ProductInconsistentDBException");
				location.throwing(e);
			}
			
			StringBuffer logging = null;
			
			// The summary is built only when the integration category logs at debug level; it is
			// never written out here.
			if (SPCPricingImpl.configIntegrationCategory.beDebug()) {
				logging = new StringBuffer();
				try {
					boolean configurable = item.getSPCProduct().isConfigurable();
					boolean variant = item.getSPCProduct().getStandardProductId() != null;
					
					logging.append("\n    Creating or changing item:");
					logging.append("\n        item          = ").append(item.getId());
					logging.append("\n        product       = ").append(item.getSPCProduct().getLogicalSystem())
								 .append("/").append(item.getSPCProduct().getDbExternalId())
							 	 .append("/").append(item.getSPCProduct().getProductType());
					logging.append("\n        configurable  = ").append(configurable);
					logging.append("\n        variant       = ").append(variant);
				} catch (ProductInconsistentDBException e) {
					location.throwing(e);
				}
			
			}	
			
			// A config is attached only to configurable products or product variants; for others
			// the config data is ignored.
			if ((item.getSPCProduct().isConfigurable()) || isProductVariant) {
				Hashtable itemAttributes = 
					ChangeItemConfig.attributeEnvironmentToHashtable(item.getAttributeEnvironment());
				String kbDateStr = null;
				if (kbDate != null)  {
					kbDateStr = kbDate.toString();
				}
				// Adds the document, product, item attributes and knowledge base date to the
				// context before the config is created.
				ChangeItemHandler.addContextData(context, item.getSPCDocument(),
																				 item.getSPCProduct(), itemAttributes,	kbDateStr);
				
				// suppress BOM explosion of the standard product while the config is added
                item.setSuppressBomExplosion(data.isSuppressBomExplosion());
				item.addConfig(extConfig, kbName, kbVersion, kbProfile, kbDate,
											 kbId, context, kboManager);
                // The flag is reset to false right after the config is added so later processing
                // of the item explodes the BOM as usual; an exception from addConfig skips this
                // reset.
                item.setSuppressBomExplosion(false);
				location.debugT("added config successfully:" + (item.getConfig() != null));
			} 
		}
		
		return item;
	}
	
	/**
	 * Handles item changes (including display to edit mode switch) for each item.
	 * 
	 * @param data The <code>SPCItemDataBean</code> carrying the attributes of the item that should be changed.
	 * @return The changed item.
	 * @throws SPCPricingException If the document or the item does not exist or if an attribute could not be set 
	 * on the item.
	 */
	@Override
	public ISPCItem changeItem(SPCItemDataBean data, KBOManager kboManager) throws SPCPricingException {
		PricingUtil.checkNullParameter(data);
		
		ISPCDocument doc = getSPCDocument(data.getDocumentId());

		// Both lookups throw if the document or item is missing; the existing item's product is
		// reused, so the product fields of the bean are not looked up again.
		ISPCItem item = getSPCItem(doc.getId(), data.getItemId());
		ISPCProduct product = item.getSPCProduct();
				
		return addSPCItem(doc, product, item, data, kboManager);
	}
	
	// --- item data handling ---
	/**
	 * Returns the item with given document and item id.
	 * 
	 * @param documentId Identifies the document which was created in the current session by this <code>SPCPricing</code> 
	 * object.
	 * @param itemId Identifies the item in the given document.
	 * @return The <code>IItem</code> with given id.
	 * @throws SPCPricingException In case the passed parameters are wrong or the requested document could not be found 
	 * or the requested item could not be found in the given document.
	 */
	@Override
	public IItem getItem(String documentId, String itemId) throws SPCPricingException {
		ISPCDocument doc = getSPCDocument(documentId);
		IItem item = doc.getItem(itemId);
		if (item == null) {
			PricingUtil.throwPricingException("No item with id " + itemId + " available.");
		}
		return item;
	}
	
	/**
	 * Returns the SPC item with given document and item id.
	 * 
	 * @param documentId Identifies the document which was created in the current session by this <code>SPCPricing</code> 
	 * object.
	 * @param itemId Identifies the item in the given document.
	 * @return The <code>ISPCItem</code> with given id.
	 * @throws SPCPricingException In case the passed parameters are wrong or the requested document could not be found 
	 * or the requested item could not be found in the given document.
	 */
	@Override
	public ISPCItem getSPCItem(String documentId, String itemId) throws SPCPricingException {
		return (ISPCItem) getItem(documentId, itemId);
	}
	
	/**
	 * Removes an <code>ISPCItem</code> from the document whose id is passed.
	 * 
	 * @param documentId Identifies the document which was created in the current session by this 
	 * <code>SPCPricing</code> object.
	 * @param itemId Identifies the <code>ISPCItem</code> which should be deleted.
	 * @throws SPCPricingException In case the passed parameters are wrong or the requested document could not be found 
	 * or the requested item could not be found in the given document.
	 */
	@Override
	public void removeItem(String documentId, String itemId) throws SPCPricingException {
		ISPCDocument doc = getSPCDocument(documentId);
		// ensures the item exists
		getItem(documentId, itemId);
		doc.removeItem(itemId);
	}
	
	/**
	 * Returns the item net value associated with given document and item id.
	 * 
	 * @param documentId Identifies the document which was created in the current session by this <code>SPCPricing</code> 
	 * object.
	 * @param itemId Identifies the <code>ISPCItem</code> for which the net value should be determined.
	 * @return The item net value.
	 * @throws SPCPricingException In case the passed parameters are wrong or the requested document could not be found 
	 * or the requested item could not be found in the given document.
	 */
	@Override
	public ICurrencyValue getItemNetValue(String documentId, String itemId) throws SPCPricingException {
		IItem item = getItem(documentId, itemId);
		return item.getNetValue();
	}

	/**
	 * Returns the item total net value associated with given document and item id. This value includes all subitems of the 
	 * given item.
	 * 
	 * @param documentId Identifies the document, which was created in the current session by this <code>SPCPricing</code> 
	 * object.
	 * @param itemId Identifies the <code>ISPCItem</code>, for which the net value should be determined.
	 * @return The item net value, including the all subitems.
	 * @throws SPCPricingException If the request parameters are wrong or the requested document could not be found or the requested 
	 * item could not be found in the given document.
	 */
	@Override
	public ICurrencyValue getItemTotalNetValue(String documentId, String itemId) throws SPCPricingException {
		ISPCItem item = getSPCItem(documentId, itemId);
		return item.getTotalNetValue();
	}
	
	// --- buffer handling ---
	/**
	 * Clears the customizing buffer of given usage.
	 * 
	 * @param usage The usage of form <code>IPricingDocument.USAGE_SALES</code> or <code>IPricingDocument.USAGE_BILLCONT</code> 
	 * type constants.
	 * @throws SPCPricingException Can be thrown by implementations.
	 * @see com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine#clearBuffer()
	 */
	@Override
	public void	clearCustomizingBuffer(String usage) throws SPCPricingException {
		PricingUtil.checkNullParameter(usage);
		((ConditionCustomizingEngine) ConditionCustomizingEngineFactory
			.getFactory().getCustomizingEngine(usage)).clearBuffer();
	}
	
	/**
	 * Clears the customizing buffer of <code>ConversionEngine</code>. This clears the buffer for <strong>all</strong> 
	 * data models.
	 * 
	 * @throws SPCPricingException Can be thrown by implementations.
	 * @see com.sap.spe.conversion.impl.ConversionEngine#clearBuffer()
	 */
	@Override
	public void clearCurrencyCustomizingBuffer() throws SPCPricingException {
		ConversionEngine convEng =  
			(ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
		convEng.clearBuffer();
	}
	
	/**
	 * Updates the condition record buffer for given usage, either for the passed records (<code>conditionRecords</code> 
	 * not empty) or as a whole (<code>conditionRecords</code> empty or <code>null</code>).
	 * 
	 * @param application The application for which the condition records should be read.
	 * @param usage The usage for which the condition buffer should be read.
	 * @param conditionRecords The records whose buffer entries should be updated, or <code>null</code> to update the whole buffer.
	 * @throws SPCPricingException Can be thrown by implementations.
	 * @throws NullPointerException If <code>application</code> or <code>usage</code> is <code>null</code>.
	 * 
	 * @see com.sap.spe.condmgnt.masterdata.impl.ConditionMasterDataEngine#updateBuffer(IConditionRecordBufferEntry[])
	 */
	@Override
	public void	clearConditionRecordBuffer(String application, String usage, SPCPricingConditionRecord[] conditionRecords)
		throws SPCPricingException {
			
		if (application == null || usage == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		
		// A null or empty array refreshes the whole buffer of the usage.
		if (conditionRecords == null || conditionRecords.length == 0) {
			((ConditionMasterDataEngine) ConditionMasterDataEngineFactory.getFactory().getMasterDataEngine(usage)).updateBuffer(null);	
		} else {
			ConditionMasterDataEngine masterdataEngine = null;
			
			IConditionRecordBufferEntry[] conditionRecordEntries = 
				new IConditionRecordBufferEntry[conditionRecords.length];
			for (int i = 0; i < conditionRecords.length; i++) {
				SPCPricingConditionRecord record = conditionRecords[i];
				// The engine is fetched once per record; all fetches use the same usage, and the
				// last one performs the update.
				masterdataEngine = 
					(ConditionMasterDataEngine) ConditionMasterDataEngineFactory.getFactory().getMasterDataEngine(usage);
				IConditionRecordBufferEntry entry = 
					masterdataEngine.createConditionRecordBufferEntry(record.getRecordId(),record.getConditionType(), 
						record.getConditionTable(), record.getVarKeys(), record.getApplication());
				conditionRecordEntries[i] = entry;
			}
			masterdataEngine.updateBuffer(conditionRecordEntries);
		}
	}
	
	/**
	 * Clears the product buffer of the current product engine.
	 * 
	 * @param productGUIDs The guids of the products to remove.
	 * @throws SPCPricingException Can be thrown by implementations.
	 */
	@Override
	public void	clearProductBuffer(String[] productGUIDs) throws SPCPricingException {
		
		PricingUtil.checkNullParameter(productGUIDs);
		productEngine.removeSPCProduct(productGUIDs);
	}

	/**
	 * Defines if a dummy product should be used on unavailability of the product defined  
	 * by <code>SPCItemDataBean</code> when creating an item.
	 * Usually, if the product is not found an exception is raised. It may however be necessary to add 
	 * items for which no product could be found. In this case the dummy product is used. The default for this is 
	 * <code>false</code>.
	 * 
	 * @param useDummyProducts True - a dummy product should be used on item creation if the products can not be determined.
	 * @throws SPCPricingException Can be thrown by implementations.
	 */
	@Override
	public void setUseDummyProductOnUnavailability(boolean useDummyProducts) 
		throws SPCPricingException {
		
		this.useDummyProductsOnUnavailability = useDummyProducts;
	}
	
	/**
	 * Returns whether this object uses a dummy product if the SPC product is not found.
	 * The default is <code>false</code>.
	 * 
	 * @return <code>true</code> if a dummy product is used if the SPC product is not found.
	 * @throws SPCPricingException Can be thrown by implementations.
	 */
	@Override
	public boolean isUseDummyProductOnUnavailability() throws SPCPricingException {
		
		return this.useDummyProductsOnUnavailability;
	}
	
	// --- miscellaneous ---
	/**
	 * Returns the product engine which this object currently uses.
	 * 
	 * @return The product engine of this object.
	 */
	@Override
	public IProductEngine getProductEngine() {
	
		return this.productEngine;
	}
	
	/**
	 * Returns the data model on which this object works.
	 * 
	 * @return The data model of this object. 
	 */
	public String getDataModel() {
		return dataModel;
	}
	
	/* To fill the external condition with data */
	private void fillExternalPricingCondition(IExternalPricingCondition extCond, SPCPricingCondition condition) {
		extCond.setItemId(condition.getItemId());
		extCond.setStepNumber(condition.getStepNumber());
		extCond.setCounter(condition.getCondCounter());
		extCond.setApplication(condition.getApplication());
		extCond.setConditionType(condition.getCondType());
		String pricingDate = condition.getPricingDate();
		// A null or empty pricing date leaves the condition's date unset; other values must be in
		// YYYYMMDD form.
		if (pricingDate != null && pricingDate.length() > 0) {
			extCond.setPricingDate(SAPDate.parseYYYYMMDD(pricingDate));
		}
		extCond.setCalculationType(condition.getCalcType());
		extCond.setConditionBaseValue(condition.getCondBase());
		extCond.setConditionRate(condition.getCondRate());
		extCond.setConditionCurrency(condition.getCondCurrency());
		extCond.setAlternativeConditionCurrency(condition.getAltCondCurrency());
		extCond.setAlternativeConditionBase(condition.getAltCondBase());
		extCond.setAlternativeConditionValue(condition.getAltCondValue());
		extCond.setExchangeRate(condition.getExchRate());
		extCond.setPricingUnitValue(condition.getCondUnitvalue());
		extCond.setPricingUnitUnit(condition.getCondUnit());
		extCond.setConversionNumeratorConditionUnit2BaseUnit(condition.getNumerator());
		extCond.setConversionDenominatorConditionUnit2BaseUnit(condition.getDenominator());
		extCond.setConversionExponentConditionUnit2BaseUnit(condition.getExponent());
		extCond.setCategory(condition.getCondCategory());
		extCond.setStatistical(condition.isStatistical());
		extCond.setAccruals(condition.isAccrualFlag());
		extCond.setInvoiceList(condition.isInvoiceList());
		extCond.setOrigin(condition.getCondOrigin());
		extCond.setGroupCondition(condition.isGroupCondition());
		extCond.setConditionUpdate(condition.isCondUpdate());
		extCond.setConditionRecordId(condition.getCondRecordId());
		extCond.setAccountKey(condition.getAccountKey1());
		extCond.setAccountKeyAccrualsOrProvisions(condition.getAccountKey2());
		extCond.setRoundingDifference(condition.getRoundingDiff());
		extCond.setConditionValue(condition.getCondValue());
		extCond.setConditionControl(condition.getCondControl());
		extCond.setInactive(condition.getCondInactive());
		extCond.setConditionClass(condition.getCondClass());
		extCond.setHeaderConditionCounter(condition.getHeaderCounter());
		extCond.setConditionBaseValueFactor(condition.getVarcondFactor());
		extCond.setScaleBaseType(condition.getScaleBaseType());
		extCond.setScaleBaseValue(condition.getScaleBaseValue());
		extCond.setScaleUnit(condition.getScaleUnit());
		extCond.setScaleCurrency(condition.getScaleCurrency());
		extCond.setInterCompanyBilling(condition.isInterCompany());
		extCond.setConfiguration(condition.isVarcondFlag());
		extCond.setChangedManually(condition.isManuallyChanged());
		extCond.setVariantCondition(condition.getVarCondKey());
		extCond.setConditionBaseValueFactorPeriod(condition.getPeriodFactor());
		extCond.setStructureCondition(condition.getStructureCondition());
		extCond.setTaxCode(condition.getSalesTaxCode());
		extCond.setWithholdingTaxCode(condition.getWithHoldingTaxCode());
		extCond.setDataSource(condition.getDataSource());
		extCond.setScaleType(condition.getScaleType());
		extCond.setDocumentId(condition.getDocumentId());
		extCond.setConditionTable(condition.getCondTableName());
	}
}
