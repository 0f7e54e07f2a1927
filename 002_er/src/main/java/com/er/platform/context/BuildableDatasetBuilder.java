package com.er.platform.context;

import java.util.Set;

/**
 * A stage of the dataset builders that can create its datasets; the caller names the dataset
 * class it expects.
 */
public interface BuildableDatasetBuilder {

    <T extends Dataset> Set<T> build(DatasetResolver resolver);
}
