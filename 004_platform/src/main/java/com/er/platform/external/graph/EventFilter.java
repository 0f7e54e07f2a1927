package com.er.platform.external.graph;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Filter graph events by filtering the returned Triples of GraphEvents for add/delete.
 */
public final class EventFilter extends BaseGraphListener
{
	private final Predicate<Triple> tripleFilter;
	private final Predicate<Object> graphEventFilter;

	/**
	 * Creates an Eventfilter that propagates Events to the {@code target} only when the Events pass the Filters
	 * @param tripleFilter
	 *   the filter for Triples
	 * @param graphEventFilter
	 *   the filter for Events (e.g. NoMoreEvent, transaction events, ...)
	 * @param target
	 *   the graphListener to take the remaining events
	 */
	public EventFilter(final @Nonnull Predicate<Triple> tripleFilter, final @Nonnull Predicate<Object> graphEventFilter, final @Nonnull GraphListener target)
	{
		super(target);
		this.tripleFilter = tripleFilter;
		this.graphEventFilter = graphEventFilter;
	}

	/**
	 * Propagates an Iterator containing only the triples that passed the filter to the target GraphListener.
	 */
	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it)
	{
		// The filter is lazy: triples are only tested while the target iterates.
		super.notifyAddIterator(g, Iterators.filter(it, this.tripleFilter));
	}

	/**
	 * Propagates an Iterator containing only the triples that passed the filter to the target GraphListener.
	 */
	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it)
	{
		super.notifyDeleteIterator(g, Iterators.filter(it, this.tripleFilter));
	}

	@Override
	public void notifyEvent(final Graph source, final Object value)
	{
		// Events the predicate rejects are dropped and never reach the target.
		if (this.graphEventFilter.apply(value)) {
			super.notifyEvent(source, value);
		}
	}
}
