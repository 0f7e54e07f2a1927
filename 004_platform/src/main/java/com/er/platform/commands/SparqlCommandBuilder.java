/*
 * Supplies a SPARQL command with its queries and with the runner that executes them against a
 * model for a given context.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.hp.hpl.jena.query.Query;

import java.util.Set;

public interface SparqlCommandBuilder {

    public ModelRunner getModelRunner(PlatformContext ctx);
    
    public Set<Query> getQueries() throws PlatformException;
}
