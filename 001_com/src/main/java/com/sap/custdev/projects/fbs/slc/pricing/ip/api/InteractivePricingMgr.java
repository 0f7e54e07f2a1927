/*
 * Declares the contract for keeping configuration instances and pricing items of one document in
 * step under a root item. It covers creating, linking and removing items and their instance
 * mappings, and tearing down the sales structure. It also covers refreshing variant condition keys
 * and sales quantities from an instance, reading prices for characteristic values, and dumping the
 * structure as text.
 */
package com.sap.custdev.projects.fbs.slc.pricing.ip.api;

import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;

import java.util.Map;

public interface InteractivePricingMgr {

	/**
	 * Three outcomes of getAssignedItemStatus: the instance has no item, an invalid item, or a
	 * valid item.
	 */
	public enum ITEM_STATUS {
		NO_ITEM_EXISTENT, INVALID_ITEM_EXISTENT, VALID_ITEM_EXISTENT
	};

	ISLCDocument getDocument();

	ISLCItem getRootItem();

	ITEM_STATUS getAssignedItemStatus(Instance inst)
			throws SPCPricingException;

	ISLCItem createItemForInstance(Instance inst)
			throws SPCPricingException;

	void setSubitemRelationship(Instance inst, Instance subinst)
			throws SPCPricingException;

	void removeItemForInstance(Instance configInst, SCEItem scElem)
			throws SPCPricingException;

	void removeItemToInstanceMapping(Instance instance)
			throws SPCPricingException;

	void destructSalesStructure()
			throws SPCPricingException;

	void updateVariantConditionKeys(Instance instance)
			throws SPCPricingException;

	public void updateSalesQuantities(Instance inst)
			throws SPCPricingException;

	public String getPrice(Cstic element, String value);

	/**
	 * Returns a map with String keys and String values for one characteristic; it may throw,
	 * unlike getPrice.
	 */
	public Map<String, String> getDeltaPrices(Cstic element)
			throws SPCPricingException;

	public StringBuffer dumpSalesStructure()
			throws SPCPricingException;

}
