/*
 * Attaches a collection of view names to a business type and returns them unchanged. The class
 * defines no toString, so printing it gives Object's default form.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public class DatasetViewRestriction implements DatasetRestriction<String> {

	private final BusinessType type;
	private final Collection<String> enrichmentViews;

	DatasetViewRestriction(final BusinessType type, final Collection<String> enrichmentViews) {
		this.type = type;
		// Stored without copying, so changes made by the caller show in getRestrictions.
		this.enrichmentViews = enrichmentViews;
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<String> getRestrictions() {
		return this.enrichmentViews;
	}
}
