/*
 * Holds the objects gathered by InitialDatasetBuilder and offers two paths: loadBO builds datasets
 * from individual objects, while loadBT turns the objects into object restrictions for a
 * type-level builder.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.context.dataset.restriction.DatasetRestrictionFactory;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.Multimap;

public class FilledDatasetBuilder extends DatasetBuilder {

	private final Multimap<BusinessType, BusinessObject> objects;

	FilledDatasetBuilder(SQLGeneratorFactory generatorFactory, final Multimap<BusinessType, BusinessObject> objects) {
		super(generatorFactory);
		this.objects = objects;
	}

	public DatasetBusinessObjectBuilder loadBO() {
		return new DatasetBusinessObjectBuilder(generatorFactory, this.objects);
	}

	/**
	 * asMap groups the objects by type, so each type becomes one key carrying all of its objects
	 * before the restrictions are created.
	 */
	public DatasetBusinessTypeBuilder loadBT() {
		return new DatasetBusinessTypeBuilder(generatorFactory, DatasetRestrictionFactory.createObjectRestriction(this.objects.asMap()));
	}
}
