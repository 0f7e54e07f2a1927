/*
 * Root of the builder chain: the static builder method starts an InitialDatasetBuilder, and the
 * subclasses keep the SQL generator factory held here.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.dataset.SQLGeneratorFactory;

public abstract class DatasetBuilder {

	final SQLGeneratorFactory generatorFactory;

	public static InitialDatasetBuilder builder(SQLGeneratorFactory generatorFactory) {
		return new InitialDatasetBuilder(generatorFactory);
	}

	protected DatasetBuilder(SQLGeneratorFactory generatorFactory) {
		this.generatorFactory = generatorFactory;
	}
}
