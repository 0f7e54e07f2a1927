package com.er.platform.external.graph;

import com.er.util.MoreArrays;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.graph.BulkUpdateHandler;
import com.hp.hpl.jena.graph.Capabilities;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphStatisticsHandler;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.TransactionHandler;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.SimpleEventManager;
import com.hp.hpl.jena.shared.AddDeniedException;
import com.hp.hpl.jena.shared.DeleteDeniedException;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link ContextualGraph} implementation wraps a set of context-specific {@link Graph}s. Exactly one context can be
 * <em>active</em> at runtime. All operations, i.e. adding, deleting, finding/matching, are redirected to the graph of
 * the active context, or to the {@link #getFallback() fallback} graph if no dedicated graph is mapped for it.
 * <p>
 * Dedicated graphs are created on demand by {@link #createFor(String)} when switching to a context. When the active
 * context changes, the graphs of all other contexts are destroyed unless {@link #canBeCleaned(String, Graph)} returns
 * {@code false} for them.
 * </p>
 * <p>
 * Change events of the mapped graphs are forwarded to the listeners registered via {@link #getEventManager()}.
 * </p>
 *
 * @param <T> the type parameter
 */
@Deprecated
public abstract class ContextualGraph<T extends Graph> implements Graph {

	/**
	 * Exceeding this many mapped graphs only logs a warning; it never stops a graph from being
	 * created.
	 */
	private static final short SIZE_LIMIT = 5;

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	/** The context to {@link Graph} mapping. */
	private final Map<String, T> context2graph = Maps.newHashMap();

	/** The {@link EventForwarder event-forwarding} graph-event-manager. */
	private final GraphEventManager gem = new SimpleEventManager();

	/**
	 * The listener for graph-changes, registered on each created graph to forward its changes.
	 */
	private final EventForwarder eventForwarder = new EventForwarder(this);

	/** The active context. */
	private Optional<String> activeContext = Optional.absent();

	/** Instantiates a new abstract contextual graph. */
	protected ContextualGraph() {
	}

	@Override
	public final void add(final Triple t) throws AddDeniedException {
		getActiveGraph().add(t);
	}

	/**
	 * Returns whether the graph for the given context can be cleaned up, i.e. is no longer necessary for a not-currently
	 * active context. The default is {@code true}.
	 *
	 * @param context the context, is never {@code null}
	 * @param graph the graph, is never {@code null}
	 * @return whether the given can be cleaned
	 */
	protected boolean canBeCleaned(final String context, final T graph) {
		return true;
	}

	@Override
	public final void clear() {
		getActiveGraph().clear();
	}

	@Override
	public final void close() {
		// The key set is copied first, because destroy removes entries while the loop iterates.
		destroy(ImmutableSet.copyOf(context2graph.keySet()));
		doClose();
	}

	@Override
	public final boolean contains(final Node s, final Node p, final Node o) {
		return getActiveGraph().contains(s, p, o);
	}

	@Override
	public final boolean contains(final Triple t) {
		return getActiveGraph().contains(t);
	}

	/**
	 * Returns a graph for the given context. If the graph can not be created {@link Optional#absent()} may be returned.
	 *
	 * @param context the context, is never {@code null}
	 * @return the optional graph, i.e. {@link Optional#absent()} if none
	 */
	protected abstract Optional<T> createFor(String context);

	@Override
	public final void delete(final Triple t) throws DeleteDeniedException {
		getActiveGraph().delete(t);
	}

	@Override
	public final boolean dependsOn(final Graph other) {
		return getActiveGraph().dependsOn(other);
	}

	/**
	 * Destroys the given context graphs.
	 *
	 * @param contexts the contexts
	 * @return the active graph was destroyed
	 */
	public final boolean destroy(final Iterable<String> contexts) {
		boolean changed = false;
		for (final String context : contexts) {
			// The call is made first so the short-circuiting || cannot skip destroying the
			// remaining contexts.
			changed = destroy(Optional.fromNullable(context)) || changed;
		}
		return changed;
	}

	/**
	 * Destroys the graph for the given context. All contexts for which no graph is mapped, are ignored.
	 * <p>
	 * If the given {@code context} is the {@link #getActiveContext() active context}, then it is set to
	 * {@code Optional#absent()}.
	 * </p>
	 *
	 * @param context the context
	 * @return the active graph was destroyed
	 */
	private final boolean destroy(final Optional<String> context) {
		if (!context.isPresent()) {
			return false;
		}
		if (context2graph.containsKey(context.get())) {
			final T g = context2graph.remove(context.get());
			// The forwarder is unregistered before close, so events raised while the graph closes
			// are not forwarded.
			unregister(g);
			g.close();

			logger.debug("destroyed graph for context {}", context.get());
		}
		// The active context is cleared even when no graph was mapped for it.
		final boolean wasActive = Objects.equals(activeContext, context);
		if (wasActive) {
			activeContext = Optional.<String> absent();
			logger.debug("active context changed from {} to {}", context.orNull(), activeContext.orNull());
		}
		return wasActive;
	}

	/**
	 * Destroys the given context graphs.
	 *
	 * @param contexts the contexts
	 * @return the active graph was destroyed
	 */
	public final boolean destroy(final String... contexts) {
		return destroy(MoreArrays.asList(contexts));
	}

	/**
	 * Actually closes this graph instance.
	 * <p>
	 * This implementation does nothing.
	 * </p>
	 */
	protected void doClose() {
		// default implementation is empty
	}

	@Override
	public final ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		return getActiveGraph().find(s, p, o);
	}

	@Override
	public final ExtendedIterator<Triple> find(final Triple m) {
		return getActiveGraph().find(m);
	}

	@Override
	public final ExtendedIterator<Triple> find(final TripleMatch m) {
		return getActiveGraph().find(m);
	}

	/**
	 * Returns the {@link #switchTo(String) switched to} context.
	 *
	 * @return the active context
	 */
	public final Optional<String> getActiveContext() {
		return activeContext;
	}

	/**
	 * Returns the graph for the {@link #getActiveContext() active context}, or the {@link #getFallback() fallback} graph
	 * if no dedicated graph is mapped for it.
	 *
	 * @return the graph
	 */
	protected final T getActiveGraph() {
		return getGraphForContext(activeContext);
	}

	@Override
	public final BulkUpdateHandler getBulkUpdateHandler() {
		return getActiveGraph().getBulkUpdateHandler();
	}

	@Override
	public final Capabilities getCapabilities() {
		return getActiveGraph().getCapabilities();
	}

	/**
	 * Returns all mapped contexts. Note that these can also be inactive or empty.
	 *
	 * @return the contexts, is never {@code null} and perhaps empty.
	 */
	public final Collection<String> getContexts() {
		return ImmutableSet.copyOf(context2graph.keySet());
	}

	/**
	 * Returns the event manager to which the changes of the mapped graphs are forwarded.
	 *
	 * @return the contextual event manager
	 */
	@Override
	public final GraphEventManager getEventManager() {
		return gem;
	}

	/**
	 * The fallback graph to be used, if no dedicated graph is mapped for a given context.
	 *
	 * @return the graph
	 */
	protected abstract T getFallback();

	/**
	 * Returns the graph for the given context or the fallback graph if no graph is mapped for the context.
	 *
	 * @param context the context
	 * @return the graph for context
	 */
	private final T getGraphForContext(final Optional<String> context) {
		// An absent context, or one whose createFor returned absent, uses the fallback graph.
		return context.isPresent() && context2graph.containsKey(context.get()) ? context2graph.get(context.get())
				: getFallback();
	}

	/**
	 * Returns the graph for the given context.
	 *
	 * @param context the context
	 * @return the graph for context
	 */
	protected final T getGraphForContext(final String context) {
		return getGraphForContext(Optional.fromNullable(context));
	}

	@Override
	public final PrefixMapping getPrefixMapping() {
		return getActiveGraph().getPrefixMapping();
	}

	@Override
	public final GraphStatisticsHandler getStatisticsHandler() {
		return getActiveGraph().getStatisticsHandler();
	}

	@Override
	public final TransactionHandler getTransactionHandler() {
		return getActiveGraph().getTransactionHandler();
	}

	/**
	 * Always returns {@code false}.
	 */
	@Override
	public final boolean isClosed() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return getActiveGraph().isEmpty();
	}

	@Override
	public final boolean isIsomorphicWith(final Graph g) {
		return getActiveGraph().isIsomorphicWith(g);
	}

	/**
	 * Registers the event forwarder.
	 *
	 * @param g the graph, is never {@code null}
	 */
	private final void register(final T g) {
		g.getEventManager().register(eventForwarder);
	}

	@Override
	public final void remove(final Node s, final Node p, final Node o) {
		getActiveGraph().remove(s, p, o);
	}

	@Override
	public final int size() {
		return getActiveGraph().size();
	}

	/**
	 * Selects a different active graph. This does implicitly construct the dedicated graph to context, if it is not yet
	 * available. If the active context changes, the graphs of all other contexts that can be cleaned are destroyed.
	 *
	 * @param context the context
	 * @return whether the active context has actually changed and the graph is hence different
	 */
	private final boolean switchTo(final Optional<String> context) {
		// A graph is created only for an unmapped context. If createFor returns absent, the
		// context still becomes active and is served by the fallback graph.
		if (context.isPresent() && !context2graph.containsKey(context.get())) {
			final Optional<T> graph = createFor(context.get());
			if (graph.isPresent()) {
				logger.debug("created new graph for context {}", context.get());
				final T g = graph.get();
				// The forwarder is registered before the graph is mapped, so every mapped graph
				// forwards its changes.
				register(g);
				context2graph.put(context.get(), g);

				if (context2graph.size() > SIZE_LIMIT) {
					logger.warn("size limit exceeded");
				}
			}
		}
		// Switching to the already active context changes nothing and triggers no cleanup.
		final boolean changed = !Objects.equals(activeContext, context);
		final Optional<String> previous = activeContext;
		activeContext = context;
		if (changed) {
			logger.debug("active context changed from {} to {}", previous.orNull(), activeContext.orNull());
			// When switching to null, every mapped graph becomes a candidate for cleanup.
			final Predicate<String> p = activeContext.isPresent()//
					? Predicates.not(Predicates.equalTo(activeContext.get()))//
					: Predicates.<String> alwaysTrue();
			// The filtered view is copied because destroy mutates context2graph during the loop.
			final Map<String, T> m = ImmutableMap.copyOf(Maps.filterKeys(context2graph, p));
			for (final Map.Entry<String, T> me : m.entrySet()) {
				final String key = me.getKey();
				if (canBeCleaned(key, me.getValue())) {
					logger.debug("destroying graph for context {}", key);
					// This call cannot clear activeContext, because the active key is filtered out
					// above.
					destroy(key);
				} else {
					logger.debug("can not clean up graph for context {}", key);
				}
			}
			logger.debug("using {} graph for context {}",
					context2graph.containsKey(activeContext.orNull()) ? "a dedicated" : "the fallback",
					activeContext.orNull());
		}
		return changed;
	}

	/**
	 * Selects a different active graph. A {@code null} context deactivates the active context.
	 *
	 * @param context the context, may be {@code null}
	 * @return whether the active context has actually changed and the graph is hence different
	 */
	public final boolean switchTo(final String context) {
		return switchTo(Optional.fromNullable(context));
	}

	/**
	 * Un-registers the event forwarder.
	 *
	 * @param g the graph, is never {@code null}
	 */
	private final void unregister(final T g) {
		g.getEventManager().unregister(eventForwarder);
	}

}
