/*
 * Replays every addition and deletion reported by a graph it listens to onto a fixed target graph,
 * so the target follows the source's changes; other events are ignored. Each callback logs at
 * trace level with the source graph's class name and then applies the same triples to the target.
 */
package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A listener that mirrors changes to another graph.
 *
 */
public class MirrorChanges implements GraphListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(MirrorChanges.class);
    /**
     * The only graph this listener writes to; the source graph passed to each callback is used
     * just for its class name in the log.
     */
    private final Graph target;

    public MirrorChanges(@Nonnull final Graph target) {
        this.target = target;
    }

    public void notifyAddArray(final Graph g, final Triple[] triples) {
        LOGGER.trace("adding {} to {}", triples, g.getClass().getSimpleName());
        GraphUtil.add(target, triples);
    }

    public void notifyAddGraph(final Graph g, final Graph added) {
        LOGGER.trace("adding {} to {}", added, g.getClass().getSimpleName());
        // Copies every triple of the added graph into the target.
        GraphUtil.addInto(target, added);
    }

    @Override
    public void notifyAddIterator(final Graph g, final Iterator<Triple> it) {
        // The iterator object itself, not its elements, goes to the log, so logging does not
        // consume it before GraphUtil.add drains it into the target.
        LOGGER.trace("adding {} to {}", it, g.getClass().getSimpleName());
        GraphUtil.add(target, it);
    }

    public void notifyAddList(final Graph g, final List<Triple> triples) {
        LOGGER.trace("adding {} to {}", triples, g.getClass().getSimpleName());
        GraphUtil.add(target, triples);
    }

    public void notifyAddTriple(final Graph g, final Triple t) {
        LOGGER.trace("adding {} to {}", t, g.getClass().getSimpleName());
        target.add(t);
    }

    public void notifyDeleteArray(final Graph g, final Triple[] triples) {
        LOGGER.trace("removing {} from {}", triples, g.getClass().getSimpleName());
        GraphUtil.delete(target, triples);
    }

    public void notifyDeleteGraph(final Graph g, final Graph removed) {
        LOGGER.trace("removing {} from {}", removed, g.getClass().getSimpleName());
        // Removes from the target every triple of the removed graph.
        GraphUtil.deleteFrom(target, removed);
    }

    @Override
    public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
        LOGGER.trace("removing {} from {}", it, g.getClass().getSimpleName());
        GraphUtil.delete(target, it);
    }

    public void notifyDeleteList(final Graph g, final List<Triple> triples) {
        LOGGER.trace("removing {} from {}", triples, g.getClass().getSimpleName());
        GraphUtil.delete(target, triples);
    }

    public void notifyDeleteTriple(final Graph g, final Triple t) {
        LOGGER.trace("removing {} from {}", t, g.getClass().getSimpleName());
        target.delete(t);
    }

    /**
     * Events carry no triples, so there is nothing to mirror.
     */
    @Override
    public void notifyEvent(final Graph source, final Object value) {
        // ignore
    }

}
