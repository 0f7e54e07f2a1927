package com.er.platform.sparql;

import org.apache.jena.arq.querybuilder.ConstructBuilder;
import org.apache.jena.arq.querybuilder.SelectBuilder;

/**
 * A factory for SPARQL statements.
 */
public class ArqSparqlBuilder {

    /**
     * Construct a new CONSTRUCT query builder.
     * 
     * @return The created CONSTRUCT query builder.
     */
    public static ConstructBuilder construct() {
        // Returns a fresh builder each call, so callers never share mutable builder state.
        return new ConstructBuilder();
    }

    /**
     * Construct a new SELECT query builder.
     * 
     * @return The created SELECT query builder.
     */
    public static SelectBuilder select() {
        // Returns a fresh builder each call, so callers never share mutable builder state.
        return new SelectBuilder();
    }
}
