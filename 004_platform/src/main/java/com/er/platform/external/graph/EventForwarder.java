package com.er.platform.external.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Forwards received GraphEvents to the event manager of the source graph, reporting the source as origin.
 *
 */
public final class EventForwarder extends BaseGraphListener
{
	final Graph source;
	final GraphEventManager gem;

	/**
	 * Creates an EventForwarder that forwards the Events to the GraphEventManager of the {@linkplain Graph source}.
	 *
	 * @param source
	 *   the graph whose event manager receives the forwarded Events
	 */
	public EventForwarder(@Nonnull final Graph source)
	{
		this.source = source;
		// The event manager is fetched once, so a graph that later replaces its manager will not
		// get forwarded events.
		this.gem = source.getEventManager();
	}

	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it)
	{
		// The incoming graph g is ignored; listeners always see the stored source as origin.
		this.gem.notifyAddIterator(this.source, it);
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it)
	{
		this.gem.notifyDeleteIterator(this.source, it);
	}

	@Override
	public void notifyEvent(final Graph source, final Object value) {
		this.gem.notifyEvent(this.source, value);
	}

}
