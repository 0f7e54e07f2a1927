/*
 * Holds, for one business type, pairs of a data attribute and the string values given for it, and
 * returns them as stored. Unlike most restrictions here, its constructor is public, so it can be
 * built without the factory.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang3.tuple.Pair;

public class DatasetValueRestriction implements DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>> {

	BusinessType type;
	Collection<Pair<BusinessDataAttribute, Collection<String>>> restrictingValues = new HashSet<>();

	public DatasetValueRestriction(final BusinessType type,
			final Collection<Pair<BusinessDataAttribute, Collection<String>>> restrictingValues) {
		// Replaces the field with the argument as given, so a null argument leaves getRestrictions
		// returning null.
		this.restrictingValues = restrictingValues;
		this.type = type;
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<Pair<BusinessDataAttribute, Collection<String>>> getRestrictions() {
		return this.restrictingValues;
	}

	@Override
	public String toString() {
		return "DatasetValueRestriction [type=" + this.type + ", restrictingValues=" + this.restrictingValues + "]";
	}
}
