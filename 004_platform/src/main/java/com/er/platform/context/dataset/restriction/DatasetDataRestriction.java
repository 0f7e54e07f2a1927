/*
 * Holds a business type together with a collection of business attributes, returning both exactly
 * as given. The constructor has package access, so code outside this package gets instances
 * through the factory.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public class DatasetDataRestriction implements DatasetRestriction<BusinessAttribute> {

	private final Collection<BusinessAttribute> dataRestriction;
	private final BusinessType type;

	/**
	 * Takes the type first, whereas the condition restriction's constructor takes its collection
	 * first.
	 */
	DatasetDataRestriction(final BusinessType type, final Collection<BusinessAttribute> dataRestriction) {
		this.dataRestriction = dataRestriction;
		this.type = type;
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<BusinessAttribute> getRestrictions() {
		return this.dataRestriction;
	}

	@Override
	public String toString() {
		return "DatasetDataRestriction [dataRestriction=" + this.dataRestriction + ", type=" + this.type + "]";
	}

}
