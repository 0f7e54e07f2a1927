package com.er.platform.context;

/**
 * Starts the building of a {@link DatasetManager}.
 */
public interface DatasetManagerBuilder {

    /**
     * Either start returns the additions stage, where datasets are added before build.
     */
    DatasetManagerAdditionsBuilder attribution();

    DatasetManagerAdditionsBuilder readLight();
}
