/*
 * Names one business type and, optionally, the business objects that restrict it. The static
 * asMultimap collapses many such restrictions into a type-to-objects view. The one-argument
 * constructor marks a type as relevant without naming any object.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

public class DatasetObjectRestriction implements DatasetRestriction<BusinessObject> {

	/**
	 * Guava's ImmutableSetMultimap keeps each (type, object) pair once and groups restrictions by
	 * type: B→{p} plus B→{p,q} gives B→{p,q}. A type-only restriction contributes no key. Keys
	 * keep the order they were first added.
	 */
	public static Multimap<BusinessType, BusinessObject> asMultimap(
			final Collection<DatasetRestriction<BusinessObject>> relevantObjects) {
		final ImmutableSetMultimap.Builder<BusinessType, BusinessObject> builder = ImmutableSetMultimap.<BusinessType, BusinessObject>builder();
		for (final DatasetRestriction<BusinessObject> restriction : relevantObjects) {
			builder.putAll(restriction.getRestrictedType(), restriction.getRestrictions());
		}
		return builder.build();
	}

	private final BusinessType type;
	private final Collection<BusinessObject> restrictingObjects;

	/**
	 * Creates a restriction without any actual objects, only the type to which this restriction is relevant.
	 * 
	 * @param type The type of the items to which this restriction is relevant.
	 */
	DatasetObjectRestriction(final BusinessType type) {
		this.type = type;
		// The empty immutable set keeps getRestrictions non-null for type-only restrictions.
		this.restrictingObjects = ImmutableSet.of();
	}

	DatasetObjectRestriction(final BusinessType type, final Collection<BusinessObject> restrictingObjects) {
		this.type = type;
		// Stored as passed, so whoever built the collection can still change what this restriction
		// reports.
		this.restrictingObjects = restrictingObjects;
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<BusinessObject> getRestrictions() {
		return this.restrictingObjects;
	}

	@Override
	public String toString() {
		return "DatasetObjectRestriction [type=" + this.type + ", restrictingObjects=" + this.restrictingObjects + "]";
	}
}
