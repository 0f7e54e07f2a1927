package com.er.platform.external.graph;

import com.er.platform.context.Utils;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This listener logs warning messages if triples are added to or deleted from the observed graph, since such changes
 * prevent an incremental update. Other events are ignored.
 *
 */
public final class ABoxChangeChecker extends BaseGraphListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(ABoxChangeChecker.class);

	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it) {
		// The iterator is drained once, and the copy is used for both the emptiness check and the
		// message. Nothing is forwarded to a delegate.
		final Collection<Triple> additions = Lists.newArrayList(it);
		if (!additions.isEmpty()) {
			LOGGER.warn("detected triple additions preventing incremental update:\n{}",
					Utils.toSortedMultilineString(additions));
		}
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
		final Collection<Triple> deletions = Lists.newArrayList(it);
		if (!deletions.isEmpty()) {
			LOGGER.warn("detected triple deletions preventing incremental update:\n{}",
					Utils.toSortedMultilineString(deletions));
		}
	}

	/**
	 * Overridden as a no-op so that events are not forwarded to a delegate.
	 */
	@Override
	public void notifyEvent(final Graph source, final Object value) {
	}

}
