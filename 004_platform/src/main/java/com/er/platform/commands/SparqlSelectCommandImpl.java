/*
 * Runs one SPARQL SELECT and turns each solution row into an object through the supplied
 * ResultMapper. The base class calls executeSparql with a query execution and later passes
 * executionResult to toResult. The stored result set is the state shared between those calls,
 * which makes each instance single-use.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.ReadCommand;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SparqlSelectCommandImpl<O> extends AbstractSparqlCommandImpl<ResultSet, Collection<O>> implements ReadCommand<Collection<O>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SparqlSelectCommandImpl.class);

    private ResultSet resultSet;
    private final ResultMapper<O> resMapper;

    public SparqlSelectCommandImpl(SparqlCommandBuilder builder, ResultMapper<O> resMapper) {
        super(builder);
        this.resMapper = resMapper;
    }

    /**
     * A second query on the same instance is rejected, so the first result set is never silently
     * replaced.
     */
    @Override
    protected void executeSparql(QueryExecution qexec) {
        if (resultSet != null) {
            throw new IllegalArgumentException("Cannot execute multiple SparQl queries");
        }
        resultSet = qexec.execSelect();
    }

    @Override
    protected ResultSet executionResult() {
        return resultSet;
    }

    @Override
    public Collection<O> toResult(ResultSet result, PlatformContext ctx) {
        // The list keeps the order of the solutions, and a query with no solutions gives an empty
        // list.
        List<O> os = new LinkedList<>();
        StopWatch watch = new StopWatch();
        watch.start();
        // the first hasNext() call is timed as the query run
        result.hasNext();
        watch.stop();
        LOGGER.debug("Time to run sparql: {}", watch.getTime());
        while (result.hasNext()) {
            QuerySolution qs = result.next();
            os.add(resMapper.apply(qs));
        }
        LOGGER.trace("Number of results found via sparql: {}", os.size());
        return os;
    }

}
