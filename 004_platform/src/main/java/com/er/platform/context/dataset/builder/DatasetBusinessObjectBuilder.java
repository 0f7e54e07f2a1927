/*
 * Turns a multimap of business types to business objects into datasets, one per type–object pair.
 * The fluent setters and the inherited closable and refreshable flags are read only when build
 * runs, and each dataset receives them, so the setters must be called before build.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.Dataset;
import com.er.platform.context.DatasetResolver;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.Set;

public class DatasetBusinessObjectBuilder extends AbstractDatasetBuilder {

	private final Multimap<BusinessType, BusinessObject> objects;
	private final SQLGeneratorFactory generatorFactory;

	private boolean initial;
	private boolean runtimeAddition;
	private boolean activeObject;

	public DatasetBusinessObjectBuilder(SQLGeneratorFactory generatorFactory,
			final Multimap<BusinessType, BusinessObject> objects) {
		this.generatorFactory = generatorFactory;
		this.objects = objects;
		this.initial = false;
		this.activeObject = false;
		this.runtimeAddition = false;
	}

	/**
	 * Iterates entries, not keys, so a type mapped to three objects yields three datasets, and
	 * datasets that are equal are kept once by the ImmutableSet. An empty multimap gives an empty
	 * set.
	 */
	@Override
	public Set<Dataset> build(final DatasetResolver resolver) {
		final ImmutableSet.Builder<Dataset> datasets = ImmutableSet.builder();

		// build the main dataset
		for (final Map.Entry<BusinessType, BusinessObject> object : this.objects.entries()) {
			datasets.add(new DatasetBusinessObject(generatorFactory, object.getValue(), object.getKey(), true, resolver,
					this.initial, this.activeObject, this.runtimeAddition, this.closable, this.refreshable));
		}
		return datasets.build();
	}

	/**
	 * Overridden only to narrow the return type, so a chain can still call this class's setters
	 * afterwards.
	 */
	@Override
	public DatasetBusinessObjectBuilder notRefreshable() {
		this.refreshable = false;
		return this;
	}

	public DatasetBusinessObjectBuilder setActiveObject() {
		this.activeObject = true;
		return this;
	}

	public DatasetBusinessObjectBuilder setInitial() {
		this.initial = true;
		return this;
	}

	public DatasetBusinessObjectBuilder setRuntimeAddtion() {
		this.runtimeAddition = true;
		return this;
	}

}
