/*
 * Plugs into Jena's stage generation for basic graph patterns. When the active graph is a
 * GraphBase, the triples are chained into an iterator pipeline. Triples whose predicate is one of
 * the schema taxonomy's calculation properties go to InnerSparqlChainQueryIterator together with
 * the result graph, and all other triples use Jena's plain triple-pattern iterator. For any other
 * kind of graph, the whole pattern is handed unchanged to the wrapped generator.
 */
package com.er.platform.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.GraphBase;
import com.hp.hpl.jena.sparql.core.BasicPattern;
import com.hp.hpl.jena.sparql.engine.ExecutionContext;
import com.hp.hpl.jena.sparql.engine.QueryIterator;
import com.hp.hpl.jena.sparql.engine.iterator.QueryIterTriplePattern;
import com.hp.hpl.jena.sparql.engine.main.StageGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparQLChainStageGenerator
        implements StageGenerator {
    private final static Logger LOGGER = LoggerFactory.getLogger(SparQLChainStageGenerator.class);
    /**
     * Generator that receives the untouched pattern whenever the active graph is not a GraphBase.
     */
    private final StageGenerator other;
    
    private final PlatformContext ctx;
    
    public SparQLChainStageGenerator(StageGenerator other, PlatformContext ctx) {
        this.other = other;
        this.ctx = ctx;
    }
    
    @Override
    public QueryIterator execute(BasicPattern pattern, QueryIterator input, ExecutionContext execCxt) {
        if(!(execCxt.getActiveGraph() instanceof GraphBase)) {
            return other.execute(pattern, input, execCxt);
        }
        QueryIterator current = input;
        // Each triple wraps the iterator built for the previous one, so bindings flow through the
        // triples in pattern order; an empty pattern returns input as is.
        for (Triple triple : pattern.getList()) {
            if (Utils.getSchema(ctx).taxonomy().getCalculationProperties().contains(triple.getPredicate())) {
                current = new InnerSparqlChainQueryIterator(current, triple, execCxt, Utils.getResultGraph(ctx));
                LOGGER.trace("Returing inner result for pattern " + triple.toString());
            } else {
                current = new QueryIterTriplePattern(current, triple, execCxt);
            }
        }
        return (current);
    }
}
