package com.sap.custdev.projects.fbs.slc.pricing.ip.impl;

import com.sap.custdev.projects.fbs.slc.pricing.ip.api.InteractivePricingMgr;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitException;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitExtDataSource;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitItemContext;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitVariantCondition;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.impl.InteractivePricingDetermineItemContextUserExitImpl;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPritExtDataSource;
import com.sap.custdev.projects.fbs.slc.pricing.util.PricingUtil;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.PricingConnectable;
import com.sap.sce.front.base.SCEItem;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.impl.VariantConditionDescriptionReader;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InteractivePricingMgrImpl implements InteractivePricingMgr {

	private static Location location = Location
			.getLocation(InteractivePricingMgrImpl.class);

	private SLCPricing pricing;
	private ISLCDocument document;
	private ISLCItem rootItem;

	/**
	 * Constructor.
	 * 
	 * @param rootItem
	 *            The root item of the sales structure.
	 * @param pricing
	 *            The pricing instance that holds the document of the root item.
	 */
	public InteractivePricingMgrImpl(ISLCItem rootItem, SLCPricing pricing)
			throws SPCPricingException {
		super();
		if (rootItem == null || pricing == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		this.rootItem = rootItem;
		this.document = rootItem.getSLCDocument();
		this.pricing = pricing;

		String errormsg = "The passed document is not available in the passed SLCPricing instance.";
		try {
			// Rejects a root item whose document is not registered in the given pricing instance,
			// so that later items are not added to a different document. A lookup failure is
			// wrapped in the same message.
			if (pricing.getSLCDocument(document.getId()) == null) {
				PricingUtil.throwPricingException(errormsg);
			}
		} catch (SPCPricingException e) {
			PricingUtil.throwPricingException(errormsg, e);
		}
	}

	/** {@inheritDoc} */
	public ISLCDocument getDocument() {
		return document;
	}

	/** {@inheritDoc} */
	public ISLCItem getRootItem() {
		return rootItem;
	}

	/** {@inheritDoc} */
	public ITEM_STATUS getAssignedItemStatus(Instance inst)
			throws SPCPricingException {
		PricingUtil.checkNullParameter(inst);
		ISLCItem existingItem = null;
		boolean isExistingItemValid = false;

		// Check if there is already an item assigned to the instance.
		SCEItem existingSCEItem = inst.getItem();
		if ((existingSCEItem != null) && existingSCEItem instanceof ISLCItem) {
			existingItem = (ISLCItem) existingSCEItem;
		}
		
		if ((existingItem != null)) {
			// An assigned item is valid only when its product external id equals the instance type
			// name. An assigned item of a type other than ISLCItem is reported as invalid.
			if (existingItem.getProduct().getExternalId().equals(
					inst.getType().getName())) {
				isExistingItemValid = true;
			}
		}

		if (isExistingItemValid) {
			return ITEM_STATUS.VALID_ITEM_EXISTENT;
		} else {
			if (existingSCEItem != null) {
				return ITEM_STATUS.INVALID_ITEM_EXISTENT;
			}
			return ITEM_STATUS.NO_ITEM_EXISTENT;
		}
	}

	/** {@inheritDoc} */
	public ISLCItem createItemForInstance(Instance inst)
			throws SPCPricingException {
		PricingUtil.checkNullParameter(inst);

		// checks whether there is already an item for an instance available
		ITEM_STATUS itemStatus = getAssignedItemStatus(inst);
		if (itemStatus == ITEM_STATUS.VALID_ITEM_EXISTENT) {
			location.debugT("Existing valid item is found. No new item is created.");
			return (ISLCItem) inst.getItem();
		} else {
			// Any item that is present but not valid, such as one whose product does not match the
			// instance type, is refused instead of replaced. The return after the throw helper is
			// reached only if that helper does not throw.
			if (inst.getItem() != null) {
				PricingUtil.throwPricingException("There already exists an item for the passed instance.");
				return null;
			}
		}

		Instance tmpInst = null;
		// An existing item in the document may already reference an equal instance without the
		// instance pointing back. Only the instance-to-item link is restored here, and the loop
		// stops at the first match. That existing item is then returned and no new item is created.
		for (ISLCItem item : document.getSLCItems()) {
			tmpInst = item.getInstance();
			if (tmpInst == null) {
				location.warningT("There exists an item (" + item.getId() + ") that has no instance assigned.");
			} else if (PricingUtil.areEqual(inst, tmpInst)) {
				location.warningT("There is already an item available that has this instance assigned. The references are updated. No new item is created.");
				inst.setItem(item);
				return item;
			}
		}

		// get the item attributes from the implemented exit
		InteractivePricingUserExitItemContext exitItemData = null;
		try {
			exitItemData = new InteractivePricingDetermineItemContextUserExitImpl(
					pricing.getProductEngine(), rootItem)
					.determineItemAttributes(inst);
		} catch (InteractivePricingUserExitException e) {
			location.catching(e);
			PricingUtil.throwPricingException("The Interactive Pricing User Exit implementation throws an error.", e);
		}
		// A null result from the user exit is treated as a broken implementation, not as empty
		// item data.
		if (exitItemData == null) {
			PricingUtil.throwPricingException("The Interactive Pricing User Exit is not implemented correctly. The returned object is null.");
		}

		// convert the data to the bean that is used in the add item method
		SLCItemDataBean itemData = convertToSLCItemDataBean(exitItemData);

		// create the item
		ISLCItem item = null;
		try {
			// The item is added through the pricing instance. The constructor has checked that
			// this instance holds the same document.
			item = pricing.addSLCItem(itemData, null);
		} catch (SPCPricingException e) {
			PricingUtil.throwPricingException("Could not create an item for the instance with id " + inst.getName(), e);
		}
		if (item == null) {
			throw new NullPointerException("Item is null.");
		}

		// bind item and instance
		item.setInstance(inst);
		inst.setItem(item);

		// return the created item
		return item;
	}

	/**
	 * Converts from an {@link InteractivePricingUserExitItemContext} to a {@link SLCItemDataBean}. Additionally converts the <b>extDataSources</b> and <b>variant conditions</b>.
	 * @param exitItemData The item data contained in an {@link InteractivePricingUserExitItemContext} that should be converted to a {@link SLCItemDataBean}.
	 * @return A {@link SLCItemDataBean} that contains the item description fill from a {@link InteractivePricingUserExitItemContext} implementation.
	 */
	private SLCItemDataBean convertToSLCItemDataBean(
			InteractivePricingUserExitItemContext exitItemData) {
		SLCItemDataBean itemData = new SLCItemDataBean();
		// Returns an empty bean for null input, although the caller rejects null before calling
		// this.
		if (exitItemData == null) {
			return itemData;
		}
		itemData.setConditionAccessTimestamps(exitItemData
				.getConditionAccessTimestamps());
		itemData.setDateFromB(exitItemData.getDateFromB());
		itemData.setDateFromS(exitItemData.getDateFromS());
		itemData.setDateToB(exitItemData.getDateToB());
		itemData.setDateToS(exitItemData.getDateToS());
		itemData.setDaysB(exitItemData.getDaysB());
		itemData.setDaysS(exitItemData.getDaysS());
		itemData.setDaysPerMonth(exitItemData.getDaysPerMonth());
		itemData.setDaysPerYear(exitItemData.getDaysPerYear());
		itemData.setDecoupleSubItems(exitItemData.getDecoupleSubItems());
		itemData.setDenominator(exitItemData.getDenominator());
		itemData.setDocumentId(exitItemData.getDocumentId());
		itemData.setExchangeRateDate(exitItemData.getExchangeRateDate());
		itemData.setExchangeRateType(exitItemData.getExchangeRateType());
		itemData.setExponent(exitItemData.getExponent());
		itemData.setExternalExchangeRateValue(exitItemData
				.getExternalExchangeRateValue());
		itemData.setExternalItemId(exitItemData.getExternalItemId());
		itemData.setExternalProductId(exitItemData.getExternalProductId());
		itemData.setFixationGroup(exitItemData.getFixationGroup());
		itemData.setGrossWeightUnit(exitItemData.getGrossWeightUnit());
		itemData.setGrossWeightValue(exitItemData.getGrossWeightValue());
		itemData.setHigherLevelItemId(exitItemData.getHigherLevelItemId());
		itemData.setHolidays(exitItemData.getHolidays());
		itemData.setItemAttributes(exitItemData.getItemAttributes());
		itemData.setItemId(exitItemData.getItemId());
		itemData.setMonthsB(exitItemData.getMonthsB());
		itemData.setMonthsS(exitItemData.getMonthsS());
		itemData.setMultiplicity(exitItemData.getMultiplicity());
		itemData.setNetWeightUnit(exitItemData.getNetWeightUnit());
		itemData.setNetWeightValue(exitItemData.getNetWeightValue());
		itemData.setNotDeletable(exitItemData.isNotDeletable());
		itemData.setNumerator(exitItemData.getNumerator());
		itemData.setPerformPricingAnalysis(exitItemData
				.isPerformPricingAnalysis());
		itemData.setPointsUnit(exitItemData.getPointsUnit());
		itemData.setPointsValue(exitItemData.getPointsValue());
		itemData.setPritExtDatasources(convertToSPCPritExtDataSource(exitItemData
				.getExtDatasources()));
		itemData.setProductERP(exitItemData.getProductERP());
		itemData.setProductGUID(exitItemData.getProductGUID());
		itemData.setProductLogSys(exitItemData.getProductLogSys());
		itemData.setProductType(exitItemData.getProductType());
		itemData.setRelevantForPricing(exitItemData.isRelevantForPricing());
		itemData.setReturn(exitItemData.isReturn());
		itemData.setSalesQuantityUnit(exitItemData.getSalesQuantityUnit());
		itemData.setSalesQuantityValue(exitItemData.getSalesQuantityValue());
		itemData.setStatistical(exitItemData.isStatistical());
		itemData.setSuppressBomExplosion(exitItemData
				.isSuppressBomExplosion());
		itemData.setTimestampsS(exitItemData.getTimestampsS());
		itemData.setUnchangeable(exitItemData.isUnchangeable());

		itemData
				.setVariantConditions(convertToSPCVariantConditionBeans(exitItemData
						.getVariantConditions()));
		
		itemData.setVolumneUnit(exitItemData.getVolumneUnit());
		itemData.setWeeksB(exitItemData.getWeeksB());
		itemData.setWeeksS(exitItemData.getWeeksS());
		itemData.setYearsB(exitItemData.getYearsB());
		itemData.setYearsS(exitItemData.getYearsS());
		itemData.setSlcProduct(exitItemData.isSlcProduct());

		return itemData;
	}

	/**
	 * Converts an array of {@link InteractivePricingUserExitExtDataSource}s to an array of {@link SPCPritExtDataSource}s.
	 * @param exitExtDataSources A array of {@link InteractivePricingUserExitExtDataSource}s to convert.
	 * @return The converted array of {@link SPCPritExtDataSource}s.
	 */
	private SPCPritExtDataSource[] convertToSPCPritExtDataSource(
			InteractivePricingUserExitExtDataSource[] exitExtDataSources) {
	    // Null or empty input gives null, not an empty array. Null entries inside the array become
	    // default, empty beans, so positions are kept.
	    if (exitExtDataSources == null || exitExtDataSources.length == 0) {
	    	return null;
	    }

	    SPCPritExtDataSource[] extDataSources = new SPCPritExtDataSource[exitExtDataSources.length];
	    for (int i = 0; i < exitExtDataSources.length; i++) {
	        extDataSources[i] = new SPCPritExtDataSource();
	        if (exitExtDataSources[i] != null) {
	        	extDataSources[i].setCalcType(exitExtDataSources[i].getCalcType());
	        	extDataSources[i].setCondBase(exitExtDataSources[i].getCondBase());
	        	extDataSources[i].setCondBaseUnit(exitExtDataSources[i].getCondBaseUnit());
	        	extDataSources[i].setCondRate(exitExtDataSources[i].getCondRate());
	        	extDataSources[i].setCondType(exitExtDataSources[i].getCondType());
	        	extDataSources[i].setCondUnit(exitExtDataSources[i].getCondUnit());
	        	extDataSources[i].setCondUnitValue(exitExtDataSources[i].getCondUnitValue());
	        	extDataSources[i].setCurrency(exitExtDataSources[i].getCurrency());
	        	extDataSources[i].setRemoveExtCond(exitExtDataSources[i].isRemoveExtCond());
	        	extDataSources[i].setxCondBase(exitExtDataSources[i].isxCondBase());
	        }
		}

	    return extDataSources;
	}

	/**
	 * Converts a set of {@link InteractivePricingUserExitVariantCondition}s to a set of {@link SPCItemDataBean.SPCVariantConditionBean}s.
	 * @param exitVarConds A set of {@link InteractivePricingUserExitVariantCondition}s to convert.
	 * @return The converted set of {@link SPCItemDataBean.SPCVariantConditionBean}s.
	 */
	private Set<SPCItemDataBean.SPCVariantConditionBean> convertToSPCVariantConditionBeans(
			Set<InteractivePricingUserExitVariantCondition> exitVarConds) {
		// Null or empty input gives null, not an empty set. The beans are collected in a HashSet,
		// so beans that are equal under the bean's equals collapse into one.
		if (exitVarConds == null || exitVarConds.size() == 0) {
			return null;
		}

		Set<SPCItemDataBean.SPCVariantConditionBean> varConds = new HashSet<SPCItemDataBean.SPCVariantConditionBean>();
		SPCItemDataBean.SPCVariantConditionBean varCond = null;
		for (InteractivePricingUserExitVariantCondition extVarCond : exitVarConds) {
			varCond = new SPCItemDataBean.SPCVariantConditionBean();
			varCond.setKey(extVarCond.getKey());
			varCond.setFactor(extVarCond.getFactor());
			varCond.setDescription(extVarCond.getDescription());
			varConds.add(varCond);
		}

		return varConds;
	}

	/** {@inheritDoc} */
	public void setSubitemRelationship(Instance parent, Instance child)
			throws SPCPricingException {
		// checks
		if (parent == null || child == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}
		SCEItem parentItem = parent.getItem();
		SCEItem childItem = child.getItem();
		if (parentItem == null || childItem == null) {
			PricingUtil.throwPricingException("Both the passed parent and child instances must have an item assigned.");
			return;
		}
		// Checks the type before the casts below so that an unsupported item does not raise
		// ClassCastException.
		if (!(parentItem instanceof ISLCItem) || !(childItem instanceof ISLCItem)) {
			PricingUtil.throwPricingException("The parent and child items must be of type ISLCItem.");
			return;
		}

		// check whether the sub item is already part of the parent item
		for (ISLCItem subItem : ((ISLCItem) parentItem).getSLCSubItems()) {
			// A duplicate is only logged, and the child is still added. The same sub item can
			// therefore appear more than once under the parent.
			if (subItem.equals((ISLCItem) childItem)) {
				location.warningT("The sub item is already part of the parent. This leads to a multiple assignment of the same sub item.");
			}
		}

		// add the item
		((ISLCItem) parentItem).addSubItem((ISLCItem) childItem);
	}

	/** {@inheritDoc} */
	public void removeItemForInstance(Instance inst, SCEItem optionalAssignedItem)
			throws SPCPricingException {
		PricingUtil.checkNullParameter(inst);
		SCEItem item = inst.getItem();

		// checks
		if (item == null && optionalAssignedItem == null) {
			location.debugT("Cannot remove item. The passed instance has no item assigned and no alternative item has been passed. Doing nothing.");
			return;
		}
		// The instance's own item takes priority, and the optional item is used only when the
		// instance has none. The instance-to-item link itself is not cleared here.
		item = item == null ? optionalAssignedItem : item;
		// Removing an item that is not in the document is logged and skipped instead of being
		// raised as an error.
		if (document.getItem(item.getItemId()) == null) {
			location.warningT("Cannot remove item. The item is not assigned to the document.");
		} else {
			document.removeItem(item.getItemId());
		}
	}

	/** {@inheritDoc} */
	public void removeItemToInstanceMapping(Instance inst) throws SPCPricingException {
		PricingUtil.checkNullParameter(inst);
		SCEItem item = inst.getItem();
		if (item == null) {
			PricingUtil.throwPricingException("The passed instance has no item assigned.");
			return;
		}
		if (!(item instanceof ISLCItem)) {
			PricingUtil.throwPricingException("The assigned item must be of type ISLCItem.");
			return;
		}

		ISLCItem slcItem = (ISLCItem) item;
		// Both sides of the link are cleared, and the item stays in the document.
		inst.setItem(null);
		slcItem.setInstance(null);
	}

	/** {@inheritDoc} */
	public void destructSalesStructure() throws SPCPricingException {
		// Only the direct sub items are removed from the document, while instance links and prices
		// are cleared for the whole subtree. The root item itself stays in place.
		ISLCItem[] subItems = rootItem.getSLCSubItems();
		for (ISLCItem subItem : subItems) {
			removeInstanceItemRelationship(subItem);
			// The document is checked first, so a sub item that has already been removed does not
			// cause an error.
			if (document.getItem(subItem.getId()) != null) {
				document.removeItem(subItem.getId());
			}
		}
	}

	/**
	 * Removes the instance-item relationship recursively. Additionally removes
	 * the prices from the instances.
	 * 
	 * @param item
	 *            The {@link ISLCItem} whose instance relationship, and that of
	 *            all its sub items, should be removed.
	 */
	private void removeInstanceItemRelationship(ISLCItem item) {
		Instance tmpInst = item.getInstance();
		if (tmpInst != null) {
			tmpInst.setItem(null);
			// The instance's price is cleared together with the item link, so no price remains
			// from the structure that was torn down.
			tmpInst.setPrice(null);
		}
		ISLCItem[] subItems = item.getSLCSubItems();
		for (ISLCItem subItem : subItems) {
			removeInstanceItemRelationship(subItem);
		}
	}

	/** {@inheritDoc} */
	public void updateVariantConditionKeys(Instance inst)
			throws SPCPricingException {
		PricingUtil.checkNullParameter(inst);
		SCEItem sceItem = inst.getItem();
		if (sceItem == null) {
			PricingUtil.throwPricingException("There is no item assigned to the passed instance.");
			return;
		}
		if (!(sceItem instanceof ISLCItem)) {
			PricingUtil.throwPricingException("The assigned item must be of type ISLCItem.");
			return;
		}
		ISLCItem item = (ISLCItem) sceItem;

		// Existing variant conditions are removed before any early return. An instance with no
		// pricing keys therefore leaves the item with no variant conditions at all.
		item.removeAllVariantConditions();

		String[] condKeys = inst.getPricingKeys();
		if (condKeys == null) {
			condKeys = new String[0];
		}
		// A single key that is empty or equal to the nil string counts as no keys at all. This
		// stops a placeholder value from being added as a variant condition.
		if ((condKeys != null) 
				&& (condKeys.length == 1) 
				&& ((condKeys[0].equals("")) 
						|| (condKeys[0].equals(CsticType.getNilString())))) {
			condKeys = new String[0];
		}
		if (condKeys.length == 0) {
			return;
		}

		String[] descriptions = VariantConditionDescriptionReader
				.getVariantConditionDescriptions(condKeys, inst.getConfig().getSession()
						.getLanguage());
		// Keys and descriptions are paired by index below, so the two arrays must have the same
		// length.
		if (condKeys.length != descriptions.length) {
			PricingUtil.throwPricingException("The number of condition keys does not match the number of condition descriptions.");
		}

		double pricingFactor;
		for (int i = 0; i < condKeys.length; i++) {
			// The factor is looked up per key on the instance, and the condition is added with the
			// description at the same index.
			pricingFactor = inst.getPricingFactor(condKeys[i]);

			if (location.beDebug()) {
				location.debugT("Condition Key: " + condKeys[i]
						+ ", Pricing Factor: " + pricingFactor);
			}

			item.addVariantCondition(condKeys[i], pricingFactor, descriptions[i]);
		}
	}

	/** {@inheritDoc} */
	public void updateSalesQuantities(Instance inst) throws SPCPricingException {
		// checks
		if (PricingUtil.areEqual(inst, rootItem.getInstance())) {
			location.debugT("The root item quantity should not be updated. Doing nothing.");
			return;
		}
		SCEItem sceItem = inst.getItem();
		if (sceItem == null) {
			PricingUtil.throwPricingException("There is no item assigned to the passed instance.");
			return;
		}
		if (!(sceItem instanceof ISLCItem)) {
			PricingUtil.throwPricingException("The assigned item must be of type ISLCItem.");
			return;
		}
		ISLCItem item = (ISLCItem) sceItem;

		try {
			// calculate and update the quantity for the item
			IQuantityValue itemQuantity = calculateBaseQuantity(inst);
			updateItemQuantity(item, itemQuantity);

			// calculate and update the quantity for all sub items
			updateAllSubitemQuantities(item);
		} catch (ConversionMissingDataException e) {
			PricingUtil.throwPricingException("Could not determine the sales quantities for item " + item + " and its subitems.", e);
		} catch (ConversionInconsistentDataException e) {
			PricingUtil.throwPricingException("Could not determine the sales quantities for item " + item + " and its subitems.", e);
		}

	}

	/**
	 * Updates the quantities for all sub items recursively.
	 * 
	 * @param parentItem
	 *            The parent {@link ISLCItem} whose subitem quantities should
	 *            be updated.
	 * @throws ConversionMissingDataException
	 * @throws ConversionInconsistentDataException
	 */
	private void updateAllSubitemQuantities(ISLCItem parentItem)
			throws ConversionMissingDataException,
			ConversionInconsistentDataException {
		// checks
		ISLCItem[] subItems = parentItem.getSLCSubItems();
		// A null sub-item array ends the recursion. An empty array ends it through the loop.
		if (subItems == null) {
			return;
		}

		// recursive quantity calculation
		for (ISLCItem subItem : subItems) {
			// A sub item whose instance is null makes calculateBaseQuantity fail on the null
			// instance, so every item below the root is expected to have an instance bound.
			IQuantityValue itemQuantity = calculateBaseQuantity(subItem.getInstance());
			updateItemQuantity(subItem, itemQuantity);
			// Recursion runs only after this sub item's own quantity is set, because its children
			// read this item's base quantity as their parent quantity. Reversing the order would
			// multiply by a stale value.
			updateAllSubitemQuantities(subItem);
		}
	}

	/**
	 * Calculates the quantity value for the item. The quantity consists of the
	 * parents quantity and the child instance quantity up to this point.
	 * If the parent has a quantity of 5 and the child has a quantity of 1, the
	 * subitem quantity is: 5*1 = 5.
	 * 
	 * @param childInst
	 *            the {@link Instance} where the quantity should be updated.
	 * @return the total quantity for the {@link Instance}.
	 * @throws ConversionMissingDataException
	 * @throws ConversionInconsistentDataException
	 */
	private IQuantityValue calculateBaseQuantity(Instance childInst)
			throws ConversionMissingDataException,
			ConversionInconsistentDataException {
		// sales quantity calculation
		ISLCItem childItem = (ISLCItem) childInst.getItem();
		// Multiplies the instance quantity by the parent item's base quantity, so quantities
		// accumulate down the tree. A parent base quantity of 5 and a child instance quantity of 2
		// give 10 in the child product's base unit. With no higher-level item, the instance
		// quantity is used unchanged.
		ISLCItem parentItem = (ISLCItem) childItem.getHighLevelItem();
		IQuantityValue parentQuantity = null;
		if (parentItem != null) {
			parentQuantity = parentItem.getBaseQuantity();
		}
		IQuantityUnit childQuantityUnit = childItem.getProduct().getBaseUnit();
		BigDecimal childInstQuantity = new BigDecimal(childInst.getInstanceQuantity());
		BigDecimal childItemQuantity = parentQuantity == null ? childInstQuantity
				: childInstQuantity.multiply(parentQuantity.getValue());

		IConversionEngine convEngine = ConversionEngineFactory.getFactory()
				.getConversionEngine();
		return convEngine.getQuantityValue(childItemQuantity,
				childQuantityUnit);
	}

	/**
	 * Updates the item quantity with the specified quantity. If the item has a
	 * product quantity in the same unit as the specified quantity, the product
	 * quantity is set. Otherwise the base quantity of the item is updated.
	 * 
	 * @param item
	 *            where the quantity should be set.
	 * @param quantity
	 *            The quantity that should be set.
	 * @throws ConversionMissingDataException
	 */
	private void updateItemQuantity(ISLCItem item, IQuantityValue quantity)
			throws ConversionMissingDataException {
		// If the unit matches, the product quantity is written instead of the base quantity. In
		// that case the base quantity read by sub items comes from the item's own handling of the
		// product quantity.
		if ((item.getProductQuantity() != null)
				&& (item.getProductQuantity().getUnit()
						.equals(quantity.getUnit()))) {
			item.setProductQuantity(quantity);
		} else {
			item.setBaseQuantity(quantity);
		}
	}

	/** {@inheritDoc} */
	public String getPrice(Cstic cstic, String csticValue) {
		if (cstic == null || csticValue == null) {
			throw new NullPointerException("Passed parameters may not be null.");
		}

		return cstic.getPrice(csticValue);
	}

	/** {@inheritDoc} */
	public Map<String, String> getDeltaPrices(Cstic cstic)
			throws SPCPricingException {
		return null;
	}

	/** {@inheritDoc} */
	public StringBuffer dumpSalesStructure() throws SPCPricingException {
		StringBuffer msg = new StringBuffer();
		msg.append("\r\n\r\nSales Structure\r\n---------------------------\r\n");
		dumpRecursively(rootItem, msg, 0);
		msg.append("\r\n---------------------------\r\n");
		return msg;
	}

	/**
	 * Appends the details for a specified item to the passed msg. Recursively
	 * calls itself for all sub items.
	 * 
	 * @param item
	 *            The item that is dumped.
	 * @param msg
	 *            The {@link StringBuffer} where the details are appended.
	 * @param level
	 *            The level of the dump, starting at 0 for the root item.
	 */
	private void dumpRecursively(ISPCItem item, StringBuffer msg, int level) {
		// Indent width is (level + 1) * 2 spaces. For example, level 0 gives 2 spaces and level 2
		// gives 6.
		String space = String.format("%" + ((level + 1) * 2) + "s", "");
		msg.append("\r\n").append(space).append("-");

		Instance tmpAssignedInstance = null;
		String tmpAssignedInstName = "<no instance>";
		String tmpAssignedConfigName = "<no config>";
		// Only ISLCItem carries an instance. Other SPC items are printed with the placeholder
		// names.
		if (item instanceof ISLCItem) {
			ISLCItem tmpSLCItem = (ISLCItem) item;
			tmpAssignedInstance = tmpSLCItem.getInstance();
			tmpAssignedInstName = tmpAssignedInstance != null ? tmpAssignedInstance
					.getName() : "<no instance>";
			tmpAssignedConfigName = tmpAssignedInstance != null ? tmpAssignedInstance
					.getConfig().getName()
					: "<no config>";
		}

		msg.append(" Item: ").append(item.getId()).append("-")
				.append(item.getExternalId()).append("(Inst: " + tmpAssignedInstName)
				.append(", Config: " + tmpAssignedConfigName + ")")
				.append("\r\n " + space + " Net Value: ")
				.append(item.getNetValue());

		ISPCItem[] subItems = item.getSPCSubItems();
		for (ISPCItem subItem : subItems) {
			dumpRecursively(subItem, msg, level + 1);
		}
	}

	/**
	 * Checks if the pricer assigned to the instance is available.
	 * 
	 * @param inst
	 *            the {@link Instance} whose pricer has to be checked.
	 * @return <tt>false</tt> if the instance has no pricing connectable,
	 *         otherwise the result of its <code>isAvailable()</code> method.
	 */
	private boolean isPricerAvailable(Instance inst) {
		PricingUtil.checkNullParameter(inst);
		PricingConnectable pricer = inst
				.getPricingConnectable();
		// A missing connectable counts as unavailable and does not raise an error.
		if (pricer == null) {
			return false;
		} else {
			return pricer.isAvailable();
		}
	}
}
