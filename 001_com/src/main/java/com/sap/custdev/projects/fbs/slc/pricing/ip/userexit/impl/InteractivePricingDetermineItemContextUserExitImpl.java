/*
 * Builds the interactive pricing item context for one configuration instance, starting from the
 * root item's pricing data. determineItemAttributes copies the root item's data through
 * initializeItemData and requires the root item to have a product. It then looks up the instance's
 * own product through the product engine, using the root product's logical system and product
 * type. Four attributes are added to the context: price product, pricing indicator, predecessor
 * item guid and ERP price product. The engine and root item come from the constructor and are
 * shared by every call.
 */
package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.impl;

import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.IInteractivePricingDetermineItemContextUserExit;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitException;
import com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api.InteractivePricingUserExitItemContext;
import com.sap.sce.front.base.Instance;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.document.IItem;
import com.sap.tc.logging.Location;

/**
 * Interactive Pricing User Exit for determination of Item Context used in SLC Scenario
 * 
 */
public class InteractivePricingDetermineItemContextUserExitImpl implements IInteractivePricingDetermineItemContextUserExit {
	
	/** Location for tracing */
	private static final Location location = Location.getLocation(InteractivePricingDetermineItemContextUserExitImpl.class);
	
	private static final String ATTR_PRICE_PRODUCT = "PRICE_PRODUCT";
	private static final String ATTR_PRC_INDICATOR = "PRC_INDICATOR";
	private static final String ATTR_PRED_ITEM_GUID = "PRED_ITEM_GUID";
	
	private static final String ATTR_PRICE_PRODUCT_ERP = "PMATN";
	
	private static final String ATTRVAL_PRC_INDICATOR_YES = "X";
	private static final String ATTRVAL_PRC_INDICATOR_NO = "";
	
	// Engine used to look up products by external id
	private IProductEngine productEngine = null;
	// Item whose data is used as the base of the item context
	private ISPCItem rootItem = null;
	
	/**
	 * Constructor
	 */
	public InteractivePricingDetermineItemContextUserExitImpl(IProductEngine productEngine, ISPCItem rootItem) {
		this.productEngine = productEngine;
		this.rootItem = rootItem;
	}

	/**
	 * Standard method computes interactive pricing request for given item
	 */
	@Override
	public InteractivePricingUserExitItemContext determineItemAttributes(Instance instance) throws InteractivePricingUserExitException {
		
		// The context is filled from the root item before the product check, so quantities,
		// weights, exchange rate and flags always come from the root item, not from the instance.
		InteractivePricingUserExitItemContext itemData = initializeItemData(rootItem);
		ISPCProduct rootProduct = rootItem.getSPCProduct();
		
		// Without a root product there is no logical system or product type for the lookup below,
		// so the call fails; the exception is traced before it is thrown.
		if (rootProduct == null) {
			InteractivePricingUserExitException e = new InteractivePricingUserExitException("Cannot determine item attributes. The base item has no product assigned.");
			location.throwing(e);
			throw e;
		}
		
		String productLogSys = rootProduct.getLogicalSystem();
		String productType   = rootProduct.getProductType();
		
		// Set the information that this is SLC product ....
		itemData.setProductLogSys(productLogSys);
		itemData.setProductType(productType);
		// The external product id is the configuration instance's type name, so each instance is
		// looked up under its own product, not the root item's.
		String externalProductId = instance.getType().getName(); 
		itemData.setExternalProductId(externalProductId);
		itemData.setSlcProduct(true);
		
		// Set important attributes
		ISPCProduct itemProduct = null;
		try {
			// The lookup runs only when all three keys are present; otherwise itemProduct stays
			// null and only a warning is logged.
			if (externalProductId != null && productLogSys != null && productType != null) {
				itemProduct = productEngine.getSPCProductByExternalID(externalProductId, productLogSys, productType);
			} else {
				location.warningT("Cannot determine the root item product.");
			}
		} catch (ProductInconsistentDBException e) {
			// A database inconsistency is also downgraded to a warning, leaving itemProduct null.
			location.catching(e);
			location.warningT("Cannot determine the root item product.");
		}
		
		// PRICE_PRODUCT is added in every case: the looked-up product's id, or the fixed zero
		// literal when no product was found.
		itemData.addItemAttribute(ATTR_PRICE_PRODUCT, 
				itemProduct == null ? new String[] {"00000000000000000000000000000000"} : new String[] {itemProduct.getId()});
		
		// The indicator mirrors the relevance flag copied from the root item: "X" when relevant,
		// the empty string otherwise.
		itemData.addItemAttribute(ATTR_PRC_INDICATOR, itemData.isRelevantForPricing() ? new String[] {ATTRVAL_PRC_INDICATOR_YES} : new String[] {ATTRVAL_PRC_INDICATOR_NO});
		
		IItem higherLevelItem = null;
		// The higher-level item is read from the root item's document only when the context
		// carries a higher-level item id.
		if (itemData.getHigherLevelItemId() != null) {
			higherLevelItem = rootItem.getDocument().getItem(itemData.getHigherLevelItemId());
		}
		
		String predItemGuid = null;
		// Without a higher-level item the zero literal is stored; otherwise the product id of that
		// item, not its item id, is stored.
		if (higherLevelItem == null) {
			predItemGuid = "00000000000000000000000000000000";
		} else {
			predItemGuid = higherLevelItem.getProduct().getId();
		}
		
		itemData.addItemAttribute(ATTR_PRED_ITEM_GUID, 
				new String[] {predItemGuid});
		
		// PMATN holds the external product id unchanged, while PRICE_PRODUCT holds the id of the
		// product found by the lookup.
		itemData.addItemAttribute(ATTR_PRICE_PRODUCT_ERP, new String[]{externalProductId});
		
		return itemData;
	}

	/**
	 * Fills standard item relevant data  
	 * 
	 * @param baseItem item whose data is copied
	 * @return new item context filled with the data of the base item
	 */
	private InteractivePricingUserExitItemContext initializeItemData(ISPCItem baseItem) {
		// A new context is built on each call. Every quantity-like value (weights, volume, points,
		// sales quantity) is copied as a separate unit name and value pair.
		InteractivePricingUserExitItemContext itemData = new InteractivePricingUserExitItemContext();
		
		// Fill in standard attributes of new Item Context
		itemData.setDocumentId(baseItem.getDocument().getId());
		itemData.setItemAttributes(baseItem.getAttributeEnvironment());
		itemData.setConditionAccessTimestamps(baseItem.getConditionAccessTimestampEnvironment());
		itemData.setExchangeRateDate(baseItem.getExchangeRateDate());
		itemData.setExchangeRateType(baseItem.getExchangeRate().getExchangeRateTypeName());
		itemData.setExternalExchangeRateValue(baseItem.getExchangeRate().getRate());
		itemData.setGrossWeightUnit(baseItem.getGrossWeight().getUnitName());
		itemData.setGrossWeightValue(baseItem.getGrossWeight().getValue());
		itemData.setMultiplicity(baseItem.getMultiplicity());
		itemData.setNetWeightUnit(baseItem.getNetWeight().getUnitName());
		itemData.setNetWeightValue(baseItem.getNetWeight().getValue());
		itemData.setNotDeletable(baseItem.isNotDeletable());
		// Pricing analysis is switched on exactly when tracing is on for the base item.
		itemData.setPerformPricingAnalysis(baseItem.isTracing());
		itemData.setPointsUnit(baseItem.getPoints().getUnitName());
		itemData.setPointsValue(baseItem.getPoints().getValue());
		itemData.setRelevantForPricing(baseItem.isRelevantForPricing());
		itemData.setReturn(baseItem.isReturn());
		itemData.setSalesQuantityUnit(baseItem.getProductQuantity().getUnitName());
		itemData.setSalesQuantityValue(baseItem.getProductQuantity().getValue());
		itemData.setStatistical(baseItem.isStatistical());
		itemData.setUnchangeable(baseItem.isUnchangeable());
		itemData.setVolumneUnit(baseItem.getVolume().getUnitName());
		itemData.setVolumneValue(baseItem.getVolume().getValue());
		
		return itemData;
	}
}
