/*
 * Pairs one business type with the conditions given at construction and returns both unchanged;
 * the collection is kept by reference, so later changes made by its owner show through
 * getRestrictions.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.filters.Condition;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public class DatasetConditionRestriction implements DatasetRestriction<Condition> {

	Collection<Condition> where;
	BusinessType type;

	public DatasetConditionRestriction(Collection<Condition> where, BusinessType type) {
		this.where = where;
		this.type = type;
	}

	@Override
	public BusinessType getRestrictedType() {
		return type;
	}

	@Override
	public Collection<Condition> getRestrictions() {
		return where;
	}

}
