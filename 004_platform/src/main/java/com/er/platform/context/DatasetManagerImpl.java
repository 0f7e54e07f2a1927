/*
 * Applies a configured set of datasets to the platform context's main graph when run as a command.
 * When that graph is a DatasetGraphComposite and a database reader exists, it collects the
 * datasets into a map, plus either the application cache datasets or the attribution dataset. It
 * then populates the composite inside a reader command, cleans up, resolves overlaps and reapplies
 * calculations when anything changed. Afterwards it switches the context to the target unless a
 * business object dataset asks for runtime addition. It refreshes the cache whenever the change
 * flag was set; that flag lives in an instance field that is reset at the end of each normal run.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DataSetMonitor;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.db.DbCommand;
import com.er.platform.db.DbState;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.MainGraph;
import com.er.platform.internal.InternalCommands;
import com.google.common.base.Joiner;
import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatasetManagerImpl implements DatasetManager {

	private enum ContextState {
		DATASET_CHANGED;
	}
	
	/**
	 * Reader command that hands the dataset-to-parent map to the composite and reports whether
	 * populate changed it. Its execute may only throw SQLException, so Throwables.propagate wraps
	 * any PlatformException in an unchecked exception.
	 */
	private static final class PopulateDatasetComposite implements DbCommand<Boolean> {
		private final Map<AbstractDataset, DatasetGraph> datasets2Parents;
		private final PlatformContext pc;
		private final DatasetGraphComposite datasetComposite;
		private final boolean runtimeExtension;

		private PopulateDatasetComposite(Map<AbstractDataset, DatasetGraph> datasets2Parents, PlatformContext pc, DatasetGraphComposite datasetComposite,
				boolean runtimeExtension) {
			this.datasets2Parents = datasets2Parents;
			this.pc = pc;
			this.datasetComposite = datasetComposite;
			this.runtimeExtension = runtimeExtension;
		}

		@Override
		public Boolean execute(Supplier<Connection> conn) throws SQLException {
			try {
				boolean changed = datasetComposite.populate(pc, conn, datasets2Parents);
				return changed;
			} catch (PlatformException e) {
				throw Throwables.propagate(e);
			}
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DatasetManagerImpl.class);

	private final Set<AbstractDataset> datasets;
	@Deprecated
	private final String targetUri;

	/** changes to the context collected during one execution */
	private final EnumSet<ContextState> changes;
	private final boolean applicationCache;
	private final boolean attribution;

	public DatasetManagerImpl(@SuppressWarnings("deprecation") Set<Dataset> datasets, @Deprecated String target, boolean applicationCache,
			boolean attribution) {
		// Only AbstractDataset instances are kept and other Dataset implementations are dropped
		// without notice. The result is an immutable set, so isRuntimeAddition and toString see
		// the same members on every call.
		this.datasets = FluentIterable.from(datasets).filter(AbstractDataset.class).toSet();
		this.targetUri = target;
		this.applicationCache = applicationCache;
		this.attribution = attribution;
		changes = EnumSet.noneOf(ContextState.class);
	}

	@Override
	public Void execute(PlatformContext pc) throws PlatformException {

		// The set's toString serves as the key given to the dataset monitor. With no datasets, the
		// warning fires only when the monitor does not already hold that same empty set.
		if (datasets.isEmpty() && !pc.get(JenaPlatformContext.ContextKey.datasetMonitor).get().sameDataSet(datasets.toString())) {
			LOGGER.warn("No dataset was specified. This will lead to a context switch here");
		}

		// check wether there is at least one dataset of class DatasetBusinessObject, then target has to be specified
		boolean containsBODataSet = false;
		for (Dataset dataset : datasets) {
			if (dataset instanceof DatasetBusinessObject) {
				containsBODataSet = true;
			}
		}
		if (containsBODataSet && targetUri == null) {
			LOGGER.warn("Using Business Object dataset without set target. " + "This might call performance degregation if used in a transactional context");
		}

		if (pc.get(JenaPlatformContext.ContextKey.datasetMonitor).get().switchedDataSet(datasets.toString())) {
			LOGGER.warn("Repeated switch of dataset detected. You used {}, previous datasets were {}", datasets,
					pc.get(JenaPlatformContext.ContextKey.datasetMonitor).get().toString());
		}

		IntrospectionManager introspectionManager = Utils.getIntrospectionManager(pc);
		final String cmdClass = getClass().getName();
		MainGraph memoryGraph = Utils.getRefreshableCache(pc);

		LOGGER.trace("scope <{}> (core dataset {})", Utils.getContextId(pc), memoryGraph.getClass());
		if (memoryGraph instanceof DatasetGraphComposite) {

			// re-write datasets
			DatasetGraphComposite datasetComposite = (DatasetGraphComposite) memoryGraph;
			DbState dbReader = Utils.getDbReader(pc);
			if (dbReader != null) {

				Stopwatch sw = Stopwatch.createStarted();
				// Runtime addition keeps previously applied datasets: both the reset here and
				// cleanUpDatasets below run only when no business object dataset requests it.
				boolean isRuntimeAddition = isRuntimeAddition();
				if (!isRuntimeAddition) {
					datasetComposite.resetAppliedDatasets();
				}

				/* application cache datasets, or else the attribution dataset, are registered together with
				 * the datasets of this manager, all without a parent */
				boolean changed = false;
				// Keys are unique, so a dataset that is both an application cache dataset and one
				// of this manager's datasets is passed only once; a HashMap keeps no particular
				// order.
				Map<AbstractDataset, DatasetGraph> datasets2Parents = Maps.newHashMap();
				if (applicationCache) {
					for (AbstractDataset cacheDatasets : pc.get(JenaPlatformContext.ContextKey.applicationCacheDatasets).get()) {
						datasets2Parents.put(cacheDatasets, null);
					}
				} else if (attribution) {
					datasets2Parents.put(pc.get(JenaPlatformContext.ContextKey.attributionDataset).get(), null);
				}
				for (AbstractDataset dataset : datasets) {
					datasets2Parents.put(dataset, null);
				}
				changed = InternalCommands.reader(new PopulateDatasetComposite(datasets2Parents, pc, datasetComposite, isRuntimeAddition)).execute(pc);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Datasets and extensions for context <{}> \n {}", Utils.getContextId(pc), datasetComposite.printExtensions());
				}

				if (!isRuntimeAddition) {
					// cleanUpDatasets is the left operand so it still runs when populate already
					// reported a change; swapping the operands would skip it by short-circuit.
					changed = datasetComposite.cleanUpDatasets(true) || changed;
				}

				if (changed) {
					changes.add(ContextState.DATASET_CHANGED);
					datasetComposite.handleDatasetOverlaps();
				}
				introspectionManager.logDuration(cmdClass + "(updateDatasetComposite)", sw.stop().elapsed(TimeUnit.MILLISECONDS));

				if (changed) {
					sw.reset().start();
					// Calculations are reapplied from the composite's calculation base only after
					// overlaps have been handled above.
					Utils.getCalculationGraph(pc).apply(datasetComposite.getCalculationBase());
					introspectionManager.logDuration(cmdClass + "(applyCalculations)", sw.stop().elapsed(TimeUnit.MILLISECONDS));
				}
			}
			if (LOGGER.isTraceEnabled()) {
				Joiner joiner = Joiner.on('\n');
				// Graphs are sorted by their toString text so the trace output is stable between
				// runs.
				Ordering<Object> ord = Ordering.usingToString();
				Collection<DatasetGraph> appliedDatasetGraphs = datasetComposite.getAppliedDatasetGraphs();
				if (!appliedDatasetGraphs.isEmpty()) {
					LOGGER.trace("{} dataset(s) applied to dataset composite:\n{}", appliedDatasetGraphs.size(), joiner.join(ord
							.immutableSortedCopy(appliedDatasetGraphs)));
				}
				ImmutableList<DatasetGraph> datasetGraphs = datasetComposite.getDatasetGraphs().toList();
				if (!datasetGraphs.isEmpty()) {
					LOGGER.trace("{} dataset(s) contained in dataset composite:\n{}", datasetGraphs.size(), joiner
							.join(ord.immutableSortedCopy(datasetGraphs)));
				}
			}
		} else if (memoryGraph.isDirty()) {
			// A graph that is not a composite reports a change only through its dirty flag.
			changes.add(ContextState.DATASET_CHANGED);
		}

        if (!isRuntimeAddition()) {
            Utils.switchContext(pc, targetUri);
        }

		// With a single enum constant, equality with the one-element set is the same test as the
		// contains check below.
		if (changes.equals(EnumSet.of(ContextState.DATASET_CHANGED))) {
			LOGGER.debug("Dataset has changed");
		} else {
			LOGGER.debug("Dataset remains unchanged");
		}

		/* refresh the graph, if it was marked dirty (i.e., added/removed triples)
		 * or context state has changed */
		if (changes.contains(ContextState.DATASET_CHANGED)) {
			Stopwatch sw = Stopwatch.createStarted();
			InternalCommands.refreshCache().execute(pc);
			introspectionManager.logDuration(cmdClass + "(refreshCache)", sw.stop().elapsed(TimeUnit.MILLISECONDS));
		}
		// Cleared only on normal completion, so the flag describes one call and is not kept across
		// executions.
		changes.clear();

		return null;
	}

	public Set<AbstractDataset> getDatasets() {
		return datasets;
	}

    @Deprecated
	public String getTargetUri() {
		return targetUri;
	}

	/**
	 * Autodetection of whether the given dataset shall be added at runtime or not
	 */
	private boolean isRuntimeAddition() {
		// True as soon as any DatasetBusinessObject reports runtime addition; an empty set yields
		// false.
		for (Dataset ds : datasets) {
			if (ds instanceof DatasetBusinessObject && ((DatasetBusinessObject) ds).isRuntimeAddition()) {
				return true;
			}
		}
		return false;
	}
}
