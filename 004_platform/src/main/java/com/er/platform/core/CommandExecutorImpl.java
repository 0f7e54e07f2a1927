/*
 * Runs caller commands as transactions against a platform context kept per scope by the session.
 * Each public entry point wraps the caller's command in an anonymous command that applies the
 * dataset, takes or releases the target lock and delegates to failsafe read or write.
 * executeWithNestingCheck takes the scope from the dataset manager's target URI, records the
 * transaction type on a per-thread stack and rejects nesting that involves an update. execute then
 * locks the context, runs the command through a disposable wrapper, logs statistics, and on
 * failure logs diagnostics before rethrowing. Locks taken by executeUpdate stay held until commit
 * releases them.
 */
package com.er.platform.core;

import aterm.ATermAppl;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.businessobjects.ResolveObjectsBuilder;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.DatasetManager;
import com.er.platform.context.DatasetManagerImpl;
import com.er.platform.context.HeterogeneousMap;
import com.er.platform.context.IntrospectionManager;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.dto.BusinessWebDTO;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.MainGraph;
import com.er.platform.external.graph.MirrorChanges;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.internal.CoreCommands;
import com.er.platform.internal.InternalCommands;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.model.CacheHelper;
import com.er.platform.util.JsonLDConverter;
import com.google.common.annotations.Beta;
import com.google.common.base.Joiner;
import com.google.common.base.Supplier;
import com.google.common.cache.CacheStats;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Map;
import java.util.Set;

import org.mindswap.pellet.utils.Timers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommandExecutorImpl implements CommandExecutor {
	/**
	 * Keeps a per-thread stack of open transaction types. QUERY inside QUERY gives a stack of size
	 * 2 with no UPDATE and is allowed; UPDATE then QUERY, or QUERY then UPDATE, contains UPDATE
	 * and is rejected.
	 */
	@Beta
	private static final class NestingChecker {
		private final ThreadLocal<Deque<TransactionType>> stackHolder = new ThreadLocal<Deque<TransactionType>>() {
			@Override
			protected Deque<TransactionType> initialValue() {
				return new ArrayDeque<TransactionType>();
			}
		};

		/**
		 * The type is pushed before the check, so the stack being tested already includes this
		 * call.
		 */
		public void enter(TransactionType tt) {
			final Deque<TransactionType> ts = stackHolder.get();
			ts.push(tt);
			LOGGER.trace("enter({}) -> transaction stack: {}", tt, ts);

			if (ts.size() > 1 && ts.contains(TransactionType.UPDATE)) {
				LOGGER.warn("Nested transaction detected! Filters and changesets may not function as desired");
				if (LOGGER.isDebugEnabled()) {
					for (final StackTraceElement trace : Thread.currentThread().getStackTrace()) {
						LOGGER.debug("{}.{} [Line {}]", trace.getClassName(), trace.getMethodName(), trace.getLineNumber());
					}
				}
				// The whole thread's stack is dropped because the caller's leave never runs when
				// enter throws, since enter sits before the try. Outer leave calls then get a
				// fresh empty deque from initialValue and simply remove it again.
				stackHolder.remove();
				throw new PlatformRuntimeException("Nesting of transactions is not supported! Don't call executeQuery/executeUpdate from within commands!");
			}
		}

		/**
		 * Pops one frame. The ThreadLocal is removed only once the stack is empty, so an outer
		 * transaction keeps its frame.
		 */
		public void leave() {
			final Deque<TransactionType> ts = stackHolder.get();
			if (!ts.isEmpty()) {
				final TransactionType tt = ts.pop();
				LOGGER.trace("leave({}) -> transaction stack: {}", tt, ts);
			}
			// only throw away the stack if we have successfully removed our
			// transaction stack frame, do not clear the entire stack otherwise!
			if (ts.isEmpty()) {
				stackHolder.remove();
			}
		}
	}

	@Beta
	private enum TransactionType {
		QUERY, UPDATE;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(CommandExecutorImpl.class);

	private static Command<Void> acquireLock(DatasetManager datasetManager) {
		final DatasetManagerImpl dm = (DatasetManagerImpl) datasetManager;
		if (dm.getTargetUri() != null && dm.getTargetUri().startsWith("http://")) {
			final BusinessObject bo = BusinessObject.create(dm.getTargetUri());
			return InternalCommands.acquireLock(bo);
		}

		return Commands.NOP;
	}

	/**
	 * Uses the same URI test as acquireLock, so a release matches the lock taken for the same
	 * dataset manager.
	 */
	private static Command<Void> releaseLock(DatasetManager datasetManager) {
		final DatasetManagerImpl dm = (DatasetManagerImpl) datasetManager;
		if (dm.getTargetUri() != null && dm.getTargetUri().startsWith("http://")) {
			final BusinessObject bo = BusinessObject.create(dm.getTargetUri());
			return InternalCommands.releaseLock(bo);
		}

		return Commands.NOP;
	}

	@Beta
	private final NestingChecker nestingChecker = new NestingChecker();

	/**
	 * Read again on every execute and rollback rather than cached, so each call uses the session
	 * the supplier returns at that moment.
	 */
	private final Supplier<PlatformSession> platformSession;

	final CoreCommands coreCommands;

	public CommandExecutorImpl(CoreCommands coreCommands, Supplier<PlatformSession> platformSession) {
		this.coreCommands = coreCommands;
		this.platformSession = platformSession;
	}

	@Override
	public void commit(final DatasetManager datasetManager) throws PlatformException {
		// Runs as UPDATE, so commit called from inside another transaction is rejected by the
		// nesting check.
		executeWithNestingCheck(new Command<Void>() {

			@Override
			public Void execute(PlatformContext context) throws PlatformException {
				final Command<Void> commit = coreCommands.commit();
				try {
					return commit.execute(context);
				} finally {
					// Releasing in finally frees the lock taken by an earlier executeUpdate even
					// when the commit throws.
					releaseLock(datasetManager).execute(context);
				}
			}

			@Override
			public String toString() {
				return "executeCommit";
			}
		}, datasetManager, TransactionType.UPDATE);
	}

	/**
	 * The synchronized block lets only one transaction use a given context at a time. The outer
	 * finally releases the scope even when getOrCreate or the command fails.
	 */
	private <V> V execute(Command<V> command, String scope) throws PlatformException {
		PlatformSession ps = platformSession.get();
		try {
			final PlatformContext context = ps.getOrCreate(scope);

			synchronized (context) {
				final String ctxId = Utils.getContextId(context);
				final IntrospectionManager introspectionManager = Utils.getIntrospectionManager(context);
				final Timers timers = Utils.getPelletTimers(context);
				// The command only ever sees this wrapper, which is disposed in the finally below,
				// so a reference kept after the transaction fails on use.
				final DisposablePlatformContext ctx = DisposablePlatformContext.create(context);
				try {
					introspectionManager.transactionStart();
					final long begin = System.currentTimeMillis();
					final V result = command.execute(ctx);
					final long end = System.currentTimeMillis();
					// Only successful runs log a duration; a thrown command skips straight to the
					// catch.
					introspectionManager.logDuration("transaction", end - begin);
					introspectionManager.logPelletStats(timers);
					// Logs the size of every graph present, keyed as "platform.<key name>.size".
					for (HeterogeneousMap.Key<? extends Graph> ck : Utils.getPresentGraphKeys(ctx)) {
						introspectionManager.logCount("platform." + ck.name + ".size", ctx.get(ck).get().size());
					}
					// Compares individuals known to the Pellet knowledge base with subjects typed
					// as named individuals in the top-level graph; the two counts are logged side
					// by side.
					final Set<ATermAppl> pelletIndividuals = Utils.getPelletKB(ctx).getIndividuals();
					final Set<Node> individuals = Utils.getTopLevelGraph(ctx)
						.find(null, RDF.Nodes.type, OWL2.NamedIndividual.asNode())
						.mapWith(Triple.getSubject).toSet();
					introspectionManager.logCount("totalIndividuals(pellet)", pelletIndividuals.size());
					introspectionManager.logCount("totalIndividuals", individuals.size());

					if (LOGGER.isDebugEnabled()) {
						// This debug listing runs on the raw context, not on the disposable
						// wrapper.
						final ImmutableSet<String> onlyInPellet = InternalCommands.getNonAssertedIndividuals().execute(context);
						if (!onlyInPellet.isEmpty()) {
							LOGGER.debug("{} non-asserted individual(s) found:\n{}", onlyInPellet.size(),
								Joiner.on('\n').join(Ordering.natural().immutableSortedCopy(onlyInPellet)));
						}
					}

					// Logs five statistics for each of the five caches, for example
					// "com.er.platform.model.BusinessObject.cache.hitCount".
					for (Map.Entry<String, CacheStats> me : ImmutableMap.<String, CacheStats> builder()
						.put(BusinessDataAttribute.class.getName() + ".cache", CacheHelper.getBdaCacheStats())
						.put(BusinessRelationAttribute.class.getName() + ".cache", CacheHelper.getBraCacheStats())
						.put(BusinessMetaAttribute.class.getName() + ".cache", CacheHelper.getBmaCacheStats())
						.put(BusinessObject.class.getName() + ".cache", CacheHelper.getBoCacheStats())
						.put(BusinessType.class.getName() + ".cache", CacheHelper.getBtCacheStats())
						.build().entrySet()) {

						final String prefix = me.getKey();
						final CacheStats cacheStats = me.getValue();
						introspectionManager.logCount(prefix + ".hitCount", cacheStats.hitCount());
						introspectionManager.logCount(prefix + ".missCount", cacheStats.missCount());
						introspectionManager.logCount(prefix + ".requestCount", cacheStats.requestCount());
						introspectionManager.logCount(prefix + ".loadCount", cacheStats.loadCount());
						introspectionManager.logCount(prefix + ".evictionCount", cacheStats.evictionCount());
					}

					return result;
				} catch (final Throwable t) {
					final String owner = Utils.getOwner(ctx);
					final MainGraph mainGraph = Utils.getRefreshableCache(ctx);
					final String coreData = mainGraph instanceof DatasetGraphComposite ? ((DatasetGraphComposite) mainGraph).printExtensions().toString() : "?";
					final Date lastRefreshed = mainGraph instanceof DatasetGraphComposite ? ((DatasetGraphComposite) mainGraph).getLastRefresh() : null;
					LOGGER.error("error during cmd processing in scope <{}>\nowner: {}\ncore data (last refreshed {}):\n{}", ctxId, owner, lastRefreshed, coreData);
					final PlatformRuntimeParameters runtimeParams = Utils.getRuntimeParameters(ctx);
					// Only when runtime parameters exist and request it, the context's content is
					// resolved and logged as JSON-LD.
					if (runtimeParams != null && runtimeParams.dumpOnError()) {
						final BusinessWebDTO dto = ResolveObjectsBuilder.create(ctx)
							.includeAllLocalizations().roots(Collections.<BusinessObject> emptySet())
							.defaultCase().onlyDirectTypes().readAssignedAttributes().resolveAll()
							.endCase().execute();
						final String jsonLD = JsonLDConverter.toJsonLD(dto);
						LOGGER.error("content of ctx:\n{}", jsonLD);
					}
					throw t;
				} finally {
					// Cleanup always runs: the transaction is closed before its statistics are
					// logged, and the transient graph and Pellet timers are cleared so the next
					// transaction on this context starts fresh.
					introspectionManager.transactionEnd();
					ctx.dispose();
					context.get(JenaPlatformContext.ContextKey.transientGraph).get().clear();
					timers.resetAll();
					introspectionManager.logTransactionStatistics("transaction statistics for scope <" + ctxId + ">:\n");
				}
			}
		} finally {
			ps.release(scope);
		}
	}

	@Override
	public <V> V executeQuery(Command<V> command, DatasetManager datasetManager) throws PlatformException {
		return executeQuery(command, datasetManager, true);
	}

	/**
	 * executeQuery passes true, so an enrich command is built and handed to failsafeRead;
	 * executeUnsafeQuery passes false, giving null instead.
	 */
	private <V> V executeQuery(final Command<V> command, final DatasetManager datasetManager, final boolean enrich) throws PlatformException {
		return executeWithNestingCheck(new Command<V>() {
			@Override
			public V execute(PlatformContext context) throws PlatformException {
				// Queries may run without a dataset manager; updates apply it unconditionally.
				if (datasetManager != null) {
					InternalCommands.applyDataset(datasetManager).execute(context);
				}
				final Command<Boolean> enrichCom = enrich ? context.commandFactory().enrich().build() : null;
				return InternalCommands.failsafeRead(command, enrichCom).execute(context);
			}

			@Override
			public String toString() {
				return "executeQuery(" + command + ")";
			}
		}, datasetManager, TransactionType.QUERY);
	}

	@Override
	public <V> V executeUnsafeQuery(Command<V> command, DatasetManager datasetManager) throws PlatformException {
		return executeQuery(command, datasetManager, false);
	}

	@Override
	public <V> V executeUpdate(final Command<V> command, final DatasetManager datasetManager) throws PlatformException {
		// The lock taken here is not released by this method; it stays held until commit or
		// executeUpdateAndCommit releases it.
		return executeWithNestingCheck(new Command<V>() {
			@Override
			public V execute(PlatformContext context) throws PlatformException {
				InternalCommands.applyDataset(datasetManager).execute(context);
				acquireLock(datasetManager).execute(context);
				return InternalCommands.failsafeWrite(command).execute(context);
			}

			@Override
			public String toString() {
				return "executeUpdate(" + command + ")";
			}
		}, datasetManager, TransactionType.UPDATE);
	}

	@Override
	public <V> V executeUpdateAndCommit(final Command<V> command, final DatasetManager datasetManager) throws PlatformException {
		// Write and commit happen in one transaction, and the finally releases the lock even if
		// either throws.
		return executeWithNestingCheck(new Command<V>() {
			@Override
			public V execute(PlatformContext context) throws PlatformException {
				InternalCommands.applyDataset(datasetManager).execute(context);
				acquireLock(datasetManager).execute(context);
				try {
					final V result = InternalCommands.failsafeWrite(command).execute(context);
					final Command<Void> commit = coreCommands.commit();
					commit.execute(context);
					return result;
				} finally {
					releaseLock(datasetManager).execute(context);
				}
			}

			@Override
			public String toString() {
				return "executeUpdateAndCommit(" + command + ")";
			}
		}, datasetManager, TransactionType.UPDATE);
	}

	@Beta
	private <V> V executeWithNestingCheck(Command<V> command, DatasetManager datasetManager, TransactionType tt) throws PlatformException {
		// A null or non-DatasetManagerImpl manager gives a null scope.
		final String scope = datasetManager instanceof DatasetManagerImpl ? ((DatasetManagerImpl) datasetManager).getTargetUri() : null;
		// enter is outside the try, so a rejected nesting does not call leave.
		nestingChecker.enter(tt);
		try {
			// traceDelta wraps inside execute, so the delta listener sees the disposable context.
			return execute(traceDelta(command), scope);
		} finally {
			nestingChecker.leave();
		}
	}

	/**
	 * Runs without the nesting check. After the rollback command, the whole session scope is
	 * destroyed; a null object uses the null scope.
	 */
	@Override
	public void rollback(BusinessObject bo) throws PlatformException {
		final String scope = bo != null ? bo.getUriAsString() : null;
		execute(InternalCommands.rollback(), scope);
		platformSession.get().destroy(scope);
	}

	/**
	 * Whether to wrap is decided once per call, when trace logging is checked. The wrapper mirrors
	 * top-level graph additions and deletions into a SimpleDelta, logs them only if non-empty, and
	 * unregisters the listener in finally.
	 */
	private <V> Command<V> traceDelta(final Command<V> cmd) {
		if (LOGGER.isTraceEnabled()) {
			return new Command<V>() {
				@Override
				public V execute(PlatformContext ctx) throws PlatformException {
					final SimpleDelta sd = new SimpleDelta();
					final MirrorChanges mc = new MirrorChanges(sd);
					final Graph topLevelGraph = Utils.getTopLevelGraph(ctx);
					final GraphEventManager gem = topLevelGraph.getEventManager();
					gem.register(mc);
					try {
						final V res = cmd.execute(ctx);
						if (!sd.getAdditions().isEmpty() || !sd.getDeletions().isEmpty()) {
							LOGGER.trace("transaction delta for {}:\n{}", cmd, sd.prettyPrint());
						}
						return res;
					} finally {
						topLevelGraph.getEventManager().unregister(mc);
					}
				}

				@Override
				public String toString() {
					return "traceDelta(" + cmd + ")";
				}
			};
		}

		return cmd;
	}
}
