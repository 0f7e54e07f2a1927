/*
 * Static helpers read typed entries out of a PlatformContext, mostly by key lookup that turns an
 * absent entry into null. They also cover a few jobs over those entries: tuning Pellet's global
 * options, running an operation over every contextual graph, and logging which graphs hold the
 * triples behind a reasoner inconsistency. Triples and nodes are put in a stable order by their
 * toString form, so dumps and diagnostics come out in the same order each run. Several helpers
 * rely on others: getOwner and getOwnerBO use getSession, and explainInconsistency uses getSchema,
 * getRootModel, getReasonedGraph, getPresentGraphKeys and toSortedMultilineString.
 */
package com.er.platform.context;

import static com.er.platform.context.JenaPlatformContext.ContextKey.*;
import static com.er.platform.core.PlatformSession.SessionKey.dataSource;
import static com.er.platform.core.PlatformSession.SessionKey.dbReader;
import static com.er.platform.core.PlatformSession.SessionKey.dbWriter;
import static com.er.platform.core.PlatformSession.SessionKey.writeAuthority;
import static com.er.platform.jenaext.PlatformFilters.tripleSubjectIs;
import static com.hp.hpl.jena.graph.GraphUtil.findAll;
import static org.mindswap.pellet.PelletOptions.USE_TRACING;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.CommandFactoryImpl;
import com.er.platform.commands.sparql.util.PlatformRuntimeParameters;
import com.er.platform.context.HeterogeneousMap.Key;
import com.er.platform.core.CommandFactory;
import com.er.platform.core.PlatformSession;
import com.er.platform.core.PlatformSession.SessionKey;
import com.er.platform.core.SessionType;
import com.er.platform.db.DbState;
import com.er.platform.external.graph.ContextualGraph;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.MainGraph;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.er.platform.internal.InternalCommands;
import com.er.platform.jena.sdb.IMC_SDBConnection;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.util.Graphs;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.BusinessObject;
import com.er.platform.security.PlatformUserDetails;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.sparql.graph.GraphFactory;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.mindswap.pellet.KnowledgeBase;
import org.mindswap.pellet.PelletOptions;
import org.mindswap.pellet.jena.PelletInfGraph;
import org.mindswap.pellet.utils.Timers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

public final class Utils {

	private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

	private static final char NL = '\n';
	private static final Joiner NL_JOINER = Joiner.on(NL);

	/**
	 * Compares any objects by their toString text, so nodes of different kinds (URIs, literals,
	 * blanks) still get one total order.
	 */
	public static final Ordering<Object> nodeOrdering = Ordering.usingToString();

	/**
	 * Orders triples by subject text, then by predicate text, then by object text; for example,
	 * two triples with the same subject are ordered by predicate, and the object decides only when
	 * predicate also matches.
	 */
	public static final Ordering<Triple> tripleOrdering = Ordering.compound(
			Arrays.asList(
					nodeOrdering.onResultOf(PlatformFunctions.getTripleSubject),
					nodeOrdering.onResultOf(PlatformFunctions.getTriplePredicate),
					nodeOrdering.onResultOf(PlatformFunctions.getTripleObject)
					));

	/**
	 * The assignments are to static PelletOptions fields, so they apply to every Pellet reasoner
	 * in the JVM, not only to one context.
	 */
	public static void configurePelletOptions() {
		PelletOptions.PROCESS_JENA_UPDATES_INCREMENTALLY = true;
		PelletOptions.ALWAYS_REBUILD_RETE = false;
		PelletOptions.USE_UNIQUE_NAME_ASSUMPTION = true;
		PelletOptions.USE_COMPLETION_QUEUE = false;
		PelletOptions.USE_LEGACY_TBOX = false;
		PelletOptions.MAX_ANONYMOUS_CACHE = 100000;
		PelletOptions.AUTO_REALIZE = false;
		PelletOptions.REALIZE_INDIVIDUAL_AT_A_TIME = false;
	}

	/**
	 * Returns false when the context has no contextual graph list; otherwise returns true if at
	 * least one graph reported a change.
	 */
	public static boolean destroy(
			PlatformContext ctx,
			String ... contexts
	) {
		List<ContextualGraph<?>> cgs = ctx.get(contextualGraphs).orNull();
		if ( cgs == null ) { return false; }
		boolean result = false;
		for ( ContextualGraph<?> cg : cgs ) {
			// The call comes before the || so that every graph's destroy runs; with result ||
			// cg.destroy(...) the loop would stop calling destroy once one graph had returned
			// true.
			result = cg.destroy(contexts) || result;
		}
		return result;
	}

	/**
	 * Logs at error level and returns nothing; it does not change the context.
	 */
	public static void explainInconsistency(PlatformContext ctx) {
		// Pellet only builds explanations when tracing is on, so without it there is nothing to
		// inspect.
		if ( !USE_TRACING ) {
			LOGGER.warn("unable to explain inconsistency since USE_TRACING is false");
			return;
		}

		Set<Node> functionalProperties = getSchema(ctx).taxonomy().getFunctionalProperties();

		PelletInfGraph infGraph = getReasonedGraph(getRootModel(ctx));
		Graph inconsistencyGraph = infGraph.explainInconsistency().getGraph();

		// Collects the distinct predicates of the explanation triples that the schema marks as
		// functional, sorted by text so the report order is stable.
		ImmutableList<Node> predicateCandidates = nodeOrdering.immutableSortedCopy(
				findAll(inconsistencyGraph)
				.mapWith(Triple.getPredicate)
				.filterKeep(Filters.in(functionalProperties))
				.toSet()
				);

		LOGGER.error("contents of inconsistency graph:\n{}", toSortedMultilineString(inconsistencyGraph));
		if ( !predicateCandidates.isEmpty() ) {
			// A LinkedHashMap keeps the graphs in the order of getPresentGraphKeys, so each
			// triple's graphs are listed in that fixed order.
			Map<Graph, String> gs = new LinkedHashMap<Graph, String>();
			for ( Key<? extends Graph> ck : getPresentGraphKeys(ctx) ) {
				Optional<? extends Graph> graph = ctx.get(ck);
				// get() cannot fail here, because getPresentGraphKeys only returns keys whose
				// graph is present.
				gs.put(graph.get(), ck.name);
			}
			StringBuilder sb = new StringBuilder();
			for ( Node functionalProp : predicateCandidates ) {
				sb.append("assignments for functional property " + functionalProp + ":");
				sb.append(NL);
				List<Triple> conflictingTriples = findAll(inconsistencyGraph)
						.filterDrop(tripleSubjectIs(functionalProp))
						.toList();
				for ( Triple t : conflictingTriples ) {
					// A triple held by several graphs is printed once for each graph that contains
					// it, so the report shows every place it was asserted.
					for ( Map.Entry<Graph, String> me : gs.entrySet() ) {
						if ( me.getKey().contains(t) ) {
							sb.append("  ");
							sb.append(t);
							sb.append("  in  ");
							sb.append(me.getValue());
							sb.append(NL);
						}
					}
				}
			}
			LOGGER.error("{}", sb);
		} else {
			// Reached when no triple in the explanation uses a functional property, so there is no
			// per-graph assignment report.
			LOGGER.warn("unable to explain inconsistency");
		}
	}

	/**
	 * Goes through getReasonedGraph, so the model's graph must be a PelletInfGraph.
	 */
	public static void forceReload(Model rootModel) {
		getReasonedGraph(rootModel).reload();
	}

	public static ActiveObjectsManager getActiveObjectsManager(PlatformContext ctx) {
		return ctx.get(activeObjectsManager).orNull();
	}

	public static IMC_SDBConnection getAnalyticsConnection(PlatformContext ctx) {
		return ctx.get(analyticsConnection).orNull();
	}

	public static Model getAnalyticsModel(PlatformContext ctx) {
		return ctx.get(analyticsModel).orNull();
	}

	public static Graph getBaseData(PlatformContext ctx) {
		return ctx.get(baseData).orNull();
	}

	public static CalculationGraph getCalculationGraph(PlatformContext ctx) {
		return ctx.get(calculationGraph).orNull();
	}

	public static Model getCalculationModel(PlatformContext ctx) {
		return ctx.get(calculationModel).orNull();
	}

	/**
	 * Unlike the other getters this uses Optional.get(), so a context without an id throws
	 * IllegalStateException instead of returning null.
	 */
	public static String getContextId(PlatformContext ctx) {
		return ctx.get(contextId).get();
	}

	public static Graph getCoreGraph(PlatformContext ctx) {
		return ctx.get(coreGraph).orNull();
	}

	public static Graph getDatasetBlacklist(PlatformContext ctx) {
		return ctx.get(datasetBlacklist).orNull();
	}

	public static DatasetManagerBuilderFactory getDatasetFactory(PlatformContext ctx) {
		return ctx.get(datasetFactory).orNull();
	}

	public static Graph getDatasetWhitelist(PlatformContext ctx) {
		return ctx.get(datasetWhitelist).orNull();
	}

	public static DataSource getDataSource(PlatformContext ctx) {
		return ctx.get(dataSource).orNull();
	}

	public static DbState getDbReader(PlatformContext ctx) {
		return ctx.get(dbReader).orNull();
	}

	public static DbState getDbWriter(PlatformContext ctx) {
		return ctx.get(dbWriter).orNull();
	}

	public static GraphEventManager getEventManager(PlatformContext ctx) {
		return ctx.get(eventManager).orNull();
	}

	/**
	 * Returns null both when no command factory is set and when the factory set is some other
	 * CommandFactory implementation.
	 */
	public static CommandFactoryImpl getExtendedCommands(PlatformContext ctx) {
		CommandFactory cf = ctx.get(commandFactory).orNull();
		if ( cf != null && cf instanceof CommandFactoryImpl ) {
			return (CommandFactoryImpl) cf;
		}
		return null;
	}

	public static GraphSSC getGraphSSC(PlatformContext jpc) {
		return jpc.get(sscGraph).orNull();
	}

	public static IntrospectionManager getIntrospectionManager(PlatformContext ctx) {
		return ctx.get(introspectionManager).orNull();
	}

	/**
	 * The locale comes from Spring's LocaleContextHolder, which holds it for the current thread;
	 * nothing is read from the context.
	 */
	public static Locale getLocale(PlatformContext ctx) {
		return LocaleContextHolder.getLocale();
	}

	public static LockManager getLockManager(PlatformContext ctx) {
		return ctx.get(lockManager).orNull();
	}

	public static String getNamespace(PlatformContext jpc) {
		return jpc.get(namespace).orNull();
	}

	/**
	 * A SYSTEM session yields "SYSTEM", a user session yields the user name, and a user session
	 * without user details yields "?". The context must hold a session, or the call on it throws
	 * NullPointerException.
	 */
	public static String getOwner(PlatformContext jpc) {
		PlatformSession session = getSession(jpc);
		SessionType sessionType = session.getSessionType();
		String owner = "?";
		if ( SessionType.SYSTEM.equals(sessionType) ) {
			owner = "SYSTEM";
		} else {
			Optional<PlatformUserDetails> userDetails = session.get(SessionKey.userDetails);
			if ( userDetails.isPresent() ) {
				owner = userDetails.get().getUsername();
			}
		}
		return owner;
	}

	/**
	 * Returns null for SYSTEM sessions and for sessions without user details; otherwise the
	 * business object tied to the user.
	 */
	public static BusinessObject getOwnerBO(PlatformContext jpc) {
		PlatformSession session = getSession(jpc);
		SessionType sessionType = session.getSessionType();
		BusinessObject owner = null;
		if ( !SessionType.SYSTEM.equals(sessionType) ) {
			Optional<PlatformUserDetails> userDetails = session.get(SessionKey.userDetails);
			if ( userDetails.isPresent() ) {
				owner = userDetails.get().getObject();
			}
		}
		return owner;
	}

	public static KnowledgeBase getPelletKB(PlatformContext ctx) {
		return ctx.get(pelletKB).orNull();
	}

	public static Timers getPelletTimers(PlatformContext ctx) {
		return ctx.get(pelletTimers).orNull();
	}

	/**
	 * Checks ten fixed graph keys and keeps only those set in the context, in the order listed;
	 * for a context holding only coreGraph and resultGraph the result is [coreGraph, resultGraph].
	 */
	public static ImmutableList<Key<? extends Graph>> getPresentGraphKeys(PlatformContext ctx) {
		ImmutableList.Builder<Key<? extends Graph>> b = ImmutableList.builder();
		for ( Key<? extends Graph> ck : new Key[]{
				calculationGraph,
				coreGraph,
				processGraph,
				processAdditionsGraph,
				processDeletionsGraph,
				resultGraph,
				sscGraph,
				topLevelGraph,
				transactionGraph,
				transientGraph
		}) {
			Optional<? extends Graph> graph = ctx.get(ck);
			if ( graph.isPresent() ) {
				b.add(ck);
			}
		}
		return b.build();
	}

	public static FlushableDelta getProcessGraph(PlatformContext ctx) {
		return ctx.get(processGraph).orNull();
	}

	/**
	 * Works on a fresh default graph, so removing the active-object triples leaves the context's
	 * process graph unchanged.
	 */
	public static Graph getProcessGraphCopyWithoutActiveObjects(PlatformContext ctx) {
		Graph processGraph = ctx.get(JenaPlatformContext.ContextKey.processGraph).orNull();
		Graph copy = GraphFactory.createDefaultGraph();
		GraphUtil.addInto(copy, processGraph);
		// The refreshable cache must be a DatasetGraphComposite, or this cast throws
		// ClassCastException.
		GraphUtil.deleteFrom(copy, ((DatasetGraphComposite) getRefreshableCache(ctx)).getActiveObjectsGraph());
		return copy;
	}

	/**
	 * Throws ClassCastException if the model was not built over a Pellet inference graph.
	 */
	public static PelletInfGraph getReasonedGraph(Model rootModel) {
		return (PelletInfGraph) rootModel.getGraph();
	}

	public static MainGraph getRefreshableCache(PlatformContext ctx) {
		return ctx.get(refreshable).orNull();
	}

	public static ResultGraph getResultGraph(PlatformContext jpc) {
		return jpc.get(resultGraph).orNull();
	}

	public static OntModel getRootModel(PlatformContext ctx) {
		return ctx.get(rootModel).orNull();
	}

	public static PlatformRuntimeParameters getRuntimeParameters(PlatformContext jpc) {
		return jpc.get(SessionKey.runtimeParameters).orNull();
	}

	public static StaticSchema getSchema(PlatformContext ctx) {
		return ctx.get(staticSchema).orNull();
	}

	public static PlatformSession getSession(PlatformContext jpc) {
		return jpc.get(session).orNull();
	}

	public static Graph getTopLevelGraph(PlatformContext jpc) {
		return jpc.get(topLevelGraph).orNull();
	}

	public static OntModel getTopLevelModel(PlatformContext jpc) {
		return jpc.get(topLevelModel).orNull();
	}

	public static DeltaGraph getTransactionGraph(PlatformContext jpc) {
		return jpc.get(transactionGraph).orNull();
	}

	public static Model getUserInstanceModel(PlatformContext jpc) {
		return jpc.get(userInstanceModel).orNull();
	}

	public static BigInteger getWriteAuthority(PlatformContext jpc) {
		return jpc.get(writeAuthority).orNull();
	}

	/**
	 * Same pattern as destroy: every contextual graph is asked to switch, and true means at least
	 * one of them reported a switch.
	 */
	@Deprecated
	public static boolean switchContext( PlatformContext ctx, String contextId ) {
		List<ContextualGraph<?>> cgs = ctx.get(contextualGraphs).orNull();
		if ( cgs == null ) { return false; }
		boolean result = false;
		for ( ContextualGraph<?> cg : cgs ) {
			result = cg.switchTo(contextId) || result;
		}
		return result;
	}

	public static String toMultilineString( Graph g ) {
		return toMultilineString(Graphs.toList(g));
	}

	/**
	 * Uses each element's toString, joined by newline with no trailing newline.
	 */
	public static String toMultilineString( Iterable<?> triples ) {
		return NL_JOINER.join(triples);
	}

	public static String toSortedMultilineString( Graph g ) {
		return toSortedMultilineString(Graphs.toList(g));
	}

	/**
	 * Sorts a copy, so the given iterable is left in its own order.
	 */
	public static <T> String toSortedMultilineString( Iterable<T> objs, Ordering<? super T> ord ) {
		return toMultilineString(ord.immutableSortedCopy(objs));
	}

	/**
	 * Sorting with tripleOrdering makes two graphs with the same triples print identical text
	 * whatever order their iterators use.
	 */
	public static String toSortedMultilineString( Iterable<Triple> triples ) {
		return toSortedMultilineString(triples, tripleOrdering);
	}

	/**
	 * Any failure from the validate command propagates to the caller as PlatformException.
	 */
	public static void validate(PlatformContext ctx) throws PlatformException {
		InternalCommands.validate().execute(ctx);
	}

}
