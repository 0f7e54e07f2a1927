/*
 * Gathers the output of CONSTRUCT queries: each execution's triples are added to a single default
 * model owned by the command, and that model is the accumulated result. The model is never
 * cleared, so a second run on the same instance adds to the earlier triples.
 */
package com.er.platform.commands;

import com.er.platform.core.WriteCommand;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

public abstract class AbstractSparqlConstructCommandImpl<O> extends AbstractSparqlCommandImpl<Model, O> implements WriteCommand<O> {

    private final Model result = ModelFactory.createDefaultModel();

    public AbstractSparqlConstructCommandImpl(SparqlCommandBuilder builder) {
        super(builder);
    }

    @Override
    protected void executeSparql(final QueryExecution qexec) {
        Model res = qexec.execConstruct();
        result.add(res);
    }

    @Override
    protected Model executionResult() {
        return result;
    }

}
