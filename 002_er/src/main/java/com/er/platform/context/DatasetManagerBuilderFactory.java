package com.er.platform.context;

/**
 * Hands out a fresh {@link DatasetManagerBuilder} on each call.
 */
public interface DatasetManagerBuilderFactory {

    /**
     * A new builder per call, so separate chains never share state.
     */
    DatasetManagerBuilder get();
}
