package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * Main condition of type UKM (reversed condition)
 *
 *
 */
public class MainConditionToCopy extends PricingCondition  {

	private static final Location LOCATION = Location.getLocation(MainConditionToCopy.class);
	/**
	 * Collection of duplicated conditions for a certain main condition
	 */
	private Map duplicatedConditions;

	/**
	 * creates an instance of MainConditionToCopy
	 * 
	 * @param stepNo pricing procedure step number
	 */
	// for sorting
	MainConditionToCopy(int stepNo){
		// Only the step number is set here, so this instance is meant for sorting and lookup. The
		// map is still created so that delete and the lookups never find it null.
		duplicatedConditions = new HashMap();
		stepNumber = stepNo;
	}

	/**
	 * creates an instance of MainConditionToCopy
	 * 
	 * @param pricingItem actual pricing item
	 * @param  step actual pricing procedure step
	 * @param ct condition type
	 * @param prCondRecord pricing condition record
	 * @param  pricingTimestamp timestamp
	 */
	MainConditionToCopy(
		PricingItem pricingItem,
		IPricingStep step,
		IPricingConditionType ct,
		IPricingConditionRecord prCondRecord,
		SAPTimestamp pricingTimestamp) 
	{
		// Passes no value for the third base-constructor argument; the remaining arguments are
		// forwarded unchanged.
		super(pricingItem, step, null, ct, prCondRecord, pricingTimestamp);
		duplicatedConditions = new HashMap();

	}
	
	/**
	 * creates an instance of MainConditionToCopy
	 * 
	 * @param pricingItem actual pricing item
	 * @param  step actual pricing procedure step
	 * @param conditionType condition type
	 */
	MainConditionToCopy(
		PricingItem pricingItem,
		IPricingStep step,
		IPricingConditionType conditionType)
	{
		super(pricingItem, step, conditionType);
		duplicatedConditions = new HashMap();
	}
		
	/**
	 * Add a duplicated condition for a main condition.
	 * The map key is the id of the item, as we are usually interested in the
	 * prices of items.
	 * 
	 * @param prCond pricing condition to be added
	 */
	void addPricingCondition(PricingCondition prCond){
		// Keyed by item id, so there is one duplicate per item. Adding a second one for the same
		// item replaces the map entry but does not remove the earlier condition from its item.
		duplicatedConditions.put(prCond.getPricingItem().getId(), prCond);
	}

	/**
	 * Remove a prCond-item-pair from duplicatedConditionsMap
	 * 
	 * @param prItem the prCond to be removed at position of this item
	 */
	void removePricingItem(PricingItem prItem)
	{
		IPricingCondition pricingCondition = 
				(IPricingCondition)duplicatedConditions.get(prItem.getId());
		// Removes the condition from the item before the map entry is dropped, because the map
		// holds the only reference to it here.
		prItem.removePricingCondition(pricingCondition);
		duplicatedConditions.remove(prItem.getId());
	}

	/**
	 * check if pricing condition contains  given pricing item in duplicatedConditionsMap 
	 * 
	 * @param prItem to be search
	 */
	boolean containsPricingItem(PricingItem prItem) {
		return duplicatedConditions.containsKey(prItem.getId());
	}


	/**
	 * Iterates the map of duplicated conditions and deletes them from the
	 * associated items.
	 */
	void delete(){
		// Each duplicate is deleted from its own item. The map is cleared after the loop rather
		// than during it, so the iterator stays valid.
		Iterator iter = duplicatedConditions.values().iterator();
		while(iter.hasNext()){
			PricingCondition pricingCondition = (PricingCondition)iter.next();
			PricingItem prItem = pricingCondition.getPricingItem();
			prItem.deletePricingCondition(pricingCondition);
		}
		duplicatedConditions.clear();
	}

	
	/**
	 * Überschreibt die Methode von PricingCondition, so dass auch gleichzeitig die Raten
	 * aller Folgekonditionen geändert werden.
	 */
	@Override
	public void changeConditionRate(
		BigDecimal rateParam,
		String unitNameParam,
		BigDecimal prUnitValueParam,
		String prUnitNameParam)
		throws ManualChangeNotAllowedException {
		BigDecimal rate = rateParam;
		String unitName = unitNameParam;
		BigDecimal prUnitValue = prUnitValueParam;
		String prUnitName = prUnitNameParam;

		m_pricingDocument.setPricingOnDocumentLevelIsProcessed(true);
		super.changeConditionRate(rate, unitName, prUnitValue, prUnitName);
		m_pricingDocument.setPricingCompleteRequired();

		// Rate and units are re-read after the base change, so the duplicates receive the values
		// as stored on this condition, not the raw parameters.
		rate = getConditionRateValue();
		unitName = getConditionRateUnitName();
		IDimensionalValue pricingUnit = getPricingUnit();
		// With no pricing unit, both the value and the unit name go to the duplicates as null.
		if (pricingUnit == null) {
			prUnitValue = null;
			prUnitName = null;
		} else {
			prUnitValue = pricingUnit.getValue();
			prUnitName = pricingUnit.getUnitName();
		}
		// The current mode is saved here and restored after the duplicates have been changed.
		char processMode = m_pricingDocument.getProcessMode();
		m_pricingDocument.setProcessMode('Y');
		Iterator iter = duplicatedConditions.values().iterator();
		while (iter.hasNext()) {
			PricingCondition pricingCondition = (PricingCondition) iter.next();
			try {
				// If one duplicate refuses the change, the refusal is logged and the remaining
				// duplicates are still updated.
				pricingCondition.changeConditionRate(rate, unitName,prUnitValue,prUnitName);
			} catch (ManualChangeNotAllowedException e) {
				Configuration.CATEGORY.logThrowable(
					300,
					LOCATION,
					"PRC_PRI",
					132,
					"Call of changeConditionRate() failed",
					new Object[] {},
					e);
			}
		} //while

		m_pricingDocument.setProcessMode(processMode);
		m_pricingDocument.setPricingOnDocumentLevelIsProcessed(false);
		// The document is recalculated only once, after all duplicates carry the new rate.
		m_pricingDocument.calculate();
	}
	
	
	/** Returns a clone of this object
		@return a clone of this object
	*/
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}
}
