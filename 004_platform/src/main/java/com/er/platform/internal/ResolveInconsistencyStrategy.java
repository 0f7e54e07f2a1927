/*
 * Builds a command that derives a resolution delta from a concurrent delta. For each added triple
 * whose predicate is a functional property of the schema taxonomy, every other base-data value for
 * the same subject and predicate is deleted through the resolution delta. The resolution is
 * returned rather than applied, and its additions are never filled.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

public class ResolveInconsistencyStrategy implements ConcurrentChangeStrategy {
    
    @Override
    public Command<SimpleDelta> handlerFor(final SimpleDelta delta) {
        return new Command<SimpleDelta>() {

            @Override
            public SimpleDelta execute(PlatformContext ctx) throws PlatformException {
                SimpleDelta resolution = new SimpleDelta();
                
                // Example: the delta adds (s, p, b) with p functional, and the base data holds (s,
                // p, a) and (s, p, b). Only (s, p, a) goes into the resolution's deletions,
                // because the added triple itself is filtered out.
                for (ExtendedIterator<Triple> resolvable = delta.getAdditions().find(Triple.ANY).filterKeep(PlatformFilters.triplePredicateIsIn(Utils.getSchema(ctx).taxonomy().getFunctionalProperties())); resolvable.hasNext(); ) {
                    Triple triple = resolvable.next();
                    // Deletions only go through the resolution delta; the base data is only read
                    // here.
                    GraphUtil.delete(resolution, 
                            Utils.getBaseData(ctx)
                            .find(triple.getSubject(), triple.getPredicate(), Node.ANY)
                            .filterDrop(Filters.equalTo(triple)));
                }
                
                // An empty resolution means no added triple conflicts with the base data.
                return resolution;
            }
        };
    }

}
