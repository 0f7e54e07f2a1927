package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

/**
	 * A comparator comparing two given GroupConditions according to the key fields.
	 */
	public class GroupConditionComparator implements Comparator, Serializable {

	    /**
	     * Null ids, rates and scales are compared as this empty string, so a null value sorts
	     * before any non-empty value.
	     */
	    private static final String EMPTY_STRING = "";
	
		public GroupConditionComparator() {
		}
		
		/** Compare two group conditions w.r.t the set of key fields.
		 *
		 * @return negative, zero or positive value
		 */	
		public int compare(Object grCondition1, Object grCondition2) {
			int compare;
	
			// Throws ClassCastException for anything that is not a GroupCondition.
			GroupCondition grCond1 = (GroupCondition) grCondition1;
			GroupCondition grCond2 = (GroupCondition) grCondition2;
	
			// check if condition type name agree
			compare = grCond1.getConditionTypeName().compareTo(grCond2.getConditionTypeName());
			// Keys are compared in the same order and with the same fields as
			// GroupCondition.keysAreEqual, so a result of 0 means the keys are equal there too.
			if (compare != 0) return(compare);
	
			// check if VARKEY agree
			compare = grCond1.getVarKey().compareTo(grCond2.getVarKey());
			if (compare != 0) return(compare);
		
	
			// check if DB key fields agree
			String conditionRecordId1, conditionRecordId2;
			conditionRecordId1 = (grCond1.getId() == null ? EMPTY_STRING : grCond1.getId());
			conditionRecordId2 = (grCond2.getId() == null ? EMPTY_STRING : grCond2.getId());
			compare = conditionRecordId1.compareTo(conditionRecordId2);
			if (compare != 0) return(compare);
	
			// check if header condition agrees
			int headerCondCounter1, headerCondCounter2;
			// A missing header condition counts as counter 0.
			headerCondCounter1 = grCond1.getHeaderCondition() == null ? 0 : grCond1.getHeaderCondition().getHeaderCounter();
			headerCondCounter2 = grCond2.getHeaderCondition() == null ? 0 : grCond2.getHeaderCondition().getHeaderCounter();
			// Subtracting ints could overflow only for counters that far apart; subtracting chars
			// cannot.
			compare = headerCondCounter1 - headerCondCounter2;
			if (compare != 0) return(compare);
	
			// check if calculation type agrees
			compare = grCond1.getCalculationType() - grCond2.getCalculationType();
			if (compare != 0) return(compare);
	
			// check if condition rate unit agrees
			String condRateUnitName1, condRateUnitName2;
			condRateUnitName1 = grCond1.getConditionRate() == null ? EMPTY_STRING: grCond1.getConditionRate().getUnitName();
			condRateUnitName2 = grCond2.getConditionRate() == null ? EMPTY_STRING: grCond2.getConditionRate().getUnitName();
			compare = condRateUnitName1.compareTo(condRateUnitName2);
			if (compare != 0) return(compare);

			
			// check if condition category agrees
			compare = grCond1.getConditionCategory() - grCond2.getConditionCategory();
			if (compare != 0) return(compare);
	
			// check if origin agrees
			compare = grCond1.getOrigin() - grCond2.getOrigin();
			if (compare != 0) return(compare);
	
			// check if condition control agrees
			compare = grCond1.getConditionControl() - grCond2.getConditionControl();
			if (compare != 0) return(compare);
	
			// check if formula numbers agree
			compare = grCond1.getConditionValueFormulaNumber() - grCond2.getConditionValueFormulaNumber();
			if (compare != 0) return(compare);
		
	
			// check if scale base formula numbers agree
			compare = grCond1.getScaleBaseFormulaNumber() - grCond2.getScaleBaseFormulaNumber();
			if (compare != 0) return(compare);
	
			// check if scale base indicators agree
			compare = grCond1.getScaleBaseIndicator().compareTo(grCond2.getScaleBaseIndicator());
			if (compare != 0) return(compare);
	
			// check if scale types agree
			compare = grCond1.getScaleType() - grCond2.getScaleType();
			if (compare != 0) return(compare);
	
			// check if rounding rule agrees
			compare = grCond1.getRoundingRule() - grCond2.getRoundingRule();
			if (compare != 0) return(compare);
	
			// check if currency conversion agrees
			if (grCond1.isCurrencyConversion() != grCond2.isCurrencyConversion()) 
				return(grCond1.isCurrencyConversion() ? 1 : -1);
	
			// check if scale unit agrees 
			String scaleBaseUnit1, scaleBaseUnit2;
			scaleBaseUnit1 = grCond1.getConditionScale() == null ? EMPTY_STRING: grCond1.getConditionScaleUnitName();
		    scaleBaseUnit2 = grCond2.getConditionScale() == null ? EMPTY_STRING: grCond2.getConditionScaleUnitName();
            compare = scaleBaseUnit1.compareTo(scaleBaseUnit2);
            if (compare != 0) return (compare);
			
            // check if groupConditionKeyRateValue agrees
			compare = grCond1.getGroupConditionKeyRateValue().compareTo(grCond2.getGroupConditionKeyRateValue());
			if (compare != 0) return(compare);
	
			
			// check if item grouping has to be applied
			if ((grCond1.getOrigin() == 'C') || ((grCond1.getConditionControl() == 'C') && (grCond1.getOrigin() != 'D'))) {
			
				// check if item numbers agree
	            compare = grCond1.getCurrentItemNumber().compareTo(grCond2.getCurrentItemNumber());
				if (compare != 0) return(compare);
	
				// check on counters
				compare = grCond1.getCounter() - grCond2.getCounter();
				
			}
			// Reaching here outside the item branch means compare is still 0 from the key-rate
			// check.
			return(compare);
		}
	
	
	}
