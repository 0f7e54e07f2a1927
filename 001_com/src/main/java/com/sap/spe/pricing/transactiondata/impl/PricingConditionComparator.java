/*
 * Sorts pricing conditions by a fixed chain of keys taken only from the condition data, so their
 * order does not depend on how a transaction lists them. The chain runs from step number and
 * header counter through names, flags, origin, calculation type and rate, down to record id, item
 * id and counter. The first key that differs decides the result. Null arguments sort before any
 * condition.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IPricingCondition;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Used to compare pricing conditions in order to make the sorting of the pricing steps independent
 * of a transaction specific sorting.
 *
 */
public class PricingConditionComparator
	implements Comparator, Serializable
{

	/**
	 * <p>This method compares two pricing condition objects.</p>
	 * <ol>
	 * <li>Strict weak ordering: Smaller object first</li>
	 * <li>if same name, then order according to additional information</li>
	 * <li>Compare condition rate (not base value!)</li>
	 * </ol>
	 */
	public int compare(Object condition1, Object condition2) {
		// test input variables
		if (condition1 == null) {
			// Two nulls are equal; a null first argument sorts before every non-null condition.
			if (condition2 == null)
				return 0;
			// else null is smaller than all objects
			return -1;
		}
		if (condition2 == null)
			return 1;

		// Both arguments must implement IPricingCondition, otherwise the cast throws
		// ClassCastException.
		IPricingCondition cond1 = (IPricingCondition) condition1;
		IPricingCondition cond2 = (IPricingCondition) condition2;

		int compare;

		// step
		compare = cond1.getStepNumber() - cond2.getStepNumber();
		if (compare != 0) {
			return compare;
		}

		HeaderCondition headerCond1 =
			(HeaderCondition) cond1.getHeaderCondition();
		HeaderCondition headerCond2 =
			(HeaderCondition) cond2.getHeaderCondition();

		// A condition without a header condition counts as header counter 0, so it ties with a
		// header condition whose counter is 0.
		int headerCondCounter1 =
			headerCond1 == null ? 0 : headerCond1.getHeaderCounter();
		int headerCondCounter2 =
			headerCond2 == null ? 0 : headerCond2.getHeaderCounter();
		compare = headerCondCounter1 - headerCondCounter2;
		if (compare != 0) {
			return compare;
		}

		// Null type names and tax codes are compared as empty strings, so they sort before any
		// non-empty value.
		String condTypeName1 = cond1.getConditionTypeName();
		if (condTypeName1 == null) {
			condTypeName1 = "";
		}
		String condTypeName2 = cond2.getConditionTypeName();
		if (condTypeName2 == null) {
			condTypeName2 = "";
		}
		compare = condTypeName1.compareTo(condTypeName2);
		if (compare != 0) {
			return compare;
		}

		String tax1 = cond1.getTaxCode();
		if (tax1 == null) {
			tax1 = "";
		}
		String tax2 = cond2.getTaxCode();
		if (tax2 == null) {
			tax2 = "";
		}
		compare = tax1.compareTo(tax2);
		if (compare != 0) {
			return compare;
		}

		boolean stat1 = cond1.isStatistical();
		boolean stat2 = cond2.isStatistical();
		if (stat1 != stat2) {
			// For the statistical, accrual and group flags, false sorts before true.
			return !stat1 ? -1 : 1;
		}

		boolean accr1 = cond1.isAccrual();
		boolean accr2 = cond2.isAccrual();
		if (accr1 != accr2) {
			return !accr1 ? -1 : 1;
		}

		char origin1 = cond1.getOrigin();
		char origin2 = cond2.getOrigin();
		if (origin1 != origin2) {
			// Character keys are compared by subtraction, for example origin 'A' against 'B' gives
			// -1.
			return origin1 - origin2;
		}

		char calcType1 = cond1.getCalculationType();
		char calcType2 = cond2.getCalculationType();
		if (calcType1 != calcType2) {
			return calcType1 - calcType2;
		}

		boolean groupCondFlag1 = cond1.isGroupCondition();
		boolean groupCondFlag2 = cond2.isGroupCondition();
		if (groupCondFlag1 != groupCondFlag2) {
			return !groupCondFlag1 ? -1 : 1;
		}

		char inactive1 = cond1.getInactive();
		char inactive2 = cond2.getInactive();
		if (inactive1 != inactive2) {
			return inactive1 - inactive2;
		}

		// Both conditions must have a non-null rate. BigDecimal.compareTo ignores scale, so rates
		// 1.0 and 1.00 tie and the comparison falls through to the record id.
		BigDecimal rate1 = cond1.getConditionRate().getValue();
		BigDecimal rate2 = cond2.getConditionRate().getValue();
		compare = rate1.compareTo(rate2);
		if (compare != 0) {
			return compare;
		}

		String recordId1 =
			cond1.getConditionRecordId() == null
				? ""
				: cond1.getConditionRecordId();
		String recordId2 =
			cond2.getConditionRecordId() == null
				? ""
				: cond2.getConditionRecordId();
		compare = recordId1.compareTo(recordId2);
		if (compare != 0) {
			return compare;
		}

		// Item ids must be non-null; counter is the final tie-breaker.
		compare = cond1.getItemId().compareTo(cond2.getItemId());
		if (compare != 0) {
			return compare;
		}

		compare = cond1.getCounter() - cond2.getCounter();
		return compare;
	}

}
