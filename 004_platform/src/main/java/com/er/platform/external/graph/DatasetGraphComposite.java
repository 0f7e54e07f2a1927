/*
 * Merges many dataset graphs into one readable graph. A MultiUnion holds an in-memory base graph,
 * a graph of active-object type triples and the dataset graphs, and is wrapped in a SnapshotGraph
 * that records changes for getDelta. populate loads datasets through PopulateDatasetGraphCommand,
 * registers them as applied and recurses into their extensions. apply spreads runtime additions
 * and deletions over matching dataset graphs, or builds new single-object datasets. refresh
 * reloads dirty subgraphs. cleanUpDatasets removes every graph not applied since
 * resetAppliedDatasets, so a reset, populate, cleanup sequence is what keeps the union's contents
 * current.
 */
package com.er.platform.external.graph;

import com.er.platform.PlatformAccessDeniedException;
import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DatasetBusinessObject;
import com.er.platform.context.dataset.DatasetExtension;
import com.er.platform.context.dataset.builder.DatasetBusinessObjectBuilder;
import com.er.platform.context.dataset.sql.SQLGeneratorFactoryImpl;
import com.er.platform.external.graph.DatasetGraph.DatasetType;
import com.er.platform.external.graph.calculation.CalculationBase;
import com.er.platform.internal.Changeset;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.Map1s;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.jenaext.PlatformPredicates;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Supplier;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Factory;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMemBase;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Composite graph of datasets
 */
public class DatasetGraphComposite extends WrappedGraph implements MainGraph {

	private static final Logger LOGGER = LoggerFactory.getLogger(DatasetGraphComposite.class);

	/**
	 * The default graph is the union's first subgraph, so it becomes the union's base graph, the
	 * one markDirty clears.
	 */
	public static DatasetGraphComposite createDatasetGraphComposite() {
		MultiUnion mu = new MultiUnion();
		mu.addGraph(Factory.createDefaultGraph());
		return new DatasetGraphComposite(mu);
	}

	/**
	 * The same union the SnapshotGraph wraps; subgraphs are added and removed here directly, while
	 * reads go through the wrapped snapshot.
	 */
	private final MultiUnion mu;
	/**
	 * Holds one rdf:type ActiveObject triple per active business object; being a union subgraph,
	 * these triples are visible through the composite.
	 */
	private final Graph activeObjectsGraph = Factory.createDefaultGraph();
	/**
	 * Records which dataset graph declared which active-object node, so removeDataset deletes a
	 * type triple only when no remaining graph still claims that node.
	 */
	private final Multimap<DatasetGraph, Node> dataset2activeObjectNodes = HashMultimap.create();
	/**
	 * Parent graph to extension graphs, filled by populate and pruned by removeDataset.
	 */
	private final Multimap<DatasetGraph, DatasetGraph> datasetGraph2extensionGraphs = HashMultimap.create();

	/**
	 * Starts false, is set false by markDirty and removeDataset, and becomes true only when
	 * populate or refresh finishes.
	 */
	private volatile boolean valid;

	/**
	 * Graphs applied since the last resetAppliedDatasets; cleanUpDatasets removes every union
	 * subgraph absent from this list.
	 */
	private List<DatasetGraph> appliedDatasetGraphs;
	/**
	 * Source dataset to extension datasets, filled by populate and read only by printExtensions.
	 */
	private final Multimap<AbstractDataset, AbstractDataset> dataset2extensionDataset = ArrayListMultimap.create();
	/**
	 * Datasets given to populate without a parent graph.
	 */
	private final List<AbstractDataset> initialDatasets = Lists.newArrayList();
	private Date lastRefresh;

	private DatasetGraphComposite(MultiUnion mu) {
		// The SnapshotGraph becomes WrappedGraph's base, which getSnapshotGraph later casts back.
		// The active-objects graph is added after the default graph, so the default graph stays
		// the union's base graph. Starting invalid lets the first refresh run.
		super(SnapshotGraph.create(mu));
		this.mu = mu;
		this.mu.addGraph(activeObjectsGraph);
		appliedDatasetGraphs = Lists.newArrayList();
		setInvalid();
	}

	public void apply(Changeset changeset, Multimap<Node, Node> primaryToChangedObjects, PlatformContext ctx) {
		Graph additions = changeset.getPlainAdditions();
		Graph deletions = changeset.getPlainDeletions();
		apply(additions, deletions, primaryToChangedObjects, ctx);
	}

	/**
	 * Returns false without touching any state when graphs is empty; otherwise returns what the
	 * populate command returns. Example: A is already present and clean, and B is new and dirty.
	 * Only B is populated, both are recorded as applied, and only B is added to the union.
	 */
	private boolean apply(final Collection<DatasetGraph> graphs, Supplier<Connection> conn) throws SQLException {

		if (graphs.isEmpty()) {
			return false;
		}

		boolean changed = false;
		ImmutableSet.Builder<DatasetGraph> toPopulateBuilder = new ImmutableSet.Builder<DatasetGraph>();
		ImmutableSet.Builder<DatasetGraph> toAddBuilder = new ImmutableSet.Builder<DatasetGraph>();
		ImmutableSet.Builder<DatasetGraph> toApplyBuilder = new ImmutableSet.Builder<DatasetGraph>();

		for (DatasetGraph graph : graphs) {
			String id = graph.getId();
			DatasetGraph existingGraph = findGraphById(id);
			// An existing graph with the same id wins, so dirtiness, the applied list and the
			// union all refer to the instance already held rather than the fresh copy.
			DatasetGraph currentGraph = (existingGraph != null) ? existingGraph : graph;

			if (existingGraph != null) {
				LOGGER.trace("already contains dataset {}", id);
			} else {
				LOGGER.trace("Adding dataset {}", id);
				toAddBuilder.add(currentGraph);
			}

			if (currentGraph.isDirty()) {
				LOGGER.trace("dataset {} is invalidated.", id);
				toPopulateBuilder.add(currentGraph);
			} else {
				LOGGER.trace("dataset {} is valid.", id);
			}
			toApplyBuilder.add(currentGraph);
		}

		Set<DatasetGraph> toPopulate = toPopulateBuilder.build();
		Set<DatasetGraph> toAdd = toAddBuilder.build();

		// Loading runs before any list or union change, so an SQLException thrown here leaves the
		// applied list and the union as they were.
		changed = new PopulateDatasetGraphCommand(toPopulate).execute(conn);

		appliedDatasetGraphs.addAll(toApplyBuilder.build());

		for (DatasetGraph datasetGraph : toAdd) {
			getMultiUnion().addGraph(datasetGraph);
		}
		return changed;

	}

	/**
	 * Applies a change without reloading. It deletes everywhere, groups additions per primary
	 * object, and places each group in a BO graph holding that object, else in business-type
	 * graphs, else in a new dataset. It then updates the snapshot and recomputes overlaps.
	 */
	public void apply(Graph additions, final Graph deletions, Multimap<Node, Node> primaryToChangedObjects,
			PlatformContext ctx) {

		// Removing overlaps: reset blacklist to empty set:
		for (final DatasetGraph dsGraph : getDatasetGraphs()) {
			// The blacklists are rebuilt by handleDatasetOverlaps at the end of this method, after
			// the graphs have changed.
			dsGraph.resetBlacklist();
		}

		if (LOGGER.isTraceEnabled() && !deletions.isEmpty()) {
			LOGGER.trace("removing these triples from all dataset graphs:\n{}",
					Utils.toSortedMultilineString(deletions));
		}

		if (!deletions.isEmpty()) {
			for (DatasetGraph datasetGraph : getDatasetGraphs()) {
				// Deletions hit every dataset graph, whichever one owns the triple.
				GraphUtil.deleteFrom(datasetGraph, deletions);
			}
		}

		if (LOGGER.isTraceEnabled() && !additions.isEmpty()) {
			LOGGER.trace("Runtime addition application: trying to distribute these triples to dataset graphs:\n{}",
					Utils.toSortedMultilineString(additions));
		}

		// distribute additions to dataset graphs:
		// we compute the full set of additions for each relevant active object.
		Map<Node, Set<Triple>> allAdditionsPerPrimary = Maps.newHashMap();
		// Example: primary P with changed objects P and C gets every addition whose subject is P
		// or C. Each primary gets an entry even when it is empty, and an empty entry still leads
		// to a new dataset if no BO graph holds P.
		for (Node primary : primaryToChangedObjects.keySet()) {
			for (Node changedObject : primaryToChangedObjects.get(primary)) {
				if (!allAdditionsPerPrimary.containsKey(primary)) {
					allAdditionsPerPrimary.put(primary, new HashSet<>());
				}
				allAdditionsPerPrimary.get(primary).addAll(additions.find(changedObject, Node.ANY, Node.ANY).toSet());
			}
		}
		// Copy whose entries are removed as groups get placed; whatever remains at the end gets
		// its own new dataset.
		Map<Node, Set<Triple>> notApplyableAdditionsPerPrimary = new HashMap<>(allAdditionsPerPrimary);

		// first try to apply to exact BO graph:
		for (Node primary : primaryToChangedObjects.keySet()) {
			// A primary contained in several BO graphs receives its additions in each of them.
			for (DatasetGraph datasetGraph : getGraphsByDatasetType(DatasetType.BO)) {
				if (datasetGraph.getBusinessObjects().contains(BusinessObject.create(primary.getURI()))) {
					LOGGER.trace("Runtime addition application: applying to {} following additions:\n{}", datasetGraph,
							allAdditionsPerPrimary.get(primary));
					GraphUtil.add(datasetGraph, allAdditionsPerPrimary.get(primary).iterator());
					notApplyableAdditionsPerPrimary.remove(primary);
				}
			}
		}

		// then try to apply to BT graphs:
		for (Entry<Node, Set<Triple>> primaryWithTriples : allAdditionsPerPrimary.entrySet()) {
			// This stage walks all primaries, including those already placed in a BO graph. A
			// triple matches when it types its subject with one of the graph's business types, or
			// when the graph already holds triples on that subject (&& binds before ||). The break
			// only ends the triple loop, so the remaining BT graphs are still checked.
			for (DatasetGraph datasetGraph : getGraphsByDatasetType(DatasetType.ATTBT, DatasetType.LIGHTBT)) {
				for (Triple triple : primaryWithTriples.getValue()) {
					if (triple.predicateMatches(RDF.type.asNode())
							&& datasetGraph.getBusinessTypes().contains(
									BusinessType.create(triple.getObject().getURI()))
							|| datasetGraph.contains(triple.getSubject(), Node.ANY, Node.ANY)) {
						if (datasetGraph.getDatasetType().equals(DatasetType.LIGHTBT)) {
							LOGGER.debug("Runtime addition application: marking BT datasetGraph {}  as invalid \n{}",
									datasetGraph, primaryWithTriples.getValue());
							// A LIGHTBT graph receives no triples; it is only flagged invalid.
							datasetGraph.valid = false;

						} else if (datasetGraph.getDatasetType().equals(DatasetType.ATTBT)) {
							LOGGER.trace("Runtime addition application: applying to {} following additions:\n{}",
									datasetGraph, primaryWithTriples.getValue());
							GraphUtil.add(datasetGraph, primaryWithTriples.getValue().iterator());
						}
						notApplyableAdditionsPerPrimary.remove(primaryWithTriples.getKey());
						break; // break out if successful
					}
				}
			}
		}
		if (!notApplyableAdditionsPerPrimary.isEmpty()) {
			LOGGER.trace("Runtime addition application: non-applied triples found:\n{}",
					notApplyableAdditionsPerPrimary);
		}

		for (Entry<Node, Set<Triple>> primaryWithTriples : notApplyableAdditionsPerPrimary.entrySet()) {
			// create new dataset in this case:

			DatasetBusinessObject additionalDataset = (DatasetBusinessObject)

			Iterables.getOnlyElement(
					new DatasetBusinessObjectBuilder(new SQLGeneratorFactoryImpl(),
							ImmutableMultimap
									.<BusinessType, BusinessObject>builder()
									.put(Platform.BusinessType,
											BusinessObject.create(primaryWithTriples.getKey().getURI())).build())
							.setActiveObject().build(null));
			additionalDataset.disallowExtension();
			DatasetGraph additonalGraph = additionalDataset.getDatasetGraph(ctx);
			// The graph's content comes from this change rather than from a load, so it is flagged
			// valid directly.
			additonalGraph.valid = true;

			// Seeds the calculation base with calculation-graph triples on each addition's
			// subject; filterDrop removes those the recalculatable predicate matches.
			for (Triple tripleInAdditions : primaryWithTriples.getValue()) {
				GraphUtil.add(
						additonalGraph.calculationBase,
						Utils.getCalculationGraph(ctx).find(tripleInAdditions.getSubject(), Node.ANY, Node.ANY)
								.filterDrop(Filters.adapt(PlatformPredicates.isRecalculatableTriple(ctx))));
			}
			GraphUtil.add(additonalGraph, primaryWithTriples.getValue().iterator());

			// Recording it as applied keeps a later cleanUpDatasets from removing it; setActive
			// adds its active-object triple.
			getMultiUnion().addGraph(additonalGraph);
			appliedDatasetGraphs.add(additonalGraph);
			setActive(additionalDataset);

			LOGGER.trace("Runtime addition application: new DatsetGraph(" + additonalGraph.getId() + ")");

		}
		SnapshotGraph snapshotGraph = getSnapshotGraph();
		// The snapshot receives the full additions and deletions, wherever they were placed, so
		// getDelta reports them.
		snapshotGraph.apply(additions, deletions);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("updating snapshot with delta " + snapshotGraph);
		}
		handleDatasetOverlaps();
	}

	private void cleanup(Collection<DatasetGraph> toRemove) {
		if (toRemove.isEmpty()) {
			return;
		}

		LOGGER.debug("removing {} dataset(s)", toRemove.size());
		for (DatasetGraph graph : toRemove) {
			removeDataset(graph);
		}
	}

	/**
	 * Removes each dataset graph not applied since the last reset and returns true if any was
	 * removed. Example: the union holds A, B and C, and the applied list is [A, C], so B is
	 * removed and true is returned.
	 */
	public boolean cleanUpDatasets(boolean removeNonApplied) {
		final Predicate<DatasetGraph> canBeRemoved = Predicates.not(Predicates.in(appliedDatasetGraphs));
		ImmutableList<DatasetGraph> toRemove = getDatasetGraphs().filter(canBeRemoved).toList();

		if (LOGGER.isTraceEnabled()) {
			Joiner joiner = Joiner.on("\n  ");
			StringBuilder sb = new StringBuilder("state before cleanup:");

			if (!this.datasetGraph2extensionGraphs.isEmpty()) {
				sb.append("\ndatasets with extensions:\n  ").append(joiner.join(this.datasetGraph2extensionGraphs.asMap().entrySet()));
			}
			if (!appliedDatasetGraphs.isEmpty()) {
				sb.append("\napplied datasets:\n  ").append(joiner.join(appliedDatasetGraphs));
			}
			if (!toRemove.isEmpty()) {
				sb.append("\nscheduled for removal:\n  ").append(joiner.join(toRemove));
			}

			LOGGER.trace(sb.toString());
		}

		cleanup(toRemove);
		LOGGER.debug("finished dataset update");
		return !toRemove.isEmpty();
	}

	/**
	 * Linear scan returning the first subgraph with an equal id, or null.
	 */
	private DatasetGraph findGraphById(String id) {
		for (DatasetGraph subGraph : getDatasetGraphs()) {
			if (subGraph.getId().equals(id)) {
				return subGraph;
			}
		}
		return null;
	}

	public Set<DatasetGraph> getActiveObjectGraphs() {
		// Guava's keySet is a live view, so it changes as datasets are activated or removed.
		return dataset2activeObjectNodes.keySet();
	}

	public Collection<BusinessObject> getActiveObjects() {
		// Maps each ActiveObject type triple's subject to a BusinessObject and copies the result
		// into an immutable set.
		ExtendedIterator<BusinessObject> activeObjects = getActiveObjectsGraph()
				.find(Triple.create(Node.ANY, RDF.Nodes.type,
						com.er.platform.jena.vocabulary.Platform.Nodes.ActiveObject))
				.mapWith(Map1s.compose(PlatformMappers.nodesAsBO, Triple.getSubject));
		return ImmutableSet.copyOf(activeObjects);
	}

	public Graph getActiveObjectsGraph() {
		return activeObjectsGraph;
	}

	public Collection<DatasetGraph> getAppliedDatasetGraphs() {
		return appliedDatasetGraphs;
	}

	@Override
	public Graph getBase() {
		return mu;
	}

	/**
	 * BO graphs contribute writable calculation bases; all other dataset types contribute
	 * read-only ones.
	 */
	public CalculationBase getCalculationBase() {
		CalculationBase base = new CalculationBase();
		for (DatasetGraph subgraph : getDatasetGraphs()) {
			if (subgraph.getDatasetType().equals(DatasetType.BO)) {
				base.addNonReadonly(subgraph.getCalculationBase());
			} else {
				base.addReadOnly(subgraph.getCalculationBase());
			}
		}
		return base;
	}

	public FluentIterable<DatasetGraph> getDatasetGraphs() {
		// The filter skips the base graph and the active-objects graph, which are not DatasetGraph
		// instances.
		return FluentIterable.from(getMultiUnion().getSubGraphs()).filter(DatasetGraph.class);
	}

	@Override
	public SimpleDelta getDelta() {
		List<Triple> additions = new LinkedList<Triple>();
		List<Triple> deletions = new LinkedList<Triple>();
		SnapshotGraph snapshotGraph = getSnapshotGraph();
		// snapshot fills both lists, which are replayed into a new SimpleDelta, additions first.
		snapshotGraph.snapshot(additions, deletions);
		SimpleDelta delta = new SimpleDelta();
		GraphUtil.add(delta, additions);
		GraphUtil.delete(delta, deletions);
		return delta;
	}

	private Set<DatasetGraph> getGraphsByDatasetType(DatasetGraph.DatasetType... type) {
		Collection<DatasetType> types = Arrays.asList(type);
		Set<DatasetGraph> result = Sets.newHashSet();
		for (DatasetGraph graph : getDatasetGraphs()) {
			if (types.contains(graph.getDatasetType())) {
				result.add(graph);
			}
		}
		return result;
	}

	public Date getLastRefresh() {
		return lastRefresh;
	}

	private MultiUnion getMultiUnion() {
		return mu;
	}

	private SnapshotGraph getSnapshotGraph() {
		// The constructor passed a SnapshotGraph to super, so this cast holds.
		return (SnapshotGraph) base;
	}

	/**
	 * Subjects held by a BO graph count as owned by it. In every BT graph, triples on those
	 * subjects are blacklisted and also deleted from that graph's calculation base. Example: a BO
	 * graph holds subject S and a BT graph has three triples on S, so those three are blacklisted.
	 */
	public void handleDatasetOverlaps() {

		// Removing overlaps: reset blacklist to empty set:
		for (final DatasetGraph dsGraph : getDatasetGraphs()) {
			dsGraph.resetBlacklist();
		}

		for (DatasetGraph boDSGs : getGraphsByDatasetType(DatasetType.BO)) {
			// Subjects are collected once per BO graph and reused for every BT graph.
			Collection<Node> subjectsToDelete = boDSGs.find(Triple.ANY).mapWith(Triple.getSubject).toSet();
			for (DatasetGraph btDSGS : getGraphsByDatasetType(DatasetType.LIGHTBT, DatasetType.ATTBT)) {
				List<Triple> toDelete = Lists.newArrayList();
				List<Triple> toDeleteInCalculationBase = Lists.newLinkedList();
				for (Node subjectToDelete : subjectsToDelete) {
					toDelete.addAll(btDSGS.find(subjectToDelete, Node.ANY, Node.ANY).toList());
					toDeleteInCalculationBase.addAll(btDSGS.getCalculationBase()
							.find(subjectToDelete, Node.ANY, Node.ANY).toList());
				}

				if (!(toDelete.isEmpty() && toDeleteInCalculationBase.isEmpty())) {
					btDSGS.addToBlackList(toDelete.iterator());
					GraphUtil.delete(btDSGS.getCalculationBase(), toDeleteInCalculationBase);
					LOGGER.warn(
							"Overlap found between {} and {} (removing ovlerlaps and marking BT dataset as invalid for reload) ",
							boDSGs.getId(), btDSGS.getId());
					LOGGER.trace("Removing from graph \n {} \n and calculationBase {}", toDelete,
							toDeleteInCalculationBase);
				}
			}
		}
	}

	public boolean invalidate(Changeset changeset) {
		boolean anyInvalidated = false;
		for (DatasetGraph graph : getDatasetGraphs()) {
			// invalidate is evaluated first so that every graph gets invalidated
			anyInvalidated = graph.invalidate(changeset) || anyInvalidated;
		}

		if (anyInvalidated) {
			// no need for this if none were invalidated
			markDirty();
		}

		// This can be true even when nothing was invalidated now, because the composite may
		// already have been invalid.
		return isDirty();
	}

	/**
	 * Only the subgraphs are marked; the composite's own flag is unchanged, so refresh still
	 * returns early while the composite is valid.
	 */
	public void invalidateSubGraphs() {
		for (DatasetGraph graph : getDatasetGraphs()) {
			graph.markDirty();
		}
	}

	@Override
	public boolean isDirty() {
		return !isValid();
	}

	private boolean isValid() {
		return valid;
	}

	@Override
	public void markDirty() {
		setInvalid();

		// The base graph is the default graph added by createDatasetGraphComposite; clearing it
		// discards whatever was written into it.
		Graph baseGraph = getMultiUnion().getBaseGraph();
		if (baseGraph instanceof GraphMemBase) {
			((GraphMemBase) baseGraph).clear();
		} else {
			LOGGER.warn("Base graph type is not GraphMemBase, need to check if there are leaks during refresh.");
		}

	}

	@Override
	public void performDelete(Triple t) {
		List<Graph> subGraphs = getMultiUnion().getSubGraphs();
		for (Graph subGraph : subGraphs) {
			subGraph.delete(t);
		}
	}

	/**
	 * Datasets the EquivalentDatasetExists predicate matches are dropped, and the rest are turned
	 * into graphs and applied. A BO dataset whose graph is empty after a changing load is not
	 * extended or activated; it warns when initial and throws if access was denied. Otherwise it
	 * may be extended and is activated. Collected extensions are then populated recursively.
	 */
	public boolean populate(final PlatformContext ctx, final Supplier<Connection> conn,
			Map<AbstractDataset, DatasetGraph> datasets2Parents) throws PlatformException, SQLException {
		Map<AbstractDataset, DatasetGraph> ds2dg = new HashMap<>();
		Collection<AbstractDataset> filterDatasets = Collections2.filter(datasets2Parents.keySet(),
				Predicates.not(new EquivalentDatasetExists(datasets2Parents.keySet(), appliedDatasetGraphs)));
		for (AbstractDataset dataset : filterDatasets) {
			ds2dg.put(dataset, dataset.getDatasetGraph(ctx));
			// A null parent marks a caller-supplied root dataset.
			if (datasets2Parents.get(dataset) == null) {
				initialDatasets.add(dataset);
			}
		}

		boolean changed = apply(ds2dg.values(), conn);

		Map<Entry<AbstractDataset, DatasetGraph>, DatasetExtension> extensions = new HashMap<>();

		// process applied datasets here
		for (Entry<AbstractDataset, DatasetGraph> dsEntry : ds2dg.entrySet()) {

			// Looks the graph up by id because apply may have kept an existing instance instead of
			// this new one.
			DatasetGraph graph = findGraphById(dsEntry.getValue().getId());

			DatasetGraph parentDatasetGraph = datasets2Parents.get(dsEntry.getKey());
			if (parentDatasetGraph != null && !datasetGraph2extensionGraphs.containsEntry(parentDatasetGraph, graph)) {
				LOGGER.trace("registering {} as extension of {}", graph, parentDatasetGraph);
				datasetGraph2extensionGraphs.put(parentDatasetGraph, graph);
			}

			if (dsEntry.getKey() instanceof DatasetBusinessObject) {
				DatasetBusinessObject boDataset = (DatasetBusinessObject) dsEntry.getKey();

				// changed reflects the whole batch load, not this one graph.
				if (changed && graph.isEmpty()) {
					if (boDataset.isInitial()) {
						LOGGER.warn("Loaded graph {} is empty", dsEntry.getValue().getId());
						if (graph.isAccessDenied()) {
							throw new PlatformAccessDeniedException();
						}
					}

				} else {
					if (boDataset.isExtensionAllowed()) {
						LOGGER.debug("Extending {}.", boDataset);
						// The extension reads this dataset's union graph plus process additions,
						// and also the SSC graph when one exists.
						extensions.put(
								dsEntry,
								boDataset.extend(Utils.getGraphSSC(ctx) != null
										? Graphs.createUnionGraph(findGraphById(boDataset.getId()), Utils
												.getProcessGraph(ctx).getAdditions(), Utils.getGraphSSC(ctx))
										: Graphs.createUnionGraph(findGraphById(boDataset.getId()), Utils
												.getProcessGraph(ctx).getAdditions())));
					}
					setActive(boDataset);
				}

			}
		}

		if (!extensions.isEmpty()) {
			Map<AbstractDataset, DatasetGraph> dsExt2ParentGraph = new HashMap<>();
			for (Entry<Entry<AbstractDataset, DatasetGraph>, DatasetExtension> extension : extensions.entrySet()) {

				Collection<AbstractDataset> extDatasets = extension.getValue().getDatasets(ctx);
				for (AbstractDataset extDataset : extDatasets) {
					LOGGER.debug("Extensions for {}: {}", extDataset, extDatasets);
					dsExt2ParentGraph.put(extDataset, extension.getKey().getValue());
					dataset2extensionDataset.put(extension.getKey().getKey(), extDataset);
				}
			}
			// Extension datasets carry a non-null parent, so they never join initialDatasets; the
			// recursion stops once no dataset yields extensions.
			populate(ctx, conn, dsExt2ParentGraph);
		}

		setValid();
		return changed;
	}

	public StringBuilder printExtensions() {
		return DatasetExtensionPrinter.build(this.dataset2extensionDataset, this.initialDatasets).toPrintable();
	}

	@Override
	public boolean refresh(Supplier<Connection> conn) {
		try {
			// A valid composite returns false at once. Otherwise it returns true, unless an
			// SQLException leaves it invalid and returns false so a later refresh runs again.
			if (isValid()) {
				return false;
			}

			LOGGER.debug("refreshing subgraphs");
			ImmutableList<DatasetGraph> datasetGraphs = getDatasetGraphs().toList();
			// Only dirty subgraphs are reloaded; clean ones keep their triples.
			Collection<DatasetGraph> toRefresh = refreshDatasets(datasetGraphs);

			if (!toRefresh.isEmpty()) {
				new PopulateDatasetGraphCommand(toRefresh).execute(conn);
			}

			int noOfSubgraphs = datasetGraphs.size();
			Collection<BusinessObject> activeObjects = getActiveObjects();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("triples = {}, graph(s) = {}, active object(s) = {}", this.size(), noOfSubgraphs,
						activeObjects.size());
			}
			if (LOGGER.isTraceEnabled()) {
				Joiner joiner = Joiner.on("\n  ");
				Ordering<Object> ord = Ordering.usingToString();
				if (!datasetGraphs.isEmpty()) {
					LOGGER.trace("dataset composite contains {} graph(s):\n  {}", datasetGraphs.size(),
							joiner.join(ord.immutableSortedCopy(datasetGraphs)));
				}
				if (!activeObjects.isEmpty()) {
					LOGGER.trace("dataset composite contains {} active object(s):\n  {}", activeObjects.size(),
							joiner.join(ord.immutableSortedCopy(activeObjects)));
				}
			}

			// Reloaded BT graphs can again contain subjects owned by BO graphs, so the blacklists
			// are rebuilt afterwards.
			handleDatasetOverlaps();

			if (noOfSubgraphs > 500) {
				LOGGER.warn("multi union contains {} subgraphs - this might harm performance", noOfSubgraphs);
			}
		} catch (SQLException e) {
			LOGGER.error("refreshing subgraphs failed", e);
			return false;
		}
		setValid();
		return isValid();
	}

	private Collection<DatasetGraph> refreshDatasets(ImmutableList<DatasetGraph> datasetGraphs) {
		Collection<DatasetGraph> toRefresh = Lists.newArrayList();
		for (DatasetGraph refreshable : datasetGraphs) {
			if (refreshable.isDirty()) {
				toRefresh.add(refreshable);
			}
		}
		return toRefresh;
	}

	/**
	 * Closes the graph, detaches it from the union, drops active-object triples no other graph
	 * claims, and prunes extension links. A parent loses all its child entries; a child is removed
	 * from each parent. Finally marks the composite invalid.
	 */
	private void removeDataset(final DatasetGraph graph) {
		LOGGER.trace("removing dataset {}", graph);
		graph.close();
		getMultiUnion().removeGraph(graph);

		Collection<Node> activeObjectNodes = dataset2activeObjectNodes.removeAll(graph);
		for (Node activeObjectNode : activeObjectNodes) {
			if (!dataset2activeObjectNodes.values().contains(activeObjectNode)) {
				LOGGER.trace("removing active object node {}", activeObjectNode);
				getActiveObjectsGraph().delete(
						Triple.create(activeObjectNode, RDF.Nodes.type,
								com.er.platform.jena.vocabulary.Platform.Nodes.ActiveObject));
			}
		}

		if (this.datasetGraph2extensionGraphs.containsKey(graph)) {
			this.datasetGraph2extensionGraphs.removeAll(graph);
		} else {
			// The key set is copied first because removing entries while iterating a filtered view
			// of the same multimap would change that view.
			ImmutableSet<DatasetGraph> keys = ImmutableSet.copyOf(Multimaps.filterEntries(
					this.datasetGraph2extensionGraphs, new Predicate<Entry<DatasetGraph, DatasetGraph>>() {

						@Override
						public boolean apply(Entry<DatasetGraph, DatasetGraph> input) {
							return graph.equals(input.getValue());
						}
					}).keySet());

			for (DatasetGraph key : keys) {
				this.datasetGraph2extensionGraphs.remove(key, graph);
			}
		}
		setInvalid();
	}

	public void resetAppliedDatasets() {
		// call before successive populate
		LOGGER.debug("starting dataset update");
		// The list is replaced rather than cleared, so a list returned earlier by
		// getAppliedDatasetGraphs keeps its old contents.
		appliedDatasetGraphs = new ArrayList<DatasetGraph>();
		dataset2extensionDataset.clear();
		initialDatasets.clear();

	}

	/**
	 * Acts only for active-object datasets; the type triple is added once, and HashMultimap
	 * ignores a repeated graph and node pair.
	 */
	private void setActive(DatasetBusinessObject dataset) {
		BusinessObject activeObject = dataset.getBusinessObject();
		if (dataset.isActiveObject()) {
			DatasetGraph graph = findGraphById(dataset.getId());
			Node activeObjectNode = NodeFactory.createURI(activeObject.getUriAsString());
			Triple t = Triple.create(activeObjectNode, RDF.Nodes.type,
					com.er.platform.jena.vocabulary.Platform.Nodes.ActiveObject);
			if (!getActiveObjectsGraph().contains(t)) {
				LOGGER.trace("adding active object node {}", activeObjectNode);
				getActiveObjectsGraph().add(t);
			}
			dataset2activeObjectNodes.put(graph, activeObjectNode);
		}
	}

	private void setInvalid() {
		this.valid = false;
	}

	private void setValid() {
		this.valid = true;
		// Every transition to valid also records the time in lastRefresh.
		lastRefresh = new Date();
	}
}
