/*
 * Keeps the pricing graph and the transaction graph in step by listening to both and forwarding
 * each single-triple add or delete to QuoteAndDocumentSynchronizer. Which synchronizer method is
 * called depends on which graph fired the change. Bulk notifications arriving as arrays, lists,
 * graphs or iterators are unrolled into per-triple calls. A dataset-changed platform event
 * triggers a full restore through the same synchronizer, and connect wires one listener to both
 * graphs.
 */
package com.er.platform.jena.ssc;

import com.er.platform.PlatformContext;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.internal.event.Events;
import com.er.platform.internal.event.PlatformEvent;
import com.er.platform.jena.ssc.notifications.QuoteAndDocumentSynchronizer;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

public class GraphSSCListener implements GraphListener {
    public static void connect(@Nonnull final PlatformContext ctx) {
        final FlushableDelta userGraph = ctx
                .get(JenaPlatformContext.ContextKey.transactionGraph)
                .orNull();
        
        final ContextualGraphSSC sscGraph = ctx
                .get(JenaPlatformContext.ContextKey.sscGraph)
                .orNull();
        
        // Returns without registering anything when either graph is missing from the context, so
        // in that case no synchronisation takes place.
        if (userGraph == null || sscGraph == null) return;
        
        final GraphSSCListener listener = new GraphSSCListener(ctx, sscGraph, userGraph);
        
        // One listener sits on both event managers; the per-triple handlers tell the two sources
        // apart by equality.
        userGraph.getEventManager().register(listener);
        sscGraph.getEventManager().register(listener);
        // Also gives the pricing graph the context it needs to check quotes and fetch the data
        // source.
        sscGraph.setPlatformContext(ctx);
    }

    private GraphSSCListener(
            final PlatformContext ctx,
            final GraphSSC sscGraph,
            final Graph userGraph
    ) {
        this.ctx = ctx;
        this.sscGraph = sscGraph;
        this.userGraph = userGraph;
    }

    @Override
    public void notifyAddArray(Graph g, Triple[] triples) {
        notifyAddList(g, Arrays.asList(triples));
    }

    @Override
    public void notifyAddGraph(Graph g, Graph added) {
        // Each triple of the added graph goes through notifyAddTriple one at a time.
        notifyAddIterator(g, GraphUtil.findAll(added));
    }

    @Override
    public void notifyAddIterator(Graph g, Iterator<Triple> it) {
        while (it.hasNext()) {
            final Triple t = it.next();
            notifyAddTriple(g, t);
        }
    }

    @Override
    public void notifyAddList(Graph g, List<Triple> triples) {
        notifyAddIterator(g, triples.iterator());
    }

    @Override
    public void notifyAddTriple(Graph g, Triple t) {
        // The pricing graph is checked first; triples from any graph other than these two are
        // ignored.
        if (sscGraph.equals(g)) {
            QuoteAndDocumentSynchronizer.INSTANCE.notifyAddTripleToSSCGraph(
                    ctx,
                    t,
                    sscGraph,
                    userGraph
            );
        } else if (userGraph.equals(g)) {
            QuoteAndDocumentSynchronizer.INSTANCE.notifyAddTripleToTransactionalGraph(
                    ctx,
                    t,
                    sscGraph,
                    userGraph
            );
        }
    }

    @Override
    public void notifyDeleteArray(Graph g, Triple[] triples) {
        notifyDeleteList(g, Arrays.asList(triples));
    }

    @Override
    public void notifyDeleteGraph(Graph g, Graph removed) {
        notifyDeleteIterator(g, GraphUtil.findAll(removed));
    }

    @Override
    public void notifyDeleteIterator(Graph g, Iterator<Triple> it) {
        while (it.hasNext())
            notifyDeleteTriple(g, it.next());
    }

    @Override
    public void notifyDeleteList(Graph g, List<Triple> triples) {
        notifyDeleteIterator(g, triples.iterator());
    }

    /**
     * Mirrors notifyAddTriple for removals, with the same source checks and the same order.
     */
    @Override
    public void notifyDeleteTriple(Graph g, Triple t) {
        if (sscGraph.equals(g)) {
            QuoteAndDocumentSynchronizer.INSTANCE.notifyDeleteTripleFromSSCGraph(
                    ctx,
                    t,
                    sscGraph,
                    userGraph
            );
        } else if (userGraph.equals(g)) {
            QuoteAndDocumentSynchronizer.INSTANCE.notifyDeleteTripleFromTransactionalGraph(
                    ctx,
                    t,
                    sscGraph,
                    userGraph
            );
        }
    }

    @Override
    public void notifyEvent(Graph source, Object value) {
        // Values that are not platform events, and platform events other than a dataset change,
        // are ignored.
        if (value instanceof PlatformEvent) {
            final PlatformEvent<?> evt = (PlatformEvent<?>) value;
            final GraphSSC sscGrph = sscGraph;
            
            if (Events.isDatasetChanged(evt)) {
                QuoteAndDocumentSynchronizer.INSTANCE.triggerRestore(
                        ctx,
                        sscGrph,
                        userGraph
                );
            }
        }
    }

    /**
     * sscGraph is the contextual wrapper, so the synchronizer works with whichever context is
     * active when a notification arrives.
     */
    private final Graph userGraph;
    private final GraphSSC sscGraph;
    private final PlatformContext ctx;
}
