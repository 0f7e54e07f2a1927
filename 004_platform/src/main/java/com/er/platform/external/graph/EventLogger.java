package com.er.platform.external.graph;

import com.er.platform.context.Utils;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs all graph operations. Additions and deletions are aggregated.
 *
 */
public final class EventLogger extends BaseGraphListener {
	/**
	 * All output is at debug level, so nothing is formatted unless debug is enabled for this
	 * class.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(EventLogger.class);

	/**
	 * Output format similar to {@link SimpleDelta}, that is suitable for long change lists.
	 * additions and deletions are logged differently: additions are logged on one
	 * {@link #notifyAddIterator(Graph, Iterator)} call, and deletions on one
	 * {@link #notifyDeleteIterator(Graph, Iterator)}, so they get emitted separately depending on the timing
	 * of these calls. Only added and deleted triples are displayed.
	 */
	public static EventLogger diffBased() {
		// Each function passes an empty list for the other side, so additions and deletions are
		// printed as separate deltas, one per notification.
		return new EventLogger(new Function<Collection<Triple>, String>() {
			@Override
			public String apply(final Collection<Triple> additions) {
				return SimpleDelta.prettyPrint(additions, Collections.emptyList());
			}
		}, new Function<Collection<Triple>, String>() {
			@Override
			public String apply(final Collection<Triple> deletions) {
				return SimpleDelta.prettyPrint(Collections.emptyList(), deletions);
			}
		});
	}

	/**
	 * Logs the operations in chronological order as multiline string, useable for short change lists.
	 */
	public static EventLogger inOrder() {
		// One formatter serves both sides; only the log prefix tells additions from deletions.
		Function<Collection<Triple>, String> toMlString = new Function<Collection<Triple>, String>() {
			@Override
			public String apply(final Collection<Triple> triples) {
				return Utils.toMultilineString(triples);
			}
		};
		return new EventLogger(toMlString, toMlString);
	}

	private final Function<Collection<Triple>, String> additions2string;
	private final Function<Collection<Triple>, String> deletions2string;

	private EventLogger(final Function<Collection<Triple>, String> additions2string,
			final Function<Collection<Triple>, String> deletions2string) {
		this.additions2string = additions2string;
		this.deletions2string = deletions2string;
	}

	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it) {
		// The iterator is drained into a list so emptiness can be checked and the triples
		// formatted; this also means a single-pass iterator is consumed here.
		Collection<Triple> additions = Lists.newArrayList(it);
		// Empty notifications are skipped so no header-only log lines appear.
		if (!additions.isEmpty()) {
			LOGGER.debug("additions to {}:\n{}", g.getClass().getSimpleName(), additions2string.apply(additions));
		}
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
		Collection<Triple> deletions = Lists.newArrayList(it);
		if (!deletions.isEmpty()) {
			LOGGER.debug("deletions from {}:\n{}", g.getClass().getSimpleName(), deletions2string.apply(deletions));
		}
	}

	@Override
	public void notifyEvent(final Graph source, final Object value) {
		// Events are logged unaggregated, one line per notification.
		LOGGER.debug("event {} triggered by {}", value, source.getClass().getSimpleName());
	}
}
