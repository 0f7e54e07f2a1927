package com.sap.spe.document.impl;

import com.sap.spe.base.logging.Message;
import com.sap.spe.base.logging.Protocol;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.J2SECompatibilityUtils;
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
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.exception.HierarchicalAccessNotSupportedException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.userexit.IPricingPrepareFormula;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IItemBase;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.exception.BaseException;
import com.sap.vmc.exception.BaseRuntimeException;
import com.sap.vmc.guid.GuidGenerator;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents an item inside a document. Items contain a product and
 * all attributes necessary for finding the pricing conditions which are
 * relevant for this item.
 * <p>&nbsp;<br>
 * <b>Creating subitems</b>
 * <p>
 * There are two possibilites to create subitems. Note that you vice versa can
 * use setHighLevelItem() to move items inside the item tree.
 * <ul>
 * <li>addSubItem(IPricingProduct): Use this method to easily create a new
 * subitem.
 * <li>addSubItem(IItem): Use this method to add an already existing item as
 * subitem.
 * </ul>
 * <p>
 * <b>Setting attributes</b>
 * <p>
 * To set an attribute please use the method setAttributeBinding(). You need for this
 * the attribute name and its values.
 * <p>
 * <b>Setting product</b></br>
 * You are allowed to change your item's product with setProduct(). A change of
 * product resets the product quantity, the base quantity and their ratio and
 * marks the item for repricing.
 * <p>
 * <b>Reading pricing conditions</b></br> Calling getPricingConditions() will
 * return all pricing conditions of the attached pricing item.
 * <p>
 * <b>Fixation management</b></br>
 * <p>
 * There are methods for maintaining the Fixation Group name associated with the
 * Item.
 * <p>
 * <b>Protocol checking</b></br>
 * <p>
 * Use the function getProtocol() to receive a list of errors or notification
 * which have arised during pricing. */
public class Item implements IItem, StatusListener {

	private static final Location LOCATION = Location.getLocation(Item.class);

	public static final String PRICING_CONTEXT = "spe.pricing.pricingitem";
	public static final String EXCHANGE_RATE_CONTEXT = "spe.document.item.exchangerate";

	protected Document document;
	protected IPricingItem pricingItem;
	private IItem highLevelItem;
	private String id;
	private String externalId;
	protected String copyTypeName;
	protected BigDecimal sourceNetValue;
	protected BigDecimal targetNetValue;
	protected String sourceDocumentId;
	protected String sourceItemId;
	private String fixationGroupName;
	private String exchangeRateType;
	private BigDecimal multiplicity;

	protected Map attributes;
	private Map accessTimestamps;
	private Map externalDataSources;
	private List variantKeys;
	private List subItems;
	protected PricingItemConnector pricingItemConnector;
	protected IExternalPricingConditions externalPricingConditions;

	private IPricingProduct product;
	private IQuantityValue productQuantity;
	private IQuantityValue baseQuantity;
	protected IQuantityValue sourceSalesQuantity;
	private IPhysicalValue volume, grossWeight, netWeight, points;
	private IExchangeRate exchangeRate;
	private Fraction productToBaseQuantityRatio;
	private SAPDate exchangeRateDate;
	private SAPTimestamp scaleBaseDate;
	private TimePeriod scaleTimePeriod;
	private TimePeriod conditionBaseTimePeriod;
	private Protocol protocol;
	private Protocol popupProtocol;

	private boolean isReturn;
	private boolean isStatistical;
	private boolean pricingItemIsUnchangeable;

	protected boolean performPricingAnalysis;
	protected boolean isRelevantForPricing;
	protected char pricingTypeName;
	protected ItemUserExitAccess itemUserExitAccess;
	private Set attributesSetExplicitly;

	protected Item(Document document, IPricingProduct product) {
		this.document = document;
		this.product = product;
		this.attributes = new HashMap(50);
		this.attributesSetExplicitly = new HashSet(50);
		this.accessTimestamps = new HashMap(5);
		this.externalDataSources = new HashMap();
		this.variantKeys = new ArrayList();
		this.subItems = new ArrayList();
		this.protocol = new Protocol();
		this.popupProtocol = new Protocol();
		// The connector must exist before the attribute loop below, because setAttributeBinding
		// queues pricing through it.
		this.pricingItemConnector = new PricingItemConnector(document.getPricingDocumentConnector());
		IAttributeBinding[] docAttributes = document.getAttributeEnvironment();
		for (int i = 0; i < docAttributes.length; i++) {
			setAttributeBinding(docAttributes[i].getName(), docAttributes[i].getValues());
		}
		// The field starts false, so this call really flips the flag and queues
		// CREATE_PRICING_ITEM for the new item.
		setRelevantPricing(true);
		// This is created last, so an overriding createItemUserExitAccess sees the attributes map
		// already filled from the document environment.
		this.itemUserExitAccess = createItemUserExitAccess();
	}

	public IPricingItem getPricingItem() {
		pricingItemConnector.updatePricingItem();
		return pricingItem;
	}

	/**
	 * Returns the id of the item. A new GUID is generated if no id has been
	 * set yet.
	 * 
	 * @return the id of the item. */
	public String getId() {
		// The GUID is fixed on first access, so later calls return the same id.
		if (id == null) {
			id = GuidGenerator.getGuid();
		}
		return id;
	}

	/**
	 * All pricing conditions of the item
	 */
	public IPricingCondition[] getPricingConditions() {
		if (getPricingItem() != null) {
			return getPricingItem().getPricingConditions();
		} else {
			return new IPricingCondition[0];
		}
	}

	/**
	 * Returns the internal error protocol in case the item pricing fails. The
	 * log is always created. Only an empty log does indicate that no errors
	 * occured.
	 * 
	 * @return an empty or filled protocol. */
	public Protocol getProtocol() {
		return protocol;
	}

	public Protocol getPopUpProtocol() {
		return popupProtocol;
	}

	public void clearPopUpProtocol() {
		popupProtocol.clearAllLines();
	}

	public void clearPopUpProtocol(String context) {
		popupProtocol.clearLines(context);
	}

	/**
	 * Returns the internal attribute from the var attributes environment.
	 * 
	 * @param attributeName
	 *            <i> name of the attribute. </i>
	 * @return the attribute value. */
	public IAttributeBinding getAttributeBinding(String attributeName) {
		return (IAttributeBinding) attributes.get(attributeName);
	}

	/**
	 * Sets an attribute for the item. The attribute is bound to all values
	 * contained in attributeValues. If no binding could be created, nothing is
	 * changed and null is returned.
	 * 
	 * Example: <code>setAttributeBinding
	 * ("SEGMENT", new String[] { "XYZ" });</code><br>
	 * 
	 * @param attributeName
	 *            the name of the attribute
	 * @param attributeValues
	 *            an array containing all values which are assigned to the
	 *            attibute
	 * @return the previous binding of the attribute */
	public final IAttributeBinding setAttributeBinding(
		String attributeName,
		String[] attributeValues) {
		// A null binding leaves both the map and the explicit-set record unchanged. A non-null
		// binding is always recorded as explicit, even when it equals the old one.
		IAttributeBinding attrBinding =
			ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(
				getDocument().getUsage()).createAttributeBinding(
				getDocument().getApplication(),
				attributeName,
				attributeValues);
		if (attrBinding == null) {
			return null;
		} else {
			attributesSetExplicitly.add(attributeName);
			IAttributeBinding oldValue =
				(IAttributeBinding) attributes.put(attributeName, attrBinding);
			// Repricing is queued only when the binding differs from the previous one, including
			// when there was no previous binding.
			if (!attrBinding.equals(oldValue)) {
				pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
			}
			return oldValue;
		}
	}

	protected void setAttributeEnvironment(IAttributeBinding[] attributeBindings) {
		for (int c = 0; c < attributeBindings.length; c++) {
			setAttributeBinding(
				attributeBindings[c].getName(),
				attributeBindings[c].getValues());
		}
	}

	/**
	 * Adds a new variant condition to the variant condition environment and
	 * marks the item for repricing.
	 * 
	 * @param key
	 *            <i> name of the variant condition. </i>
	 * @param factor
	 *            <i> factor of the variant condition. </i>
	 * @param description
	 *            <i> description of the variant condition. </i>
	 */
	public void addVariantCondition(String key, double factor, String description) {
		IVariantCondition varCond =
			document.getPricingEngine().createVariantCondition(key, factor, description);
		// Duplicates are judged by the engine's equality of variant conditions, not only by the
		// key.
		if (variantKeys.contains(varCond)) {
			return;
		}
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		variantKeys.add(varCond);
	}

	/**
	 * Removes a variant condition from the variant condition environment and
	 * marks the item for repricing.
	 * 
	 * @param key the key of the variant condition.
	 */
	public void removeVariantCondition(String key) {
		// A placeholder condition with factor 0 is built only for matching with remove, so removal
		// relies on equality that ignores factor and description.
		IVariantCondition varCond =
			document.getPricingEngine().createVariantCondition(key, 0, null);
		variantKeys.remove(varCond);
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * Removes all variant conditions of the item and marks the item for repricing.
	 */
	public void removeAllVariantConditions() {
		variantKeys.clear();
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * When switched to <code>true </code> an analysis structure is built during
	 * pricing process.
	 */
	public void setPerformPricingAnalysis(boolean b) {
		if (performPricingAnalysis != b) {
			performPricingAnalysis = b;
			pricingItemConnector.changePerformPricingAnalysis();
		}
	}

	/**
	 * Performs the pending pricing action of the current item.
	 */
	public void pricing() {
		pricingItemConnector.updatePricingItem();
	}

	/**
	 * Performs the pricing for the current item. If
	 * redetermineAllConditions==true the assignment and the search of all
	 * conditions (applicable automatic procedures) are performed again.
	 * Otherwise, the existing structure of pricing conditions updated.
	 */
	public void pricing(boolean redetermineAllConditions) {
		if (redetermineAllConditions) {
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_NEW_PRICING);
		} else {
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
		pricingItemConnector.updatePricingItem();
	}

	/**
	 * Returns the netto value based on the associated pricing conditions.
	 * 
	 * @return netto value of the item. */
	public ICurrencyValue getNetValue() {
		IPricingItem pricingItemUpd = getPricingItem();
		// Without a pricing item, zero in the document currency is returned, not null.
		return (
			pricingItemUpd != null
				? pricingItemUpd.getNetValue()
				: document.getConversionEngine().getCurrencyValue(
					Document.ZERO,
					document.getDocumentCurrency()));
	}

	/**
	 * Returns the tax value based on the associated pricing conditions.
	 * 
	 * @return tax value of the item. */
	public ICurrencyValue getTaxValue() {
		IPricingItem pricingItemUpd = getPricingItem();
		return (
			pricingItemUpd != null
				? pricingItemUpd.getTaxValue()
				: document.getConversionEngine().getCurrencyValue(
					Document.ZERO,
					document.getDocumentCurrency()));
	}

	/**
	 * Returns the gross value based on the associated pricing conditions.
	 * 
	 * @return gross value of the item. */
	public ICurrencyValue getGrossValue() {
		// The net and tax values are added as plain numbers and wrapped in the document currency.
		// This assumes both are already in that currency.
		BigDecimal grossValue = getNetValue().getValue().add(getTaxValue().getValue());
		return document.getConversionEngine().getCurrencyValue(
			grossValue,
			document.getDocumentCurrency());
	}

	public IDocument getDocument() {
		return document;
	}

	/**
	 * The array takes the runtime type of the document engine's item class, so callers may cast it
	 * to that array type.
	 */
	public IItem[] getSubItems() {
		// the array is created with the item class of the document engine
		IItem[] itemArray =
			(IItem[]) Array.newInstance(document.getDocumentEngine().getItemClass(), subItems.size());
		subItems.toArray(itemArray);
		return itemArray;
	}

	public IItem getHighLevelItem() {
		return highLevelItem;
	}

	/**
	 * Sets the high level item for the given item. Use null as
	 * highLevelItem to unlink the item (in this case it will be a high level
	 * item).
	 * 
	 * Note: Changing the high level item of the item will mark the item for
	 * repricing.
	 * 
	 * @param highLevelItem
	 *            <i> the high level item (can be null). </i> */
	public void setHighLevelItem(IItem highLevelItem) {
		// The comparison is by identity; setting the same parent again does not trigger repricing.
		if (this.highLevelItem == highLevelItem) {
			return;
		}
		this.highLevelItem = highLevelItem;
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * Returns a list of all subitems including sub items of the subitems (and
	 * thus the whole tree of subitems).
	 * 
	 * @return a list of sub items. */
	public IItem[] getSubItemsRecursive() {

		List subItemsList = _getSubItemsRecursive();
		IItem[] itemArray =
			(IItem[]) Array.newInstance(document.getDocumentEngine().getItemClass(), subItemsList.size());
		subItemsList.toArray(itemArray);
		return itemArray;
	}

	/**
	 * Each direct subitem's own subtree is appended after all direct subitems, so the result lists
	 * children first and then deeper levels, child by child. Indexes 0..subItems.size()-1 of the
	 * copy are exactly the direct children. The cast assumes every subitem is an Item.
	 */
	private List _getSubItemsRecursive() {

		List allSubitems = new ArrayList(subItems);

		for (int i = 0; i < subItems.size(); i++) {
			allSubitems.addAll(((Item) allSubitems.get(i))._getSubItemsRecursive());
		}
		return allSubitems;
	}

	/**
	 * Creates a new subitem for the given product and adds it to the current
	 * item.
	 * 
	 * @param pricingProduct the product of the new subitem
	 * @return the newly created sub-item
	 * @see #addSubItem(IItem)
	 **/
	public IItem addSubItem(IPricingProduct pricingProduct) {

		Item item = new Item(document, pricingProduct);
		addSubItem(item);
		return item;
	}

	/**
	 * Adds a sub-item to the current item. Does not call
	 * {@link Document#addItem(IItem) Document.addItem(IItem)}.
	 * 
	 * @see Document#addItem(IItem)
	 * @see #addSubItem(IPricingProduct) */
	public void addSubItem(IItem item) {
		// The child's parent link is set here, but the child is not added to the document.
		subItems.add(item);
		item.setHighLevelItem(this);
	}

	/**
	 * Removes the given item from the document by calling
	 * {@link Document#removeItem(String) Document.removeItem(String)}.
	 * 
	 * @param item
	 *            <i> the item which should be removed. </i> */
	protected void removeSubItemRecursive(IItem item) {
		document.removeItem(item.getId());
	}

	/**
	 * Removes the sub-item with the given item from the highlevel item. Does
	 * not remove the subitem from the document.
	 * 
	 * @param itemId
	 *            the ID of the subitem to be removed
	 * @see #removeSubItemTree()
	 */
	public void removeSubItem(String itemId) {
		// Assumes the id resolves to an item in the document; an unknown id throws on the next
		// line but one.
		IItem item = document.getItem(itemId);
		subItems.remove(item);
		item.setHighLevelItem(null);
	}

	/**
	 * Removes all sub items of this item from the document.
	 * 
	 * @see #removeSubItem(String) */
	protected void removeSubItemTree() {
		// removeItem on the document is expected to take the subitem out of this list. If it did
		// not, this loop would never end.
		while (subItems.size() > 0) {
			IItem subitem = (IItem) subItems.get(0);
			removeSubItemRecursive(subitem);
		}
	}

	/**
	 * Changes the quantity for the given item and adjusts the base quantity.
	 * 
	 * Note: Changing the quantity will mark the item for repricing.
	 * 
	 * @param productQuantityValue
	 *            <i> the quantity. </i>
	 * @throws ConversionMissingDataException
	 *             <i> declared for conversion problems. </i> */
	public void setProductQuantity(IQuantityValue productQuantityValue)
		throws ConversionMissingDataException {
		// Quantities are compared with compareTo, so 1.0 and 1.00 in the same unit count as equal
		// and do not trigger repricing. A null argument throws.
		if (productQuantity == null
			|| (productQuantity.getValue().compareTo(productQuantityValue.getValue()) != 0)
			|| !productQuantity.getUnitName().equals(productQuantityValue.getUnitName())) {
			productQuantity = productQuantityValue;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
		// The base quantity and the ratio are recomputed even when the quantity did not change.
		adjustBaseQtyBasedOnExtnlFraction();
	}

	/**
	 * Changes the quantity for the given item. The quantity value is created
	 * for the product of the item.
	 * 
	 * Note: Changing the quantity will mark the item for repricing.
	 * 
	 * @param salesQuantity
	 *            <i> the quantity, but only the value. </i>
	 * @param salesQuantityUnit
	 *            <i> unitname of the quantity. </i>
	 * @throws ConversionMissingDataException
	 *             <i> if conversion data is missing. </i> */
	public void setProductQuantity(BigDecimal salesQuantity, String salesQuantityUnit)
		throws ConversionMissingDataException {
		try {
			setProductQuantity(
				document.getConversionEngine().getQuantityValue(
					salesQuantity,
					salesQuantityUnit,
					product));
		} catch (ConversionInconsistentDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				17,
				"Unable to set the Product Quantity",
				new Object[0],
				ex);
		}
	}

	/**
	 * Changes the base quantity for the given item.
	 * 
	 * Note: Changing the base quantity will mark the item for repricing.
	 * 
	 * @param baseQuantityValue
	 *            <i> the base quantity. </i> */
	public void setBaseQuantity(IQuantityValue baseQuantityValue) {
		if (baseQuantity == null
			|| (baseQuantity.getValue().compareTo(baseQuantityValue.getValue()) != 0)
			|| !baseQuantity.getUnitName().equals(baseQuantityValue.getUnitName())) {
			baseQuantity = baseQuantityValue;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the ratio between the prodcut quantity unit and the base quantity
	 * unit for the given item.
	 * 
	 * @param ratio
	 * 			   <i> Numerator and Denominator are integer values </i> */

	private void setSalesToBaseQuantityRatio(Fraction ratio) {
		// Fractions are compared by numerator, denominator and exponent, so equal values in
		// another representation, such as 2/4 and 1/2, still count as a change.
		if (productToBaseQuantityRatio == null
			|| productToBaseQuantityRatio.getNumerator() != ratio.getNumerator()
			|| productToBaseQuantityRatio.getDenominator() != ratio.getDenominator()
			|| productToBaseQuantityRatio.getExponent() != ratio.getExponent()) {
			productToBaseQuantityRatio = ratio;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Adds a condition acccess timestamp to the condition acccess timestamp environment.
	 * @param conditionAccessTimestampName name of the attribute
	 * @param conditionAccessTimestampValue values which are related to the attribute, could be null
	 */
	public void setConditionAccessTimestamp(
		String conditionAccessTimestampName,
		SAPTimestamp conditionAccessTimestampValue) {
		IConditionAccessTimestamp timestamp =
			document.getPricingEngine().createConditionAccessTimestamp(
				conditionAccessTimestampName,
				conditionAccessTimestampValue);
		accessTimestamps.put(conditionAccessTimestampName, timestamp);
	}

	/**
	 * Changes the scale base date for the document item.
	 * 
	 * @param timestamp <i> timestamp. </i> */
	public void setScaleBaseTimestamp(SAPTimestamp timestamp) {
		scaleBaseDate = timestamp;
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * Changes the scale base time period for the document item.
	 * 
	 * @param scalePeriods <i> time period. </i> */
	public void setScaleBaseTimePeriod(TimePeriod scalePeriods) {
		scaleTimePeriod = scalePeriods;
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * Changes the condition base time period for the document item.
	 * 
	 * @param conditionBasePeriods <i> time period. </i> */
	public void setConditionBaseTimePeriod(TimePeriod conditionBasePeriods) {
		conditionBaseTimePeriod = conditionBasePeriods;
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	/**
	 * Changes the return flag for the given item.
	 * 
	 * Note: Changing the return flag will mark the item for repricing.
	 * 
	 * @param isReturn
	 *            <i> true or false. */
	public void setReturn(boolean isReturn) {
		if (this.isReturn != isReturn) {
			this.isReturn = isReturn;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the statistical flag for the given item.
	 * 
	 * Note: Changing the statistical flag will mark the item for repricing.
	 * 
	 * @param isStatistical
	 *            <i> true or false. */
	public void setStatistical(boolean isStatistical) {
		if (this.isStatistical != isStatistical) {
			this.isStatistical = isStatistical;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the unchangeable flag for the given item.
	 * 
	 * Note: Changing the unchangeable flag will mark the item for repricing.
	 * 
	 * @param pricingItemIsUnchangeable
	 *            <i> true or false. */
	public void setUnchangeable(boolean pricingItemIsUnchangeable) {
		if (this.pricingItemIsUnchangeable != pricingItemIsUnchangeable) {
			this.pricingItemIsUnchangeable = pricingItemIsUnchangeable;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Sets isRelevantForPricing to the given value and establishes/removes the connection 
	 * to a PricingItem in the case that relevant pricing flag changed.
	 * @param isRelevantForPricing The new value of the relevantPricing flag
	 */
	private void setRelevantPricing(boolean isRelevantForPricing) {
		// When switching off, REMOVE_PRICING_ITEM is queued while the flag is still true, because
		// setAction ignores every action for an item that is not relevant. When switching on, the
		// flag is set first for the same reason.
		if (this.isRelevantForPricing != isRelevantForPricing) {
			if (isRelevantForPricing) {
				this.isRelevantForPricing = true;
				pricingItemConnector.setAction(PricingItemConnector.CREATE_PRICING_ITEM);
			} else {
				pricingItemConnector.setAction(PricingItemConnector.REMOVE_PRICING_ITEM);
				this.isRelevantForPricing = false;
			}
		}
	}
	
	/**
	 * Changes the relevant for pricing flag for the given item.
	 * 
	 * Note: If the relevant for pricing flag is changed an existing <code>IPricingItem</code> 
	 * will be removed or a new <code>IPricingItem</code> will be added to the <code>IPricingDocument</code>.
	 *  
	 * @param isRelevantForPricing
	 *            <i> true or false. </i> */
	public void setRelevantForPricing(boolean isRelevantForPricing) {
		setRelevantPricing(isRelevantForPricing);
	}

	/**
	 * Returns the relevant pricing flag of the item.
	 * 
	 * @return The returned value indicates, 
	 * 				if a corresponding (within <code>IPricingDocument</code>) <code>IpricingItem</code> exists.
	 */
	public boolean isRelevantForPricing() {
		return isRelevantForPricing;
	}

	/**
	 * Changes the gross weight for the given item. */
	public void setGrossWeight(IPhysicalValue grossWeightValue) {
		if (grossWeightValue != null
			&& (grossWeight == null
				|| (grossWeight.getValue().compareTo(grossWeightValue.getValue()) != 0)
				|| !grossWeight.getUnitName().equals(grossWeightValue.getUnitName()))) {
			grossWeight = grossWeightValue;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the gross weight for the given item. */
	public void setGrossWeight(BigDecimal value, String unitName) {
		try {
			setGrossWeight(document.getConversionEngine().getPhysicalValue(value, unitName));
		} catch (ConversionMissingDataException e) {
			ConversionConstants
				.CATEGORY
				.logThrowable(
					500,
					LOCATION,
					"PRC_CNV",
					18,
					"Setting of the Gross Weight failed :(&1, &2)",
					new Object[] { unitName, J2SECompatibilityUtils.bigDecimalToString(value) },
					e);
		}
	}

	/**
	 * Changes the net weight for the given item. */
	public void setNetWeight(IPhysicalValue netWeightValue) {
		if (netWeightValue != null
			&& (netWeight == null
				|| (netWeight.getValue().compareTo(netWeightValue.getValue()) != 0)
				|| !netWeight.getUnitName().equals(netWeightValue.getUnitName()))) {
			netWeight = netWeightValue;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the net weight for the given item. */
	public void setNetWeight(BigDecimal value, String unitName) {
		try {
			setNetWeight(document.getConversionEngine().getPhysicalValue(value, unitName));
		} catch (ConversionMissingDataException e) {
			ConversionConstants
				.CATEGORY
				.logThrowable(
					500,
					LOCATION,
					"PRC_CNV",
					19,
					"Setting of the Net Weight failed :(&1, &2)",
					new Object[] { unitName, J2SECompatibilityUtils.bigDecimalToString(value) },
					e);
		}
	}

	/**
	 * Changes the volume for the given item. */
	public void setVolume(IPhysicalValue volume) {
		if (volume != null
			&& (this.volume == null
				|| (this.volume.getValue().compareTo(volume.getValue()) != 0)
				|| !this.volume.getUnitName().equals(volume.getUnitName()))) {
			this.volume = volume;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the volume for the given item. */
	public void setVolume(BigDecimal value, String unitName) {
		try {
			setVolume(document.getConversionEngine().getPhysicalValue(value, unitName));
		} catch (ConversionMissingDataException e) {
			ConversionConstants
				.CATEGORY
				.logThrowable(
					500,
					LOCATION,
					"PRC_CNV",
					20,
					"Setting of the Volume failed :(&1, &2)",
					new Object[] { unitName, J2SECompatibilityUtils.bigDecimalToString(value) },
					e);
		}
	}

	/**
	 * Changes the points for the given item. */
	public void setPoints(IPhysicalValue pointsValue) {
		if (pointsValue != null
			&& (points == null
				|| (points.getValue().compareTo(pointsValue.getValue()) != 0)
				|| !points.getUnitName().equals(pointsValue.getUnitName()))) {
			points = pointsValue;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Changes the points for the given item. */
	public void setPoints(BigDecimal value, String unitName) {
		try {
			setPoints(document.getConversionEngine().getPhysicalValue(value, unitName));
		} catch (ConversionMissingDataException e) {
			ConversionConstants
				.CATEGORY
				.logThrowable(
					500,
					LOCATION,
					"PRC_CNV",
					21,
					"Setting of the Points failed :(&1, &2)",
					new Object[] { unitName, J2SECompatibilityUtils.bigDecimalToString(value) },
					e);
		}
	}

	/**
	 * Sets the multiplicity for the item	.
	 * @param multiplicity The multiplicity to set
	 */
	public void setMultiplicity(BigDecimal multiplicity) {
		if (this.multiplicity == null || this.multiplicity.compareTo(multiplicity) != 0) {
			this.multiplicity = multiplicity;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/**
	 * Sets the exchange rate for the item.
	 * @param exRate The exchangeRate to set
	 */
	public void setExchangeRate(IExchangeRate exRate) {
		// Old exchange-rate messages are cleared whenever a rate is set.
		protocol.clearLines(EXCHANGE_RATE_CONTEXT);
		exchangeRate = exRate;
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	public void setExchangeRate(
		String exchangesRateType,
		SAPDate exchangeRateDate,
		BigDecimal externalExchangeRate)
		throws ConversionMissingDataException, CurrencyConversionException {

		exchangeRateType = exchangesRateType;
		this.exchangeRateDate = exchangeRateDate;

		// The rate comes from converting one unit of local currency into the document currency. A
		// null external rate lets the conversion engine determine it.
		ICurrencyValue valueIn =
			document.getConversionEngine().getCurrencyValue(
				ConversionConstants.C_ONE,
				document.getLocalCurrency());

		ICurrencyConversionResult res =
			valueIn.convertToForeignCurrency(
				getExchangeRateDate(),
				document.getDocumentCurrency(),
				exchangeRateType,
				externalExchangeRate);
		setExchangeRate(res.getExchangeRate());
	}

	public void setExternalDataSource(
		String pricingConditionTypeName,
		IExternalDataSource externalDataSource) {
		// This replaces all sources for the condition type with this single one;
		// addExternalDataSource appends instead.
		List dataSources = new ArrayList();
		dataSources.add(externalDataSource);
		externalDataSources.put(pricingConditionTypeName, dataSources);
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	public void addExternalDataSource(
		String pricingConditionTypeName,
		IExternalDataSource externalDataSource) {
		List dataSources = (List) externalDataSources.get(pricingConditionTypeName);
		if (dataSources == null) {
			dataSources = new ArrayList();
			externalDataSources.put(pricingConditionTypeName, dataSources);
		}
		dataSources.add(externalDataSource);
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	public void setExternalDataSource(
		String pricingConditionTypeName,
		BigDecimal rateValue,
		String rateUnit,
		BigDecimal pricingUnitValue,
		String pricingUnitUnit,
		char calculationType,
		BigDecimal conditionBaseValue) {
		setExternalDataSource(
			pricingConditionTypeName,
			document.getPricingEngine().getExternalDataSource(
				rateValue,
				rateUnit,
				pricingUnitValue,
				pricingUnitUnit,
				calculationType,
				conditionBaseValue));
	}

	public void removeExternalDataSource(String pricingConditionTypeName) {
		externalDataSources.remove(pricingConditionTypeName);
		pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
	}

	public void importPricingConditions(
		char pricingTypeName,
		String copyTypeName,
		BigDecimal srcNetValue,
		BigDecimal tarNetValue,
		IExternalPricingConditions conditions,
		IQuantityValue sourceSalesQuantity) {

		externalPricingConditions = conditions;
		this.pricingTypeName = pricingTypeName;
		this.copyTypeName = copyTypeName;
		sourceNetValue = srcNetValue;
		targetNetValue = tarNetValue;
		this.sourceSalesQuantity = sourceSalesQuantity;

		pricingItemConnector.setAction(PricingItemConnector.COPY_PRICING_ITEM_FROM_EXTERNAL);
	}

	public void importPricingConditions(
		char pricingTypeName,
		String copyTypeNameString,
		BigDecimal srcNetValue,
		BigDecimal tarNetValue,
		IExternalPricingConditions conditions,
		BigDecimal sourceSalesQuantityValueString,
		String sourceSalesQuantityUnitString) {

		IQuantityValue sourceSalesQuantityValue = null;

		// The quantity is converted only when both value and unit are given and the unit is not
		// empty. On failure the import continues with a null source quantity.
		if (sourceSalesQuantityValueString != null
			&& sourceSalesQuantityUnitString != null
			&& sourceSalesQuantityUnitString.length() > 0) {
			try {
				sourceSalesQuantityValue =
					document.getConversionEngine().getQuantityValue(
						sourceSalesQuantityValueString,
						sourceSalesQuantityUnitString,
						product);
			} catch (Exception e) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					144,
					"Call of getQuantityValue() failed.",
					new Object[0],
					e);
			}
		}
		importPricingConditions(
			pricingTypeName,
			copyTypeNameString,
			srcNetValue,
			tarNetValue,
			conditions,
			sourceSalesQuantityValue);
	}

	public void importPricingConditions(
		char pricingTypeName,
		String copyTypeNameString,
		BigDecimal sourceNetValue,
		BigDecimal targetNetValue,
		String sourceDocumentId,
		String sourceItemId,
		BigDecimal sourceSalesQuantityValueString,
		String sourceSalesQuantityUnitString) {

		this.pricingTypeName = pricingTypeName;
		this.copyTypeName = copyTypeNameString;
		this.sourceNetValue = sourceNetValue;
		this.targetNetValue = targetNetValue;

		this.sourceDocumentId = sourceDocumentId;
		this.sourceItemId = sourceItemId;
		if (sourceSalesQuantityValueString != null
			&& sourceSalesQuantityUnitString != null
			&& sourceSalesQuantityUnitString.length() > 0) {
			try {
				this.sourceSalesQuantity =
					document.getConversionEngine().getQuantityValue(
						sourceSalesQuantityValueString,
						sourceSalesQuantityUnitString,
						product);
			} catch (Exception e) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					144,
					"Call of getQuantityValue() failed.",
					new Object[0],
					e);
			}
		}

		pricingItemConnector.setAction(PricingItemConnector.COPY_PRICING_ITEM_WITH_REFERENCE);
	}

	/**
	 * Sets the fixation group for the given Item.
	 * @param fixationGroupName <i>Name of Fixation Group.</i>
	 */
	public void setFixationGroupName(String fixationGroupName) {
		// An empty name is stored as null, so "" and null mean the same thing. A null argument
		// throws here.
		String mappedFixationGroupName = (fixationGroupName.length() > 0 ? fixationGroupName : null);
		// Repricing is queued only when the mapped name actually differs from the stored one,
		// including changes to or from null.
		if ((this.fixationGroupName != null && !this.fixationGroupName.equals(mappedFixationGroupName))
			|| (this.fixationGroupName == null && mappedFixationGroupName != null)) {
			this.fixationGroupName = mappedFixationGroupName;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}

	}

	/**
	 * Sets the external id
	 * @param externalId <code>String</code> the external id to set
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * Changes the id of the item
	 * @param id The id to set
	 */
	public void setId(String id) {
		// The document's id index is updated from the old id. The old id may be null if getId was
		// never called.
		String oldId = this.id;
		this.id = id;
		document.replaceItemId(oldId, this.id);
	}

	/*
	 * Sets the product for an item
	 * @param product The product to set
	 */
	public void setProduct(IPricingProduct product) {

		// On a product change, the quantities and the ratio are dropped and get lazily defaulted
		// again against the new product's base unit.
		if (!product.getId().equals(this.product.getId())) {
			this.product = product;
			productQuantity = null;
			baseQuantity = null;
			productToBaseQuantityRatio = null;
			pricingItemConnector.setAction(PricingItemConnector.PERFORM_PRICING);
		}
	}

	/*
	 * IItemBase methods */

	public IItemBase[] getSubItemBases() {
		return getSubItems();
	}

	public IItemBase getHighLevelItemBase() {
		return getHighLevelItem();
	}

	public String getExternalId() {
		// A missing external id is generated once and then kept.
		if (externalId == null) {
			externalId = Document.ExternalIdGenerator.getID();
		}
		return externalId;
	}

	public IPricingProduct getProduct() {
		return product;
	}

	public IAttributeBinding[] getAttributeEnvironment() {
		IAttributeBinding[] attrBindingArray = new IAttributeBinding[attributes.size()];
		return (IAttributeBinding[]) attributes.values().toArray(attrBindingArray);
	}

	public IVariantCondition[] getVariantConditions() {
		IVariantCondition[] variantConditionArray = new IVariantCondition[variantKeys.size()];
		return (IVariantCondition[]) variantKeys.toArray(variantConditionArray);
	}

	/**
	 * A missing rate is determined lazily with the default type and today's date. If that fails,
	 * the failure is logged and null is returned.
	 */
	public IExchangeRate getExchangeRate() {
		if (exchangeRate == null) {
			try {
				setExchangeRate(getExchangeRateType(), getExchangeRateDate(), null);
			} catch (Exception e) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					145,
					"Exchanging of rate conversion failed.",
					new Object[0],
					e);
			}
		}
		return exchangeRate;
	}

	public String getExchangeRateType() {
		if (exchangeRateType == null) {
			// "M" is the default rate type when none was set.
			exchangeRateType = "M";
		}
		return exchangeRateType;
	}

	public SAPDate getExchangeRateDate() {
		if (exchangeRateDate == null) {
			exchangeRateDate = SAPDate.today();
		}
		return exchangeRateDate;
	}

	public IConditionAccessTimestamp[] getConditionAccessTimestampEnvironment() {
		IConditionAccessTimestamp[] timestampArray =
			new IConditionAccessTimestamp[accessTimestamps.size()];
		return (IConditionAccessTimestamp[]) accessTimestamps.values().toArray(timestampArray);
	}

	/**
	 * All lists are flattened into one array, in map iteration order.
	 */
	public IExternalDataSource[] getExternalDataSources() {
		Collection allDataSources = externalDataSources.values();
		List bigList = new ArrayList();
		Iterator iterator = allDataSources.iterator();
		while (iterator.hasNext()) {
			List smallList = (List) iterator.next();
			bigList.addAll(smallList);
		}
		IExternalDataSource[] dataSources = new IExternalDataSource[bigList.size()];
		bigList.toArray(dataSources);
		return dataSources;
	}

	public SAPTimestamp getScaleBaseTimestamp() {
		return scaleBaseDate;
	}

	public TimePeriod getScaleBaseTimePeriod() {
		return scaleTimePeriod;
	}

	public TimePeriod getConditionBaseTimePeriod() {
		return conditionBaseTimePeriod;
	}

	public IQuantityValue getProductQuantity() {
		// Defaults to zero in the product's base unit. If that fails, null is returned after
		// logging.
		if (productQuantity == null) {
			try {
				productQuantity =
					document.getConversionEngine().getQuantityValue(
						PricingTransactiondataConstants.ZERO,
						product.getBaseUnit());
			} catch (Exception e) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					144,
					"Call of getQuantityValue() failed.",
					new Object[0],
					e);
			}
		}
		return productQuantity;
	}

	public IQuantityValue getBaseQuantity() {
		if (baseQuantity == null) {
			try {
				baseQuantity =
					document.getConversionEngine().getQuantityValue(
						PricingTransactiondataConstants.ZERO,
						product.getBaseUnit());
			} catch (Exception e) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					144,
					"Call of getQuantityValue() failed.",
					new Object[0],
					e);
			}
		}
		return baseQuantity;
	}

	public Fraction getProductToBaseQuantityRatio() {
		if (productToBaseQuantityRatio == null) {
			// The default ratio is 1/1, meaning the product quantity equals the base quantity.
			productToBaseQuantityRatio = new Fraction(1, 1);
		}
		return productToBaseQuantityRatio;
	}

	public IPhysicalValue getGrossWeight() {
		if (grossWeight == null) {
			grossWeight =
				document.getConversionEngine().getPhysicalValue(
					PricingTransactiondataConstants.ZERO,
					getSIUnitForMass());
		}
		// If the SI unit lookup failed, the value is built with a null unit.
		return grossWeight;
	}

	public IPhysicalValue getNetWeight() {
		if (netWeight == null) {
			netWeight =
				document.getConversionEngine().getPhysicalValue(
					PricingTransactiondataConstants.ZERO,
					getSIUnitForMass());
		}
		return netWeight;
	}

	public IPhysicalValue getPoints() {
		if (points == null) {
			points =
				document.getConversionEngine().getPhysicalValue(
					PricingTransactiondataConstants.ZERO,
					getSIUnitForPoints());
		}
		return points;
	}

	public IPhysicalValue getVolume() {
		if (volume == null) {
			volume =
				document.getConversionEngine().getPhysicalValue(
					PricingTransactiondataConstants.ZERO,
					getSIUnitForVolume());
		}
		return volume;
	}

	public boolean isReturn() {
		return isReturn;
	}

	public boolean isStatistical() {
		return isStatistical;
	}

	public boolean isTracing() {
		return performPricingAnalysis;
	}

	public boolean isUnchangeable() {
		return pricingItemIsUnchangeable;
	}

	public IExternalDataSource[] getExternalDataSource(
		IPricingConditionType pricingConditionType) {
		// Null is returned, not an empty array, for a null type or for a type with no sources.
		if (pricingConditionType == null) {
			return null;
		}
		List dataSources = (List) externalDataSources.get(pricingConditionType.getName());
		if (dataSources == null) {
			return null;
		}
		IExternalDataSource[] dataSourceArray = new IExternalDataSource[dataSources.size()];
		dataSources.toArray(dataSourceArray);
		return dataSourceArray;
	}

	/**
	 * Retrieves the Fixatioon Group Name set for the given Item.
	 * @return fixationGroupName <i>name of fixation group.</i>
	 */
	public String getFixationGroupName() {

		return fixationGroupName;
	}

	/**
	 * Gets the multiplicity for the item	.
	 * @return multiplicity  The current multiplicity
	 */
	public BigDecimal getMultiplicity() {
		// The default multiplicity is one.
		if (multiplicity == null) {
			multiplicity = PricingTransactiondataConstants.ONE;
		}
		return multiplicity;
	}

	/**
	 * Marks the item for the creation of its <code>IPricingItem</code> if the
	 * document has a pricing document but no pricing item exists yet.
	 */
	public void updatePricingItem() {
		// A creation is queued only if no pricing item exists yet and a pricing document is
		// present.
		if (pricingItem == null && document.getPricingDocument() != null) {
			pricingItemConnector.setAction(PricingItemConnector.CREATE_PRICING_ITEM);
		}
	}

	/**
	 * Removes the reference to the document. Must be called if the item was removed from 
	 * the document. (The reference would keep the document in memory).
	 */
	public void removeDocument() {
		// After this call, any method that touches the document throws NullPointerException.
		this.document = null;
	}
	
	/**
	 * Get the SI unit for the dimension mass.
	 * @return IPhysicalUnit The SI unit for mass.
	 */
	private IPhysicalUnit getSIUnitForMass() {
		try {
			return document.getConversionEngine().getSiUnitForDimension("MASS");
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				152,
				"Error while retrieveing the SI unit for a dimension : &1",
				new Object[] { "MASS" },
				ex);
		}
		return null;
	}

	/**
	  * Get the SI unit for the dimension points.
	  * @return IPhysicalUnit The SI unit for points.
	  */
	private IPhysicalUnit getSIUnitForPoints() {
		try {
			IDimension pointDimension =
				document.getConversionEngine().getPointsDimension();
			return document.getConversionEngine().getPhysicalUnit(pointDimension.getSIUnit());
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				152,
				"Error while retrieveing the SI unit for a dimension : &1",
				new Object[] { "POINTS" },
				ex);
		}
		return null;
	}

	/**
	 * Get the SI unit for the dimension volume.
	 * @return IPhysicalUnit The SI unit for volume.
	 */
	private IPhysicalUnit getSIUnitForVolume() {
		try {
			return document.getConversionEngine().getSiUnitForDimension("VOLUME");
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				152,
				"Error while retrieveing the SI unit for a dimension : &1",
				new Object[] { "VOLUME" },
				ex);
		}
		return null;
	}

	/**
	 * Executes user exit formulas of formula class IPricingPrepareFormula for this item.<br>
	 * Each formula is called via addAttributeBindings() with the item user exit access.
	 * 
	 */
	protected void processItemUserExit() {

		// The user exits run only for items relevant for pricing, and each formula is isolated. A
		// failing formula is logged and the loop goes on to the next one. A missing formula
		// container only produces a warning.
		if (isRelevantForPricing) {
			IConditionCustomizingEngine customizingEngine =
				ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(
					document.getUsage());
			try {
				IUserExitFormulaContainer userExitFormulas =
					customizingEngine.getUserExitFormulas(
						document.getApplication(),
						"PRP");

				IUserExitFormula[] formulas = userExitFormulas.getFormulas();
				for (int i = 0; i < formulas.length; i++) {
					// The access object is told which formula is running before that formula is
					// called.
					itemUserExitAccess.setFormula(formulas[i]);
					IPricingPrepareFormula formula =
						(IPricingPrepareFormula) formulas[i].getFormula();

					IMonitor monitor = formulas[i].startJARM();
					try {
						formula.addAttributeBindings(itemUserExitAccess);
					} catch (Exception ex) {
						formulas[i].logException(Configuration.CATEGORY, LOCATION, ex);
					} finally {
						formulas[i].endJARM(monitor);
					}
				}
			} catch (FormulaIsMissingException ex) {
				Configuration.CATEGORY.warning(
					LOCATION,
					ex.getMessageClass(),
					ex.getMessageNr(),
					ex.getNumberedArguments());
			}
		}
	}

	/**
	 * Listens for status messages from the attached IPricingItem. */
	public void setStatusMessage(StatusEvent e) {

		// The popup flag decides which of the two protocols receives the message.
		Protocol _protocol = (e.getPopUpFlag() ? popupProtocol : protocol);

		// Setting up the Protocol with the appropriate type
		String messageType = null;

		if (e instanceof ErrorStatusEvent) {
			messageType = "E";
		} else if (e instanceof WarningStatusEvent) {
			messageType = "W";
		} else if (e instanceof InfoStatusEvent) {
			messageType = "I";
		} else {
			// Any unknown event type is recorded as an error.
			messageType = "E";
		}
		if (messageType != null) {
			if (e.isT100Message()) {
				Message message =
					new Message(
						e.getMessageArea(),
						e.getMessageNumber(),
						e.getMessage(),
						e.getMessageArguments());
				_protocol.append(
					messageType,
					message,
					e.getContext());
			} else {
				_protocol.append(
					messageType,
					e.getMessage(),
					e.getContext());
			}
		}
	}

	/**
	 * Listens for clear status message events from the attached IPricingItem.
	 * @param e StatusEvent
	 */
	public void clearStatusMessage(StatusEvent e) {
		// Only clear-all events are acted on, and they clear the event's context in both
		// protocols.
		if (e instanceof ClearAllStatusEvent) {
			clearProtocol(e.getContext());
			clearPopUpProtocol(e.getContext());
		}
	}

	public void clearProtocol(String context) {
		protocol.clearLines(context);
	}

	public void clearProtocol() {
		// A null context is passed to clear lines regardless of context.
		protocol.clearLines(null);
	}

	protected ItemUserExitAccess createItemUserExitAccess() {
		return new ItemUserExitAccess(this, attributes);
	}

	boolean isAttributeSetExplicitly(String attributeName) {
		return attributesSetExplicitly.contains(attributeName);
	}

	protected ItemUserExitAccess getItemUserExitAccess() {
		return this.itemUserExitAccess;
	}

	/**
	 * PricingItemConnector is the interface used to get, set and update the connected PricingItem.
	 * 
	 * If there is any change in the item, you can set the action which should
	 * be executed and afterwards update the coupled PricingItem.
	 * 
	 * 		pricingItemConnector.setAction(PricingItemConnector.COPY_PRICING_ITEM_WITH_REFERENCE);
	 * 		pricingItemConnector.updatePricingItem()<br>
	 * 
	 * 
	 * updatePricingItem() first calls updatePricingDocument() of the document's
	 * pricing document connector and then executes the pending action.
	 *
	 */
	public class PricingItemConnector implements PricingItemAction, Serializable {

		private int action;
		private boolean changePerformPricingAnalysis;
		private Document.PricingDocumentConnector pricingDocumentConnector;
		private Item item;

		protected PricingItemConnector(Document.PricingDocumentConnector pricingDocumentConnector) {
			this.pricingDocumentConnector = pricingDocumentConnector;
			this.item = Item.this;
		}

		/**
		 * Runs the one pending action, then resets it to 0 in the finally block, so a failed
		 * action is dropped rather than retried. With no pending action it returns at once and
		 * does not touch the pricing document.
		 */
		protected void updatePricingItem() {
			if (action == 0) {
				return;
			}

			// The pricing document is brought up to date before the item action runs, because the
			// item actions read Item.this.document.pricingDocument and add to or remove from it.
			pricingDocumentConnector.updatePricingDocument();

			try {
				switch (action) {
					case CREATE_PRICING_ITEM :
						processItemUserExit();
						// If the document has no pricing document, the action is consumed without
						// creating anything and pricingItem stays null.
						if (Item.this.document.pricingDocument != null) {
							Item.this.pricingItem =
								Item.this.document.pricingDocument.createItem(item);
							if (Item.this.pricingItem != null) {
								Item.this.pricingItem.addStatusListener(item);
								setPerformPricingAnalysis();
								// While the pricing document is being read from the database, the
								// new pricing item is added without pricing. Otherwise it is added
								// in the normal way.
								if (Item
									.this
									.document
									.getPricingDocumentConnector()
									.isReadingPricingDocumentFromDatabase()) {
									Item.this.document.pricingDocument.addItemWithoutPricing(Item.this.pricingItem);
								} else {
									Item.this.document.pricingDocument.addItem(Item.this.pricingItem);
								}
							}
						}
						break;
					case COPY_PRICING_ITEM_WITH_REFERENCE :
						processItemUserExit();
						if (Item.this.document.pricingDocument != null) {
							Item.this.pricingItem =
								Item.this.document.pricingDocument.createItem(item);
							if (Item.this.pricingItem != null) {
								Item.this.pricingItem.addStatusListener(item);
								setPerformPricingAnalysis();
								Item.this.pricingItem.loadFromLocalDBWithReference(
									Item.this.sourceSalesQuantity,
									Item.this.sourceDocumentId,
									Item.this.sourceItemId,
									Item.this.pricingTypeName,
									Item.this.copyTypeName,
									Item.this.sourceNetValue,
									Item.this.targetNetValue);
								Item.this.document.pricingDocument.addItemWithoutPricing(Item.this.pricingItem);
							}
						}
						break;
					case COPY_PRICING_ITEM_FROM_EXTERNAL :
						processItemUserExit();
						// A second import on an item that already has a pricing item reloads that
						// item in place instead of creating another one.
						if (Item.this.pricingItem == null) {
							if (Item.this.document.pricingDocument != null) {
								Item.this.pricingItem =
									Item.this.document.pricingDocument.createItem(item);
								if (Item.this.pricingItem != null) {
									Item.this.pricingItem.addStatusListener(item);
									setPerformPricingAnalysis();
									Item.this.pricingItem.loadFromExternal(
										Item.this.sourceSalesQuantity,
										Item.this.pricingTypeName,
										Item.this.copyTypeName,
										Item.this.sourceNetValue,
										Item.this.targetNetValue,
										Item.this.externalPricingConditions);
									Item.this.document.pricingDocument.addItemWithoutPricing(Item.this.pricingItem);
								}
							}
						} else {
							Item.this.pricingItem.loadFromExternal(
								Item.this.sourceSalesQuantity,
								Item.this.pricingTypeName,
								Item.this.copyTypeName,
								Item.this.sourceNetValue,
								Item.this.targetNetValue,
								Item.this.externalPricingConditions);
						}
						break;
					// Unlike the other cases, removal does not run the user exits. The status
					// listener is detached and the protocol is cleared, so no stale messages stay
					// attached to the item.
					case REMOVE_PRICING_ITEM :
						if (Item.this.document.pricingDocument != null && Item.this.pricingItem != null) {
							Item.this.document.pricingDocument.removeItem(Item.this.pricingItem.getId());
							Item.this.pricingItem.removeStatusListener(item);
							item.clearProtocol();
							Item.this.pricingItem = null;
						}
						break;
					case PERFORM_PRICING :
					case PERFORM_NEW_PRICING :
						processItemUserExit();
						if (Item.this.pricingItem != null) {
							setPerformPricingAnalysis();
							// PERFORM_NEW_PRICING redetermines all conditions; PERFORM_PRICING
							// only recalculates the existing ones.
							Item.this.pricingItem.pricing(action == PERFORM_NEW_PRICING);
							Item.this.pricingItem.setCalculationDuringPricingCompleteRequired(false);
						}
						break;
				}
			} catch (HierarchicalAccessNotSupportedException haex) {
				appendExceptionToPopupProtocol(haex);
				throw haex;
			} catch (Exception ex) {
				Configuration.CATEGORY.logThrowable(
					500,
					LOCATION,
					"PRC_PRI",
					450,
					"Error while updating pricing item &1 (document &2)",
					new Object[] { Item.this.getId(), Item.this.document.getId()},
					ex);
				Message message =
					new Message(
						"PRC_PRI",
						451,
						"Internal error during pricing",
						new String[] {});
				Item.this.protocol.append("E", message, PRICING_CONTEXT);

			} finally {
				action = 0;
			}
		}

		private void appendExceptionToPopupProtocol(Exception ex) {
			Configuration.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_PRI",
				452,
				"Error while updating pricing document &1",
				new Object[] { Item.this.getId()},
				ex);
			Message message = null;
			if (ex instanceof BaseException) {
				BaseException bex = (BaseException) ex;
				String[] args = new String[0];
				Object[] obj = bex.getNumberedArguments();
				args = new String[obj.length];
				for (int i = 0; i < obj.length; i++) {
					if (obj[i] != null) {
						args[i] = obj[i].toString();
					}
				}
				message =
					new Message(
						bex.getMessageClass(),
						bex.getMessageNr(),
						bex.getLocalizedMessage(),
						args);
			} else if (ex instanceof BaseRuntimeException) {
				BaseRuntimeException brex = (BaseRuntimeException) ex;
				String[] args = new String[0];
				Object[] obj = brex.getNumberedArguments();
				args = new String[obj.length];
				for (int i = 0; i < obj.length; i++) {
					if (obj[i] != null) {
						args[i] = obj[i].toString();
					}
				}
				message =
					new Message(
						brex.getMessageClass(),
						brex.getMessageNr(),
						brex.getLocalizedMessage(),
						args);
			} else {
				message =
					new Message(
						"PRC_PRI",
						451,
						"Internal error during pricing",
						new String[] {});
			}
			Item.this.popupProtocol.append("E", message, PRICING_CONTEXT);

		}

		/**
		 * Pending actions merge by rank, and a weaker request never replaces a stronger pending
		 * one. For example, PERFORM_PRICING set while CREATE_PRICING_ITEM is pending is ignored,
		 * because creating the item already involves pricing. Passing 0 clears the pending action.
		 * Requesting the action that is already pending does nothing.
		 */
		public void setAction(int action) {

			if (action == 0 || this.action == action) {
				if (action == 0) {
					this.action = 0;
				}
				return;
			}

			switch (action) {
				case CREATE_PRICING_ITEM :
				case COPY_PRICING_ITEM_WITH_REFERENCE :
					// Create or copy may replace an idle, analysis-only, pricing or removal
					// action, but never a pending external copy or a new-pricing request. Only
					// items relevant for pricing are queued.
					if (item.isRelevantForPricing
						&& (this.action == 0
							|| this.action == CREATE_PRICING_ITEM
							|| this.action == PricingItemConnector.ADDITIONAL_ACTIONS
							|| this.action == PERFORM_PRICING
							|| this.action == REMOVE_PRICING_ITEM)) {
						// The action is stored before the document connector is notified, so the
						// connector sees the item with its final pending action.
						this.action = action;
						pricingDocumentConnector.updatePricingItem(item);
					}
					break;
				// An external copy overrides any pending action, as long as the item is relevant
				// for pricing.
				case COPY_PRICING_ITEM_FROM_EXTERNAL :
					if (item.isRelevantForPricing) {
						this.action = action;
						pricingDocumentConnector.updatePricingItem(item);
					}
					break;
				// Removal is checked against the flag before the caller clears it;
				// setRelevantPricing relies on this order.
				case REMOVE_PRICING_ITEM :
					if (item.isRelevantForPricing) {
						this.action = REMOVE_PRICING_ITEM;
						pricingDocumentConnector.updatePricingItem(item);
					}
					break;
				case PERFORM_PRICING :
					// Pricing requests are suppressed while the pricing document is read from the
					// database, and they never replace a create, copy or removal.
					if (item.isRelevantForPricing
						&& !Item.this.document.getPricingDocumentConnector().isReadingPricingDocumentFromDatabase()
						&& (this.action == 0 || this.action == PricingItemConnector.ADDITIONAL_ACTIONS)) {
						this.action = PERFORM_PRICING;
						pricingDocumentConnector.updatePricingItem(item);
					}
					break;
				case PERFORM_NEW_PRICING :
					if (item.isRelevantForPricing
						&& !Item.this.document.getPricingDocumentConnector().isReadingPricingDocumentFromDatabase()
						&& (this.action == 0
							|| this.action == PricingItemConnector.ADDITIONAL_ACTIONS
							|| this.action == PERFORM_PRICING)) {
						this.action = PERFORM_NEW_PRICING;
						pricingDocumentConnector.updatePricingItem(item);
					}
					break;
			}
		}

		/**
		 * An analysis-only change needs no pricing, so ADDITIONAL_ACTIONS is used to make the next
		 * update still reach setPerformPricingAnalysis. An already pending action keeps its rank.
		 */
		protected void changePerformPricingAnalysis() {
			this.changePerformPricingAnalysis = true;
			if (action == 0) {
				action = PricingItemConnector.ADDITIONAL_ACTIONS;
			}
		}

		/**
		 * The trace flag is pushed to the pricing item only once per change. If no pricing item
		 * exists, the change is consumed anyway.
		 */
		private void setPerformPricingAnalysis() {
			if (this.changePerformPricingAnalysis) {
				if (Item.this.pricingItem != null) {
					Item.this.pricingItem.setPerformTrace(Item.this.performPricingAnalysis);
				}
				changePerformPricingAnalysis = false;
			}
		}

	}

	public interface PricingItemAction {

		/**
		 *  In this case nothing should be performed.
		 */
		int DO_NOTHING = 0;
		/**
		 * In this case a new IPricingItem is created in the attached IPricingDocument.
		 * This action is intended for a newly added item.
		 */
		int CREATE_PRICING_ITEM = 1;
		/**
		 * In this case an IPricingItem is copied in the attached IPricingDocument.
		 * This action is intended for a copied item.
		 */
		int COPY_PRICING_ITEM_WITH_REFERENCE = 2;
		/**
		 * In this case an IPricingItem is loaded from external pricing conditions in the attached IPricingDocument.
		 * This action is intended for a copied item.
		 */
		int COPY_PRICING_ITEM_FROM_EXTERNAL = 3;
		/**
		 * In this case the connected IPricingItem is removed from the attached IPricingDocument.
		 */
		int REMOVE_PRICING_ITEM = 10;
		/**
		 * In this case the condition part of the connected IPricingItem is performed.
		 */
		int PERFORM_PRICING = 20;
		/**
		 * In this case all conditions are redetermined during pricing of the
		 * connected IPricingItem.
		 */
		int PERFORM_NEW_PRICING = 21;
		/**
		 * No action should be performed, but the connected IPricingItem should be marked to be updated
		 * before pricing.
		 */
		int ADDITIONAL_ACTIONS = 100;

	}

	/**
	 * Updates the base quantity and the product to base quantity ratio of the
	 * item from the conversion of the product quantity into the base unit.
	 */
	public void adjustBaseQtyBasedOnExtnlFraction() {
		IQuantityUnit baseUnit = null;
		try {
			baseUnit = getProduct().getBaseUnit();
		} catch (Exception ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				150,
				"Name of unit is not available",
				new Object[0],
				ex);
		}
		IPhysicalConversionResult res = null;
		try {
			res = getProductQuantity().convertAlternativeToBaseQuantity();
		} catch (Exception ex) {
			ConversionConstants.CATEGORY.logThrowable(
				500,
				LOCATION,
				"PRC_CNV",
				16,
				"Problem while converting Alternative unit to Base Quantity : &1",
				new Object[] { baseUnit == null ? null : baseUnit.getUnitName()},
				ex);
			// As for the other conversions of the item, the failure is only logged; base quantity
			// and ratio stay as they were.
			return;
		}
		setBaseQuantity(
			document.getConversionEngine().getQuantityValue(
				res.getValue().getValue(),
				baseUnit));

		// Only numerator and denominator are taken over; the ratio is set only if it differs,
		// which triggers repricing.
		setSalesToBaseQuantityRatio(
			new Fraction(
				res.getFraction5().getNumerator(),
				res.getFraction5().getDenominator()));

	}
}
