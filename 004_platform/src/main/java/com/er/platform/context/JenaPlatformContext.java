/*
 * Builds and holds a per-context store of Jena graphs and models, a Pellet knowledge base and
 * service objects, all kept in one typed key-value map. PlatformContextBuilder stacks the graphs:
 * a core graph is filtered through a blacklist and a whitelist, wrapped in a process delta and
 * then a transaction delta, and joined with calculation and transient graphs in a top-level union.
 * That union is exposed as an OWL model and attached to a reasoned root model. Listeners on the
 * top-level graph check ABox changes and remove deleted data values from Pellet's knowledge base,
 * and a forwarder re-emits events from each mutable graph through the top-level graph. The
 * finished context answers lookups from its own map first and then from its session, if one was
 * given; close runs destruction callbacks and empties the map, after which get throws.
 */
package com.er.platform.context;

import static com.er.platform.context.ContextModelFactory.createDocumentManager;
import static com.er.platform.context.ContextModelFactory.createRawModel;
import static com.er.platform.context.ContextModelFactory.createReasonedModel;
import static com.er.platform.context.HeterogeneousMap.key;
import static com.er.platform.context.HeterogeneousMap.uncheckedCast;
import static com.google.common.base.Predicates.alwaysTrue;
import static com.google.common.base.Predicates.instanceOf;
import static com.google.common.base.Predicates.not;
import static com.google.common.base.Verify.verify;
import static com.google.common.base.Verify.verifyNotNull;
import static com.hp.hpl.jena.rdf.model.ModelFactory.createModelForGraph;
import static com.hp.hpl.jena.vocabulary.OWL2.NamedIndividual;
import static org.mindswap.pellet.jena.JenaUtils.makeGraphResource;

import aterm.ATermAppl;

import com.clarkparsia.pellet.rules.model.DatavaluedPropertyAtom;
import com.clarkparsia.pellet.rules.model.DefaultRuleAtomVisitor;
import com.clarkparsia.pellet.rules.model.IndividualPropertyAtom;
import com.clarkparsia.pellet.rules.model.Rule;
import com.clarkparsia.pellet.rules.model.RuleAtom;
import com.er.platform.PlatformContext;
import com.er.platform.commands.CommandFactoryImpl;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.HeterogeneousMap.Key;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.DataSetMonitor;
import com.er.platform.core.CommandFactory;
import com.er.platform.core.PlatformSession;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DbState;
import com.er.platform.external.graph.ABoxChangeChecker;
import com.er.platform.external.graph.BaseGraphListener;
import com.er.platform.external.graph.ContextualGraph;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.EventFilter;
import com.er.platform.external.graph.EventForwarder;
import com.er.platform.external.graph.FilteredGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.MainGraph;
import com.er.platform.external.graph.TransientGraph;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.er.platform.internal.event.PlatformEvent;
import com.er.platform.jena.sdb.IMC_SDBConnection;
import com.er.platform.jena.ssc.ContextualGraphSSC;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.BusinessObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Verify;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.compose.Polyadic;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.vocabulary.RDF;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.mindswap.pellet.KnowledgeBase;
import org.mindswap.pellet.jena.JenaUtils;
import org.mindswap.pellet.jena.PelletInfGraph;
import org.mindswap.pellet.utils.Timers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;

/**
 * Platform context whose whole state is one HeterogeneousMap filled by PlatformContextBuilder; the
 * constructor is private, so instances come only from builder().build().
 */
public class JenaPlatformContext implements PlatformContext {

	/**
	 * Typed keys for the context map, each pairing a name with a value class; keys for generic
	 * collections use uncheckedCast, because a class literal such as List.class cannot name
	 * List<Runnable>.
	 */
	public static final class ContextKey {
		/**
		 * Attributes from the heads of rules whose body uses a calculation property; build sets
		 * this key and its relation counterpart only when a static schema was supplied.
		 */
		public static final HeterogeneousMap.Key<ImmutableCollection<BusinessDataAttribute>> calcDependentRuleDerivedBdas = HeterogeneousMap
				.key("calcDependentRuleDerivedBdas",
						uncheckedCast(ImmutableCollection.class));
		public static final HeterogeneousMap.Key<ImmutableCollection<BusinessRelationAttribute>> calcDependentRuleDerivedBras = HeterogeneousMap
				.key("calcDependentRuleDerivedBras",
						uncheckedCast(ImmutableCollection.class));
		/**
		 * Filled by build with a callback that closes models; close runs the entries in list
		 * order.
		 */
		public static final HeterogeneousMap.Key<List<Runnable>> destructionCallbacks = HeterogeneousMap
				.key("destructionCallbacks", uncheckedCast(List.class));
		/**
		 * Starts as the empty list created in the builder's constructor.
		 */
		public static final Key<List<ContextualGraph<?>>> contextualGraphs = key(
				"contextualGraphs", uncheckedCast(List.class));
		public static final Key<StaticSchema> staticSchema = key(
				"staticSchema", StaticSchema.class);

		public static final HeterogeneousMap.Key<String> contextId = HeterogeneousMap
				.key("contextId", String.class);
		public static final HeterogeneousMap.Key<String> namespace = HeterogeneousMap
				.key("namespace", String.class);
		// TODO: conditionally remove the following field once CommandFactoryImpl is no longer CREATED
		// HERE!!!
		public static final HeterogeneousMap.Key<CommandFactory> commandFactory = HeterogeneousMap
				.key("commandFactory", CommandFactory.class);
		/**
		 * Set only when the builder got a session; get then falls back to that session for any key
		 * missing here.
		 */
		public static final HeterogeneousMap.Key<PlatformSession> session = HeterogeneousMap
				.key("session", PlatformSession.class);
		public static final HeterogeneousMap.Key<LockManager> lockManager = HeterogeneousMap
				.key("lockManager", LockManager.class);
		public static final HeterogeneousMap.Key<Model> analyticsModel = HeterogeneousMap
				.key("analyticsModel", Model.class);
		public static final HeterogeneousMap.Key<TransientGraph> transientGraph = HeterogeneousMap
				.key("transientGraph", TransientGraph.class);
		/**
		 * Union of base data graphs whose base graph is the filtered core graph.
		 */
		public static final HeterogeneousMap.Key<Graph> baseData = HeterogeneousMap
				.key("baseData", Graph.class);
		/**
		 * Still set by build: the core graph seen through the dataset blacklist and whitelist
		 * graphs.
		 */
		@Deprecated
		public static final HeterogeneousMap.Key<FilteredGraph> filteredGraph = HeterogeneousMap
				.key("filteredGraph", FilteredGraph.class);
		public static final HeterogeneousMap.Key<Graph> datasetBlacklist = HeterogeneousMap
				.key("datasetBlacklist", Graph.class);
		public static final HeterogeneousMap.Key<Graph> datasetWhitelist = HeterogeneousMap
				.key("datasetWhitelist", Graph.class);
		public static final HeterogeneousMap.Key<Graph> coreGraph = HeterogeneousMap
				.key("coreGraph", Graph.class);
		/**
		 * Holds the same object as coreGraph, typed as MainGraph; build refuses a core graph of
		 * any other type.
		 */
		public static final HeterogeneousMap.Key<MainGraph> refreshable = HeterogeneousMap
				.key("refreshable", MainGraph.class);
		public static final HeterogeneousMap.Key<Timers> pelletTimers = HeterogeneousMap
				.key("pelletTimers", Timers.class);
		public static final HeterogeneousMap.Key<KnowledgeBase> pelletKB = HeterogeneousMap
				.key("pelletKB", KnowledgeBase.class);
		/**
		 * Delta layer over the filtered core graph; its additions and deletions graphs are also
		 * stored under their own keys.
		 */
		public static final HeterogeneousMap.Key<FlushableDelta> processGraph = HeterogeneousMap
				.key("processGraph", FlushableDelta.class);
		public static final HeterogeneousMap.Key<Graph> processAdditionsGraph = HeterogeneousMap
		    .key("processAdditionsGraph", Graph.class);
		public static final HeterogeneousMap.Key<Graph> processDeletionsGraph = HeterogeneousMap
		    .key("processDeletionsGraph", Graph.class);
		/**
		 * Second delta layer over the process graph and the base graph of the top-level union, so
		 * it receives writes made through the top-level graph.
		 */
		public static final HeterogeneousMap.Key<FlushableDelta> transactionGraph = HeterogeneousMap
				.key("transactionGraph", FlushableDelta.class);
		public static final HeterogeneousMap.Key<ContextualGraphSSC> sscGraph = HeterogeneousMap
				.key("sscGraph", ContextualGraphSSC.class);
		public static final Key<BusinessObjectMapper> sscObjectMapper = HeterogeneousMap
		    .key("sscObjectMapper", BusinessObjectMapper.class);
		/**
		 * Separate ErrorTrackingEventManager that holds the same forwarder that build registers on
		 * each mutable top-level graph.
		 */
		public static final HeterogeneousMap.Key<GraphEventManager> eventManager = HeterogeneousMap
				.key("eventManager", GraphEventManager.class);
		// TODO: this needs to be a TopLevelGraph
		public static final HeterogeneousMap.Key<WrappedGraph> topLevelGraph = HeterogeneousMap
				.key("topLevelGraph", WrappedGraph.class);
		/**
		 * The union behind topLevelGraph; graphs added to it later are seen through the wrapper.
		 */
		public static final HeterogeneousMap.Key<Polyadic> topLevelComposite = HeterogeneousMap
				.key("topLevelComposite", Polyadic.class);
		/**
		 * OWL_DL_MEM model over the top-level graph; this Jena spec attaches no reasoner.
		 */
		public static final HeterogeneousMap.Key<OntModel> topLevelModel = HeterogeneousMap
				.key("topLevelModel", OntModel.class);
		public static final HeterogeneousMap.Key<Model> calculationModel = HeterogeneousMap
				.key("calculationModel", Model.class);
		public static final HeterogeneousMap.Key<CalculationGraph> calculationGraph = HeterogeneousMap
				.key("calculationGraph", CalculationGraph.class);
		public static final HeterogeneousMap.Key<Model> userInstanceModel = HeterogeneousMap
				.key("userInstanceModel", Model.class);
		/**
		 * Reasoned model built from the schema model; build casts its graph to PelletInfGraph to
		 * reach the knowledge base.
		 */
		public static final HeterogeneousMap.Key<OntModel> rootModel = HeterogeneousMap
				.key("rootModel", OntModel.class);
		/**
		 * Wraps the calculation graph.
		 */
		public static final HeterogeneousMap.Key<ResultGraph> resultGraph = HeterogeneousMap
				.key("resultGraph", ResultGraph.class);
		public static final HeterogeneousMap.Key<OntModel> staticSecurityModel = HeterogeneousMap
				.key("staticSecurityModel", OntModel.class);
		public static final HeterogeneousMap.Key<Set<AbstractDataset>> applicationCacheDatasets = HeterogeneousMap
				.key("applicationCacheDatasets",
						uncheckedCast(Set.class));
		public static final HeterogeneousMap.Key<AbstractDataset> attributionDataset = HeterogeneousMap
				.key("attributionDataset", AbstractDataset.class);
		public static final HeterogeneousMap.Key<DatasetGraph> attributionGraph = HeterogeneousMap
				.key("attributionGraph", DatasetGraph.class);
		public static final HeterogeneousMap.Key<DataSetMonitor> datasetMonitor = HeterogeneousMap
				.key("datasetMonitor", DataSetMonitor.class);
		// TODO: create a special builder subclass that allows us to recreate
		// datasets from the root context
		public static final HeterogeneousMap.Key<DatasetManagerBuilderFactory> datasetFactory = HeterogeneousMap
				.key("datasetFactory", DatasetManagerBuilderFactory.class);
		// TODO: why are we storing a connection in the context?
		public static final Key<IMC_SDBConnection> analyticsConnection = HeterogeneousMap
		    .key("analyticsConnection", IMC_SDBConnection.class);
		public static final Key<ActiveObjectsManager> activeObjectsManager = HeterogeneousMap
				.key("activeObjectsManager", ActiveObjectsManager.class);
		public static final Key<IntrospectionManager> introspectionManager = HeterogeneousMap
				.key("introspectionManager", IntrospectionManager.class);
	}

	public static final class PlatformContextBuilder {

		/**
		 * Staging map; build hands its entries to the new context only as its last step.
		 */
		private final HeterogeneousMap hm = new HeterogeneousMap();

		/**
		 * Top-level union that every top-level graph is added to; build makes the transaction
		 * graph its base graph.
		 */
		private final Polyadic topLevelComposite;
		private final WrappedGraph topLevelGraph;
		/**
		 * Each graph here gets the event forwarder during build; graphs added through
		 * addTopLevelGraph do not.
		 */
		private final List<Graph> mutableTopLevelGraphs = new LinkedList<>();
		private final MultiUnion baseData;
		private String id;
		private String namespace;
		private StaticSchema staticSchema;
		private DataSource dataSource;
		private BigInteger readAuthority;
		private BigInteger writeAuthority;
		private Environment env;
		private String rootOntologyUri;
		private ResourceLoader resourceLoader;
		private LocationMapper locationMapper;
		private Graph coreGraph;
		@Deprecated
		private PlatformRuntimeParameters parameters;
		private DatasetManagerBuilderFactory datasetFactory;
		private PlatformSession session;

		/**
		 * Creates only the parts that need no caller input, so get on the builder can see them
		 * before build runs.
		 */
		private PlatformContextBuilder() {
			// add all of the things that don't depend on other things externally
			topLevelComposite = new MultiUnion();
			hm.set(ContextKey.topLevelComposite, topLevelComposite);
			final IntrospectionManager introspectionManager = new IntrospectionManager();
			hm.set(ContextKey.introspectionManager, introspectionManager);
			// Wraps the union rather than a fixed graph list, so graphs added after this point are
			// still visible through it.
			topLevelGraph = new TopLevelGraph(topLevelComposite);
			hm.set(ContextKey.topLevelGraph, topLevelGraph);
			final Model topLevelRawModel = createModelForGraph(topLevelGraph);
			final OntModel topLevelOntModel = ModelFactory.createOntologyModel(
					OntModelSpec.OWL_DL_MEM, topLevelRawModel);
			hm.set(ContextKey.topLevelModel, topLevelOntModel);
			baseData = new MultiUnion();
			hm.set(ContextKey.baseData, baseData);
			final Graph blacklist = new GraphMem();
			hm.set(ContextKey.datasetBlacklist, blacklist);
			final Graph whitelist = new GraphMem();
			hm.set(ContextKey.datasetWhitelist, whitelist);
			final List<ContextualGraph<?>> contextualGraphs = new LinkedList<>();
			hm.set(ContextKey.contextualGraphs, contextualGraphs);
		}

		public PlatformContextBuilder addBaseDataGraph(Graph g) {
			baseData.addGraph(g);
			return this;
		}

		/**
		 * Adds the graph to the top-level composite and also registers it as mutable.
		 */
		public PlatformContextBuilder addMutableTopLevelGraph(Graph g) {
			topLevelComposite.addGraph(g);
			mutableTopLevelGraphs.add(g);
			return this;
		}

		@Deprecated
		public PlatformContextBuilder addParameters(
				PlatformRuntimeParameters parameters) {
			this.parameters = parameters;
			return this;
		}

		/**
		 * Joins the union without event forwarding, unlike addMutableTopLevelGraph.
		 */
		public PlatformContextBuilder addTopLevelGraph(Graph g) {
			topLevelComposite.addGraph(g);
			return this;
		}

		/**
		 * Required inputs are id, coreGraph (which must be a MainGraph), resourceLoader and
		 * locationMapper; a missing one makes Guava's verify throw VerifyException. Graphs created
		 * before the resourceLoader and locationMapper checks stay in the builder's map and union
		 * if those checks fail.
		 */
		public JenaPlatformContext build() {
			final JenaPlatformContext context = new JenaPlatformContext();

			// contextID stuff
			Verify.verifyNotNull(id,
					"id is required for context construction");
			hm.set(ContextKey.contextId, id);

			// With a session, the lock manager gets the session's lock registry, and later lookups
			// fall back to the session.
			if (session != null) {
				hm.set(ContextKey.session, session);
				final LockRegistry lockRegistry = session.getLockRegistry();
				hm.set(ContextKey.lockManager, new LockManager(context, lockRegistry));
			}

			final List<Runnable> destructionCallbacks = new LinkedList<>();
			hm.set(ContextKey.destructionCallbacks, destructionCallbacks);

			if (namespace != null) {
				hm.set(ContextKey.namespace, namespace);
			}

			if (staticSchema != null) {
				hm.set(ContextKey.staticSchema, staticSchema);
			}

			verifyNotNull(coreGraph, "coreGraph is required for context construction");
			// The cast on the next line depends on this check.
			verify(coreGraph instanceof MainGraph,
					"coreGraph is required to be an instance of Refreshable");
			hm.set(ContextKey.refreshable, (MainGraph) coreGraph);
			hm.set(ContextKey.coreGraph, coreGraph);
			final Graph blacklist = hm.get(ContextKey.datasetBlacklist).get();
			final Graph whitelist = hm.get(ContextKey.datasetWhitelist).get();
			// Blacklist and whitelist are the empty GraphMem instances made in the constructor;
			// callers can fill them through the stored keys.
			final FilteredGraph filteredGraph = new FilteredGraph(coreGraph, blacklist, whitelist);
			hm.set(ContextKey.filteredGraph, filteredGraph);
			// Added first so the filtered graph is a member of the union when it becomes the base
			// graph, the graph Jena's Polyadic sends updates to.
			addBaseDataGraph(filteredGraph);
			baseData.setBaseGraph(filteredGraph);

			// Layers from bottom to top: filtered core, process delta, transaction delta; writes
			// through the top-level graph land in the transaction layer.
			final FlushableDelta processGraph = new FlushableDelta(filteredGraph);
			hm.set(ContextKey.processGraph, processGraph);
			hm.set(ContextKey.processAdditionsGraph, processGraph.getAdditions());
			hm.set(ContextKey.processDeletionsGraph, processGraph.getDeletions());
			final FlushableDelta transactionGraph = new FlushableDelta(
					processGraph);
			hm.set(ContextKey.transactionGraph, transactionGraph);
			addMutableTopLevelGraph(transactionGraph);
			topLevelComposite.setBaseGraph(transactionGraph);
			// Model over the transaction layer only, without the calculation and transient graphs.
			final Model userInstanceModel = createModelForGraph(transactionGraph);
			hm.set(ContextKey.userInstanceModel, userInstanceModel);

			hm.set(ContextKey.datasetMonitor, new DataSetMonitor());

			final CalculationGraph calculationGraph = new CalculationGraph();
			addMutableTopLevelGraph(calculationGraph);
			hm.set(ContextKey.calculationGraph, calculationGraph);
			final Model calculationModel = createModelForGraph(calculationGraph);
			hm.set(ContextKey.calculationModel, calculationModel);

			hm.set(ContextKey.resultGraph, new ResultGraph(calculationGraph));

			// Receives the context before its map is assigned at the end of build; until then the
			// context's map is empty and its get throws.
			final TransientGraph transientGraph = new TransientGraph(context);
			addMutableTopLevelGraph(transientGraph);
			hm.set(ContextKey.transientGraph, transientGraph);

			verifyNotNull(resourceLoader,
					"resourceLoader is required for context construction");
			verifyNotNull(locationMapper,
					"locationMapper is required for context construction");
			// Created even when a session supplies the schema, since the command factory below
			// also takes the resource loader and location mapper.
			final OntDocumentManager documentManager = createDocumentManager(
					resourceLoader, locationMapper);

			final OntModel schemaModel;
			if (session != null) {
				// With a session, its schema model must be present, or Optional.get throws;
				// without one, the schema is loaded from rootOntologyUri.
				schemaModel = session.get(PlatformSession.SessionKey.schemaModel).get();
			} else {
				schemaModel = createRawModel(documentManager, rootOntologyUri);
			}
			hm.set(PlatformSession.SessionKey.schemaModel, schemaModel);

			// A data source fixes the schema: the reasoned model is built with that flag, and the
			// schema graph stays out of the top-level union.
			final boolean schemaFixed = dataSource != null;

			final OntModel rootModel = createReasonedModel(schemaModel,
					schemaFixed);
			// The reasoned root model sees the instance data through the whole top-level graph as
			// a submodel.
			rootModel.addSubModel(createModelForGraph(topLevelGraph));
			if (!schemaFixed) {
				// without a data source the schema triples are part of the top-level graph
				topLevelComposite.addGraph(schemaModel.getGraph());
			}
			hm.set(ContextKey.rootModel, rootModel);

			// Only closes models; graphs and the knowledge base get no explicit teardown here.
			destructionCallbacks.add(new Runnable() {

				@Override
				public void run() {
					userInstanceModel.close();
					calculationModel.close();
					rootModel.close();
				}

				@Override
				public String toString() {
					// Names the callback in close's error log.
					return "closeModels";
				}

			});
			// Holds only if createReasonedModel backs the model with Pellet; any other graph type
			// makes this cast throw ClassCastException.
			final PelletInfGraph pelletInfGraph = (PelletInfGraph) rootModel
					.getGraph();
			final KnowledgeBase pelletKb = pelletInfGraph.getKB();
			hm.set(ContextKey.pelletKB, pelletKb);
			final Timers pelletTimers = pelletKb.timers;
			hm.set(ContextKey.pelletTimers, pelletTimers);

			// Example: (x rdf:type _:b) gives false; (x rdf:type C) gives true only if C is a
			// class in the knowledge base; (x p y) gives true only if p is a property in the
			// knowledge base.
			final Predicate<Triple> isABoxChange = new Predicate<Triple>() {

				@Override
				public boolean apply(Triple t) {
					final Node o = t.getObject();
					final Node p = t.getPredicate();
					if (RDF.Nodes.type.equals(p)) {
						if (o.isBlank()) {
							return false;
						}
						final ATermAppl object = JenaUtils.makeATerm(o);
						if (!pelletKb.isClass(object)) {
							return false;
						}
					} else {
						final ATermAppl prop = JenaUtils.makeATerm(p);
						if (!pelletKb.isProperty(prop)) {
							return false;
						}
					}
					return true;
				}

			};

			// The triple filter is the negation of isABoxChange, so the checker is paired with the
			// triples outside the knowledge base's vocabulary, including blank-node types.
			topLevelGraph.getEventManager().register(
					new EventFilter(not(isABoxChange), alwaysTrue(),
					    new ABoxChangeChecker()));

			// Pellet's own listener takes in deletions of types and object values only: a deleted
			// data value would stay in the knowledge base, so it is removed from it here.
			topLevelGraph.getEventManager().register(new BaseGraphListener() {

				@Override
				public void notifyDeleteIterator(final Graph g, final Iterator<Triple> it) {
					while (it.hasNext()) {
						final Triple t = it.next();
						// Non-literal objects are skipped, and so are triples whose predicate the
						// knowledge base does not know as a property.
						if (!t.getObject().isLiteral() || !isABoxChange.apply(t)) {
							continue;
						}
						final ATermAppl s = JenaUtils.makeATerm(t.getSubject());
						// Only subjects the knowledge base already holds as individuals; removing
						// a value for an unknown subject is not attempted.
						if (pelletKb.isIndividual(s)) {
							pelletKb.removePropertyValue(JenaUtils.makeATerm(t.getPredicate()), s, JenaUtils.makeATerm(t.getObject()));
						}
					}
				}

			});

			// Drops (x rdf:type owl:NamedIndividual) triples from forwarding; every other triple
			// passes.
			final Predicate<Triple> pelletTripleFilter = new Predicate<Triple>() {

				@Override
				public boolean apply(Triple t) {
					return !(RDF.Nodes.type.equals(t.getPredicate()) &&
							NamedIndividual.asNode().equals(t.getObject()));
				}

			};

			// PlatformEvent instances are not forwarded; any other event object is.
			final Predicate<Object> pelletEventFilter = not(instanceOf(PlatformEvent.class));
			final GraphListener eventForwarder = new EventFilter(
					pelletTripleFilter, pelletEventFilter,
					new EventForwarder(topLevelGraph));
			// Covers the transaction, calculation and transient graphs plus any graphs added
			// through addMutableTopLevelGraph before build.
			for (final Graph g : mutableTopLevelGraphs) {
				g.getEventManager().register(eventForwarder);
			}
			final GraphEventManager eventManager = new ErrorTrackingEventManager();
			eventManager.register(eventForwarder);
			hm.set(ContextKey.eventManager, eventManager);


			// Rule analysis needs the schema's calculation properties, so without a static schema
			// neither calculation-dependent key is set.
			if (staticSchema != null) {
				final Set<Node> calculationProperties = staticSchema.taxonomy()
						.getCalculationProperties();
				// Both orderings compare by id, so the sorted sets treat two attributes with equal
				// ids as one entry.
				final Ordering<BusinessDataAttribute> bdaOrd = this
						.<BusinessDataAttribute> getOrdering();
				final Ordering<BusinessRelationAttribute> braOrd = this
						.<BusinessRelationAttribute> getOrdering();
				final ImmutableSortedSet.Builder<BusinessDataAttribute> allRuleDerivedBdasBuilder = ImmutableSortedSet
						.orderedBy(bdaOrd);
				final ImmutableSortedSet.Builder<BusinessRelationAttribute> allRuleDerivedBrasBuilder = ImmutableSortedSet
						.orderedBy(braOrd);
				final ImmutableSortedSet.Builder<BusinessDataAttribute> calcDepRuleDerivedBdasBuilder = ImmutableSortedSet
						.orderedBy(bdaOrd);
				final ImmutableSortedSet.Builder<BusinessRelationAttribute> calcDepRuleDerivedBrasBuilder = ImmutableSortedSet
						.orderedBy(braOrd);

				// Example: for a rule with head hasTotal(?x, ?v) whose body has a data atom over a
				// calculation property, hasTotal goes into both the full and the
				// calculation-dependent data attribute sets.
				for (final Rule rule : pelletKb.getRules()) {
					final ImmutableSet.Builder<BusinessDataAttribute> ruleDerivedBdasBuilder = ImmutableSet.<BusinessDataAttribute> builder();
					final ImmutableSet.Builder<BusinessRelationAttribute> ruleDerivedBrasBuilder = ImmutableSet.<BusinessRelationAttribute> builder();

					// Data atoms in the head yield data attributes and individual atoms yield
					// relation attributes; the default visitor ignores other atom kinds.
					final DefaultRuleAtomVisitor headVisitor = new DefaultRuleAtomVisitor() {

						@Override
						public void visit(DatavaluedPropertyAtom atom) {
							ruleDerivedBdasBuilder.add(BusinessDataAttribute.create(atom.getPredicate().getName()));
						}

						@Override
						public void visit(IndividualPropertyAtom atom) {
							ruleDerivedBrasBuilder.add(BusinessRelationAttribute.create(atom.getPredicate().getName()));
						}

					};

					for (final RuleAtom ha : rule.getHead()) {
						ha.accept(headVisitor);
					}
					// Built before the body visit, because the body visitor copies these per-rule
					// sets.
					final ImmutableSet<BusinessDataAttribute> ruleDerivedBdas = ruleDerivedBdasBuilder.build();
					allRuleDerivedBdasBuilder.addAll(ruleDerivedBdas);
					final ImmutableSet<BusinessRelationAttribute> ruleDerivedBras = ruleDerivedBrasBuilder.build();
					allRuleDerivedBrasBuilder.addAll(ruleDerivedBras);

					// Only data-valued body atoms can mark a rule as calculation dependent;
					// individual property atoms in the body never do.
					final DefaultRuleAtomVisitor bodyVisitor = new DefaultRuleAtomVisitor() {

						@Override
						public void visit(DatavaluedPropertyAtom atom) {
							// makeGraphResource turns the predicate's ATerm into a Jena node so it
							// can be matched against the node set of calculation properties.
							if (calculationProperties.contains(makeGraphResource(atom.getPredicate()))) {
								// Several matching body atoms add the same sets again; the sorted
								// builders drop the duplicates.
								calcDepRuleDerivedBdasBuilder.addAll(ruleDerivedBdas);
								calcDepRuleDerivedBrasBuilder.addAll(ruleDerivedBras);
							}
						}

					};

					for (final RuleAtom ba : rule.getBody()) {
						ba.accept(bodyVisitor);
					}
				}

				final ImmutableSortedSet<BusinessDataAttribute> allRuleDerivedBdas = allRuleDerivedBdasBuilder.build();
				final ImmutableSortedSet<BusinessRelationAttribute> allRuleDerivedBras = allRuleDerivedBrasBuilder.build();
				final ImmutableSortedSet<BusinessDataAttribute> calcDepRuleDerivedBdas = calcDepRuleDerivedBdasBuilder.build();
				final ImmutableSortedSet<BusinessRelationAttribute> calcDepRuleDerivedBras = calcDepRuleDerivedBrasBuilder.build();
				hm.set(ContextKey.calcDependentRuleDerivedBdas, calcDepRuleDerivedBdas);
				hm.set(ContextKey.calcDependentRuleDerivedBras, calcDepRuleDerivedBras);

				LOGGER.debug("found {} rule derived bda(s) ({})", allRuleDerivedBdas.size(), allRuleDerivedBdas);
				LOGGER.debug("found {} rule derived bra(s) ({})", allRuleDerivedBras.size(), allRuleDerivedBras);
				LOGGER.debug("found {} calculation dependent rule derived bda(s) ({})", calcDepRuleDerivedBdas.size(), calcDepRuleDerivedBdas);
				LOGGER.debug("found {} calculation dependent rule derived bra(s) ({})", calcDepRuleDerivedBras.size(), calcDepRuleDerivedBras);
			}

			// Database state is created here only when there is no session, a data source is
			// present and DatabaseHelper recognizes its type; both authorities are then required.
			if (session == null && schemaFixed && DatabaseHelper.getDataBaseType(dataSource) != null) {
				verifyNotNull(readAuthority, "readAuthority is required for context construction");
				verifyNotNull(writeAuthority, "writeAuthority is required for context construction");
				final DbState dbReader = DataSourceConsumerFactory.createDbReader(dataSource, readAuthority, env);
				final DbState dbWriter = DataSourceConsumerFactory.createDbWriter(dataSource);
				hm.set(PlatformSession.SessionKey.dbReader, dbReader);
				hm.set(PlatformSession.SessionKey.dbWriter, dbWriter);
				hm.set(PlatformSession.SessionKey.dataSource, dataSource);
			}

			// TODO: make DataSetManagerBuilderFactory non-nullable
			if (datasetFactory != null) {
				hm.set(ContextKey.datasetFactory, datasetFactory);
			}

			if (parameters != null) {
				hm.set(PlatformSession.SessionKey.runtimeParameters, parameters);
			}

			// create command factory
			final CommandFactoryImpl commandFactory = new CommandFactoryImpl(
					context, resourceLoader, locationMapper);
			hm.set(ContextKey.commandFactory, commandFactory);

			hm.set(ContextKey.activeObjectsManager, new ActiveObjectsManager());

			// TODO: do we really need to copy this map when they dispose of the
			// context?
			context.hm = new HeterogeneousMap(hm);
			return context;
		}

		public PlatformContextBuilder coreGraph(Graph coreGraph) {
			this.coreGraph = coreGraph;
			return this;
		}

		public PlatformContextBuilder datasetFactory(DatasetManagerBuilderFactory datasetFactory) {
			this.datasetFactory = datasetFactory;
			return this;
		}

		public PlatformContextBuilder dataSource(DataSource dataSource) {
			this.dataSource = dataSource;
			return this;
		}

		public PlatformContextBuilder env(Environment env) {
			this.env = env;
			return this;
		}

		/**
		 * Reads only the staging map, with no session fallback.
		 */
		public <T> Optional<T> get(Key<T> k) {
			return hm.get(k);
		}

		/**
		 * Orders entities by the natural order of their ids.
		 */
		private <T extends SemanticEntity> Ordering<T> getOrdering() {
			return new Ordering<T>() {

				@Override
				public int compare(T left, T right) {
					return left.getId().compareTo(right.getId());
				}

			};
		}

		public PlatformContextBuilder id(String id) {
			this.id = id;
			return this;
		}

		public PlatformContextBuilder locationMapper(LocationMapper locationMapper) {
			this.locationMapper = locationMapper;
			return this;
		}

		public PlatformContextBuilder namespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public PlatformContextBuilder readAuthority(BigInteger readAuthority) {
			this.readAuthority = readAuthority;
			return this;
		}

		public PlatformContextBuilder resourceLoader(ResourceLoader resourceLoader) {
			this.resourceLoader = resourceLoader;
			return this;
		}

		public PlatformContextBuilder rootOntologyUri(String rootOntologyUri) {
			this.rootOntologyUri = rootOntologyUri;
			return this;
		}

		public PlatformContextBuilder session(PlatformSession session) {
			this.session = session;
			return this;
		}

		/**
		 * build writes its own values for its keys after any value set here, so a value given here
		 * under one of those keys is overwritten.
		 */
		public <T> PlatformContextBuilder set(Key<T> k, T v) {
			hm.set(k, v);
			return this;
		}

		public PlatformContextBuilder staticSchema(final StaticSchema staticSchema) {
			this.staticSchema = staticSchema;
			return this;
		}

		public PlatformContextBuilder writeAuthority(BigInteger writeAuthority) {
			this.writeAuthority = writeAuthority;
			return this;
		}

	}

	private static final Logger LOGGER = LoggerFactory.getLogger(JenaPlatformContext.class);

	public static PlatformContextBuilder builder() {
		return new PlatformContextBuilder();
	}

	/**
	 * Empty until build assigns the builder's map; close clears it, and get treats an empty map as
	 * a closed context.
	 */
	private HeterogeneousMap hm = new HeterogeneousMap();

	private JenaPlatformContext() {}

	@Override
	public void close() {
		final List<Runnable> destructionCallbacks = get(ContextKey.destructionCallbacks)
				.or(ImmutableList.<Runnable> of());
		for (final Runnable destructionCallback : destructionCallbacks) {
			try {
				destructionCallback.run();
			} catch (final Exception e) {
				LOGGER.error(
						"error occured while evaluating destruction callback "
								+ destructionCallback, e);
			}
		}
		hm.clear();
	}

	@Override
	public CommandFactory commandFactory() {
		// TODO: what if it's absent?
		return get(ContextKey.commandFactory).get();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Optional<T> get(@Nonnull final Key<T> k) {
		Preconditions.checkState(!hm.isEmpty(), "context is closed");
		final Optional<T> val = hm.get(k);
		if (val.isPresent()) {
			return val;
		}
		final Optional<PlatformSession> session = hm.get(ContextKey.session);
		if (session.isPresent()) {
			return session.get().get(k);
		}
		return Optional.absent();
	}

	/**
	 * Unlike get, does not check whether the context is closed; it writes straight into the
	 * current map.
	 */
	public <T> Optional<T> set(@Nonnull final Key<T> k, @Nonnull final T v) {
		return hm.set(k, v);
	}

}
