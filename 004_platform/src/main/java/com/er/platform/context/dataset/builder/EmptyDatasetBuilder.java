/*
 * Reached from InitialDatasetBuilder.loadBT, and starts a type-level builder whose main
 * restrictions come only from the given types.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class EmptyDatasetBuilder extends DatasetBuilder {

	EmptyDatasetBuilder(SQLGeneratorFactory generatorFactory) {
		super(generatorFactory);
	}

	/**
	 * Wraps the single type in an immutable set so it goes through the same factory call as the
	 * collection overload.
	 */
	public DatasetBusinessTypeBuilder type(final BusinessType type) {
		return new DatasetBusinessTypeBuilder(generatorFactory, DatasetRestrictionFactory.createObjectRestriction(ImmutableSet.of(type)));
	}

	public DatasetBusinessTypeBuilder type(final Collection<BusinessType> types) {
		return new DatasetBusinessTypeBuilder(generatorFactory, DatasetRestrictionFactory.createObjectRestriction(types));
	}
}
