package com.er.platform.commands;

import com.google.common.base.Function;
import com.hp.hpl.jena.rdf.model.Model;

/**
 * Defines an object that can execute a callback against some jena model
 */
public interface ModelRunner {

    /**
     * Execute some callback
     *
     * @param <T> the type of result
     * @param f the callback to execute against some model
     *
     * @return the result of the execution
     */
    <T> T run(Function<Model, T> f);
}
