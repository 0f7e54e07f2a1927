/*
 * Holds the four collaborators given to its constructor, and each get() call builds a new
 * DatasetManagerBuilderImpl from them. The transientDomains map is kept by reference, so every
 * builder receives the same map instance.
 */
package com.er.platform.context;

import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.model.BusinessType;

import java.util.Collection;
import java.util.Map;

public class DatasetManagerBuilderFactoryImpl implements DatasetManagerBuilderFactory {
	private final SQLGeneratorFactory generatorFactory;
	private final Map<BusinessType, Collection<BusinessType>> transientDomains;
	private final boolean databaseEnabled;
	private final DatasetResolver datasetResolver;

	public DatasetManagerBuilderFactoryImpl(SQLGeneratorFactory generatorFactory,
			Map<BusinessType, Collection<BusinessType>> transientDomains, boolean databaseEnabled,
			DatasetResolver datasetResolver) {
		this.generatorFactory = generatorFactory;
		this.transientDomains = transientDomains;
		this.databaseEnabled = databaseEnabled;
		this.datasetResolver = datasetResolver;
	}

	@Override
	public DatasetManagerBuilder get() {
		// The builder constructor takes the arguments in a different order from this class's
		// constructor: resolver before flag, then the map.
		return new DatasetManagerBuilderImpl(this.generatorFactory, this.datasetResolver, this.databaseEnabled,
				this.transientDomains);
	}
}
