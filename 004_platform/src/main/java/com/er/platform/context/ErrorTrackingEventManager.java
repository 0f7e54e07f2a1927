/*
 * Extends Jena's SimpleEventManager so that every graph add, delete and generic event notification
 * is routed through notify. notify logs any throwable raised while listeners run and then rethrows
 * it unchanged. Each override wraps the superclass call in an anonymous Runnable, so behaviour
 * matches the superclass apart from the extra error log.
 */
package com.er.platform.context;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.SimpleEventManager;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ErrorTrackingEventManager extends SimpleEventManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(ErrorTrackingEventManager.class);

	/**
	 * Catching Throwable and rethrowing it compiles without a throws clause because Runnable.run
	 * declares no checked exceptions, which Java's precise rethrow takes into account. Errors are
	 * logged as well as runtime exceptions.
	 */
	private void notify(Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			LOGGER.error("error during event notification", t);
			throw t;
		}
	}

	@Override
	public void notifyAddArray(final Graph g, final Triple[] ts) {
		notify(new Runnable() {
			@Override
			public void run() {
				// The qualified ErrorTrackingEventManager.super reaches the superclass method from
				// inside the anonymous class; a plain super there would name Object's members.
				ErrorTrackingEventManager.super.notifyAddArray(g, ts);
			}
		});
	}

	@Override
	public void notifyAddGraph(final Graph g, final Graph added) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyAddGraph(g, added);
			}
		});
	}

	@Override
	public void notifyAddIterator(final Graph g, final Iterator<Triple> it) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyAddIterator(g, it);
			}
		});
	}

	/**
	 * This overload takes a List under the iterator name and forwards it to the matching List
	 * overload of the superclass.
	 */
	@Override
	public void notifyAddIterator(final Graph g, final List<Triple> it) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyAddIterator(g, it);
			}
		});
	}

	@Override
	public void notifyAddList(final Graph g, final List<Triple> L) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyAddList(g, L);
			}
		});
	}

	@Override
	public void notifyAddTriple(final Graph g, final Triple t) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyAddTriple(g, t);
			}
		});
	}

	@Override
	public void notifyDeleteArray(final Graph g, final Triple[] ts) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteArray(g, ts);
			}
		});
	}

	@Override
	public void notifyDeleteGraph(final Graph g, final Graph removed) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteGraph(g, removed);
			}
		});
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteIterator(g, it);
			}
		});
	}

	@Override
	public void notifyDeleteIterator(final Graph g, final List<Triple> L) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteIterator(g, L);
			}
		});
	}

	@Override
	public void notifyDeleteList(final Graph g, final List<Triple> L) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteList(g, L);
			}
		});
	}

	@Override
	public void notifyDeleteTriple(final Graph g, final Triple t) {
		notify(new Runnable() {
			@Override
			public void run() {
				ErrorTrackingEventManager.super.notifyDeleteTriple(g, t);
			}
		});
	}

	@Override
	public void notifyEvent(final Graph source, final Object event) {
		notify(new Runnable() {
			@Override
			public void run() {
				// Events other than triple changes pass through the same logging wrapper.
				ErrorTrackingEventManager.super.notifyEvent(source, event);
			}
		});
	}
}
