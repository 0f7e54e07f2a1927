/*
 * Base for builders that produce closable and refreshable datasets by default; each fluent method
 * switches one flag off and returns the same builder for chaining.
 */
package com.er.platform.context.dataset.builder;

import com.er.platform.context.BuildableDatasetBuilder;

public abstract class AbstractDatasetBuilder implements BuildableDatasetBuilder {

	protected boolean closable;
	protected boolean refreshable;

	protected AbstractDatasetBuilder() {
		this.closable = true;
		this.refreshable = true;
	}

	public AbstractDatasetBuilder notRefreshable() {
		this.refreshable = false;
		return this;
	}

	public AbstractDatasetBuilder unclosable() {
		this.closable = false;
		return this;
	}

}
