/*
 * First stage of the chain, returned by DatasetBuilder.builder. Building at this stage gives only
 * the empty dataset. The include methods record objects and move on to a FilledDatasetBuilder, and
 * includeRestrictions converts restrictions into that builder's multimap. The load methods start
 * an attribution builder or a type builder that carries no objects.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.BuildableDatasetBuilder;
import com.er.platform.context.Dataset;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.DatasetEmpty;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.restriction.DatasetObjectRestriction;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

public final class InitialDatasetBuilder extends DatasetBuilder implements BuildableDatasetBuilder {

	/**
	 * The multimap builder persists across calls, so a second include hands over the objects of
	 * both calls. Each build snapshots what has been added so far.
	 */
	private final ImmutableMultimap.Builder<BusinessType, BusinessObject> objects;

	InitialDatasetBuilder(SQLGeneratorFactory generatorFactory) {
		super(generatorFactory);
		this.objects = ImmutableMultimap.builder();
	}

	@Override
	public Set<Dataset> build(final DatasetResolver resolver) {
		return ImmutableSet.<Dataset>of(DatasetEmpty.INSTANCE);
	}

	/**
	 * Every object is filed under the single key Platform.BusinessType, whatever its own type.
	 */
	public FilledDatasetBuilder include(BusinessObject... relevantObjects) {
		this.objects.putAll(Platform.BusinessType, relevantObjects);
		return new FilledDatasetBuilder(generatorFactory, this.objects.build());
	}

	public FilledDatasetBuilder include(Collection<BusinessObject> relevantObjects) {
		this.objects.putAll(Platform.BusinessType, relevantObjects);
		return new FilledDatasetBuilder(generatorFactory, this.objects.build());
	}

	public FilledDatasetBuilder includeRestrictions(Collection<DatasetRestriction<BusinessObject>> relevantObjects) {
		return new FilledDatasetBuilder(generatorFactory, DatasetObjectRestriction.asMultimap(relevantObjects));
	}

	public DatasetAttributionBuilder loadAttributionData() {
		return new DatasetAttributionBuilder(generatorFactory);
	}

	public EmptyDatasetBuilder loadBT() {
		return new EmptyDatasetBuilder(generatorFactory);
	}
}
