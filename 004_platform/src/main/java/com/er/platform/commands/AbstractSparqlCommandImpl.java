/*
 * Base for commands that run the builder's list of SPARQL queries against a model supplied by a
 * ModelRunner and turn what they collect into the command's result. run gets the runner from the
 * builder. Inside the runner's callback it executes every query in order, handing each execution
 * to executeSparql. After the loop it calls executionResult and then toResult once. Subclasses
 * decide how each execution is consumed and accumulated; R is the accumulated value and O the
 * final result.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.google.common.base.Function;
import com.google.common.base.Throwables;
import com.hp.hpl.jena.query.Dataset;
import com.hp.hpl.jena.query.DatasetFactory;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.sdb.SDBFactory;
import com.hp.hpl.jena.sdb.graph.GraphSDB;

/**
 * @param <R> - the type of the result collected while executing the queries
 * @param <O> - is used to create a Command, that returns the correct Result
 */
public abstract class AbstractSparqlCommandImpl<R, O> extends CommandsBase<O> {

    protected SparqlCommandBuilder builder;

    public AbstractSparqlCommandImpl(SparqlCommandBuilder builder) {
        this.builder = builder;
    }

    /**
     * Called once per query with a newly created execution; implementations run it and keep what
     * they need for the later executionResult call.
     */
    protected abstract void executeSparql(final QueryExecution llqe);

    /**
     * Read once, after every query has gone through executeSparql.
     */
    protected abstract R executionResult();

    public SparqlCommandBuilder getBuilder() {
        return builder;
    }

    @Override
    public O run(final PlatformContext ctx) throws PlatformException {
        ModelRunner modelRunner = builder.getModelRunner(ctx);
        return modelRunner.run(new Function<Model, O>() {
            @Override
            public O apply(Model model) {
                try {
                    for (Query sparql : AbstractSparqlCommandImpl.this.builder.getQueries()) {
                        final Dataset ds;
                        // For an SDB-backed graph the dataset is connected to the graph's whole
                        // store; any other model is wrapped as the default graph of a new dataset.
                        if (model.getGraph() instanceof GraphSDB) {
                            ds = SDBFactory.connectDataset(((GraphSDB) model.getGraph()).getStore());
                        } else {
                            ds = DatasetFactory.create(model);
                        }
                        // An empty binding, so no query variable is pre-bound.
                        QuerySolutionMap initialBinding = new QuerySolutionMap();
                        QueryExecution qexec = QueryExecutionFactory.create(sparql, ds, initialBinding);
                        executeSparql(qexec);
                    }
                    return toResult(executionResult(), ctx);
                } catch (PlatformException e) {
                    throw Throwables.propagate(e);
                }
            }
        });
    }

    /**
     * Converts the accumulated value into the command's output; it may throw PlatformException,
     * which run wraps.
     */
    public abstract O toResult(R result, PlatformContext ctx);
}
