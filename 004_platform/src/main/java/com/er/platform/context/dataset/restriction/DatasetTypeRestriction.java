/*
 * Links a business type with a collection of other business types that act as its restriction
 * data. The factory's one-argument overload passes an empty immutable set, leaving just the type.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public class DatasetTypeRestriction implements DatasetRestriction<BusinessType> {

	private final BusinessType type;
	private final Collection<BusinessType> restrictingTypes;

	DatasetTypeRestriction(final BusinessType type, final Collection<BusinessType> restrictingTypes) {
		this.type = type;
		// Kept by reference; the toString below prints this collection through its own toString.
		this.restrictingTypes = restrictingTypes;
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<BusinessType> getRestrictions() {
		return this.restrictingTypes;
	}

	@Override
	public String toString() {
		return "DatasetTypeRestriction [type=" + this.type + ", restrictingTypes=" + this.restrictingTypes + "]";
	}

}
