/*
 * Collects business types through forTypes and, on build, packs them together with the factory,
 * resolver and inherited flags into a single attribution dataset.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.Dataset;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.dataset.DatasetAttribution;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DatasetAttributionBuilder extends AbstractDatasetBuilder {

	private final Collection<BusinessType> bts;
	private final SQLGeneratorFactory generatorFactory;

	public DatasetAttributionBuilder(final SQLGeneratorFactory generatorFactory) {
		this.bts = new HashSet<>();
		this.generatorFactory = generatorFactory;
	}

	@Override
	public Set<Dataset> build(final DatasetResolver resolver) {
		final ImmutableSet.Builder<Dataset> datasets = ImmutableSet.builder();

		// build the main dataset
		datasets.add(new DatasetAttribution(generatorFactory, bts, resolver, this.closable, this.refreshable));

		return datasets.build();
	}

	/**
	 * Adds to the types gathered so far rather than replacing them, so repeated calls accumulate,
	 * and a type added twice is kept once because the backing collection is a HashSet.
	 */
	public DatasetAttributionBuilder forTypes(final Collection<BusinessType> bts) {
		this.bts.addAll(bts);
		return this;
	}

}
