package com.er.platform.commands.dataset;

import com.er.platform.context.BuildableDatasetBuilder;

/**
 * Builder of the command yielding the dataset builders of an object's extensions.
 */
public interface GetExtensionDatasetBuildersCommandBuilder<T> extends AbstractExtensionCommandBuilder<BuildableDatasetBuilder, T> {

    /**
     * Call this before the inherited setters, which return the base builder type without
     * withLists.
     */
    GetExtensionDatasetBuildersCommandBuilder<T> withLists(boolean withLists);
}
