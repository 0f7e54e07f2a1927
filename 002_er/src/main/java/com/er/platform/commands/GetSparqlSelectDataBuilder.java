package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Runs a SPARQL select and returns one map per result row, keyed by variable name.
 */
public interface GetSparqlSelectDataBuilder
        extends CommandBuilder<Collection<Map<String, Object>>> {

    /**
     * set query that will be used
     *
     * @param query sparql select query
     * @return self
     */
    GetSparqlSelectDataBuilder query(@Nonnull String query);

}
