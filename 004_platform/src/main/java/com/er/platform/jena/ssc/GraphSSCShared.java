/*
 * Keeps a read-only RDF graph view of configuration knowledge bases and pricing master data,
 * rebuilt on demand through JMX operations or on a fixed-delay schedule. Each refresh pulls data
 * from the backend engines through short-lived executor tasks with a per-task timeout and turns
 * failures into Either error messages. It then builds a fresh in-memory graph and, only if that
 * differs from the current one, swaps it into the wrapped composite graph. There are two separate
 * sub-graphs, one for knowledge bases and their product links and one for pricing procedures,
 * condition types and application fields, each held in an atomic reference. The refresh methods
 * share the instance monitor, so they run one at a time, and recent failures of the tracked tasks
 * are counted for monitoring.
 */
package com.er.platform.jena.ssc;

import com.er.data.Either;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.CompositeGraph;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.vocabulary.BusinessObjectMapper;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.google.common.collect.UnmodifiableIterator;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KnowledgeBaseData;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.imp.kb_finder;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Every triple-level mutator below is overridden as a no-op, so callers cannot change the content
 * directly; it changes only when a refresh removes one sub-graph from the composite and adds its
 * replacement.
 */
@ManagedResource(persistPolicy = "OnUpdate", description = "Shared graph providing triple view on configuration and pricing master data")
public class GraphSSCShared extends WrappedGraph {

	/**
	 * Timeout in minutes, used when the configured value is zero or negative.
	 */
	private static final int DEFAULT_TIMEOUT = 5;

	/**
	 * String form of the default timeout, needed because annotation attributes only accept
	 * compile-time constant strings; it must be kept equal to the int above.
	 */
	private static final String DEFAULT_TIMEOUT_VALUE = "5";

	private static final Logger LOGGER = LoggerFactory.getLogger(GraphSSCShared.class);

	/**
	 * Writes the triples for one application field (named-individual type, class membership and a
	 * name literal) into the given graph and returns the node, which is derived only from the
	 * field name.
	 */
	private static Node addApplicationFieldIndividual(final Graph pricingProceduresGraph, final IApplicationField applicationField) {
		final String name = applicationField.getName();

		final Node individual = SSCNodeConversions.makeApplicationFieldNode(name);
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, SSCVocabulary.Nodes.ApplicationField));
		pricingProceduresGraph.add(Triple.create(individual, SSCVocabulary.Nodes.applicationFieldName, JenaUtils.makeLiteral(name)));

		return individual;
	}

	private static Node addKnowledgeBaseIndividual(final Graph knowledgeBasesGraph, final IKnowledgeBaseData kb) {
		final String kbName = kb.getKbName();
		final String kbVersion = kb.getKbVersion();
		final String kbProfile = kb.getKbProfile();
		// For name K1, version 3 and profile P this yields the label "K1 v3 (P)".
		final String kbShortText = String.format("%s v%s (%s)", kbName, kbVersion, kbProfile);

		final Node individual = SSCNodeConversions.makeKbDataNode(kb);
		knowledgeBasesGraph.add(Triple.create(individual, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
		knowledgeBasesGraph.add(Triple.create(individual, RDF.Nodes.type, Application.Nodes.KnowledgeBase));
		// The individual is also given a type triple whose object is its own node.
		knowledgeBasesGraph.add(Triple.create(individual, RDF.Nodes.type, individual));
		knowledgeBasesGraph.add(Triple.create(individual, Platform.Nodes.objectName, JenaUtils.makeLiteral(kbShortText)));

		return individual;
	}

	/**
	 * Builds one condition type's triples, its id under two properties, the header/item relevance
	 * code, a percentage flag and one language-tagged label per locale, and returns the node
	 * derived from the name.
	 */
	private static Node addPricingConditionTypeIndividual(final Graph pricingProceduresGraph, final IPricingConditionType pricingConditionType) {
		final String name = pricingConditionType.getName();

		final Node individual = SSCNodeConversions.makePricingCondTypeNode(name);
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, SSCVocabulary.Nodes.PricingConditionType));
		pricingProceduresGraph.add(Triple.create(individual, Platform.Nodes.objectId, JenaUtils.makeLiteral(name)));
		pricingProceduresGraph.add(Triple.create(individual, Application.Nodes.objectERPId, JenaUtils.makeLiteral(name)));

		final boolean isHeaderCondition = pricingConditionType.isHeaderCondition();
		final boolean isItemCondition = pricingConditionType.isItemCondition();
		// 0 = header only, 1 = item only, 2 = both
		final Integer priceItemTypeRelevant = (isHeaderCondition && isItemCondition) ? Integer.valueOf(2)
				: (isHeaderCondition) ? Integer.valueOf(0) : (isItemCondition) ? Integer.valueOf(1) : null;
		// If neither flag is set, no relevance triple is written at all; for a header-only type
		// the value is 0.
		if(priceItemTypeRelevant != null) {
			pricingProceduresGraph.add(Triple.create(individual, Application.Nodes.priceItemTypeRelevant, JenaUtils.asIntegerNode(priceItemTypeRelevant)));
		}
		// The percentage flag is always written, as true or false, based on the condition type's
		// calculation type.
		final boolean isPercentType = PricingCustomizingConstants.CalculationType.isPercentage(pricingConditionType.getCalculationType());
		pricingProceduresGraph.add(Triple.create(individual, Application.Nodes.priceItemTypePercentValue, JenaUtils.asBooleanNode(isPercentType)));

		// The description is read again inside each locale pass, so each label carries that pass's
		// language tag; passes that yield a null description add no label.
		LocalizationHelper.runForLocales(new Function<Locale, Void>() {
			@Override
			public Void apply(final Locale locale) {
				final String description = pricingConditionType.getDescription();
				if(description != null) {
					pricingProceduresGraph.add(Triple.create(individual,
							RDFS.Nodes.label,
							NodeFactory.createLiteral(LiteralLabelFactory.create(
									description,
									locale.getLanguage(),
									XSDDatatype.XSDstring))));
				}
				return null;
			}
		});

		return individual;
	}

	/**
	 * Adds the procedure's own triples and then one individual per available condition type, so
	 * condition types shared by several procedures map to the same nodes in the one graph.
	 */
	private static Node addPricingProcedureIndividual(final Graph pricingProceduresGraph, final IPricingProcedure pricingProcedure) {
		final String name = pricingProcedure.getName();

		final Node individual = SSCNodeConversions.makePricingProcedureNode(name);
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
		pricingProceduresGraph.add(Triple.create(individual, RDF.Nodes.type, SSCVocabulary.Nodes.PricingProcedure));
		pricingProceduresGraph.add(Triple.create(individual, Platform.Nodes.objectExternalId, JenaUtils.makeLiteral(name)));

		for(final IPricingConditionType condType : pricingProcedure.getAvailableConditionTypes()) {
			addPricingConditionTypeIndividual(pricingProceduresGraph, condType);
		}

		return individual;
	}

	/**
	 * Example: 0 or -3 becomes 5, while 10 stays 10.
	 */
	private static int timeoutOrFallback(final int timeout) {
		return timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
	}

	/**
	 * Reports the innermost cause, so an ExecutionException wrapping a backend error shows the
	 * backend exception's class and message.
	 */
	private static String toErrorMsg(final Exception e) {
		final Throwable rootCause = Throwables.getRootCause(e);
		return rootCause.getClass().getName() + ": " + rootCause.getMessage();
	}

	/**
	 * Maps a tracked task name to the error message of its last failed run; each name holds at
	 * most one entry, and the map's size is what the JMX error count exposes.
	 */
	private final Map<String, String> taskErrors = Collections.synchronizedMap(new HashMap<>());

	private int timeout = DEFAULT_TIMEOUT;

	/**
	 * Volatile because the JMX setter and the scheduler threads read and write it without a common
	 * lock; it gates only the timer methods, not manual refreshes.
	 */
	private volatile boolean automaticSync = true;

	/**
	 * Knowledge base entries found by the last successful knowledge base refresh; equal entries
	 * collapse under the set semantics.
	 */
	private final Set<IKnowledgeBaseData> knowledgeBases = new CopyOnWriteArraySet<>();

	/**
	 * Current knowledge base sub-graph; it starts empty (null) until the first refresh stores a
	 * graph.
	 */
	private final AtomicReference<Graph> knowledgeBasesGraphRef = new AtomicReference<>();

	/**
	 * Current pricing sub-graph; it starts empty (null) until the first refresh stores a graph.
	 */
	private final AtomicReference<Graph> pricingProceduresGraphRef = new AtomicReference<>();

	/**
	 * Copy-on-write, so JMX edits during a refresh do not disturb the iteration that filters
	 * procedure names.
	 */
	private final List<String> pricingProcedureWhitelist;

	private final BusinessObjectMapper boMapper;

	/**
	 * The composite starts with no sub-graphs; the whitelist is copied, so later changes to the
	 * caller's list have no effect here.
	 */
	public GraphSSCShared(final List<String> pricingProcedureWhitelist, final BusinessObjectMapper boMapper) {
		super(new CompositeGraph(new CopyOnWriteArrayList<Graph>()));
		this.pricingProcedureWhitelist = new CopyOnWriteArrayList<>(pricingProcedureWhitelist);
		this.boMapper = boMapper;
	}

	/**
	 * Intentionally ignored; graph content comes only from refreshes.
	 */
	@Override
	public void add(final Triple t) {
		// not supported
	}

	@ManagedOperation(description="Add the given pricing procedure name to the whitelist so it is considered for syncing")
	public void addToPricingProcedureWhitelist(final String pricingProcedure) {
		// No duplicate check is made: adding a name twice stores it twice, and a single removal
		// then leaves one copy.
		pricingProcedureWhitelist.add(pricingProcedure);
	}

	/**
	 * Drops the cached knowledge base descriptor entry so that freshly found knowledge bases are
	 * read anew; a missing factory, region or facade ends the method silently, and any exception
	 * is only logged as a warning.
	 */
	private void clearKnowledgeBaseDescriptors() {
		try {
			final CacheRegionFactory regionFactory = CacheRegionFactory.getInstance();
			if(regionFactory == null) {
				return;
			}

			final CacheRegion region = regionFactory.getCacheRegion("/AP/CFG/KnowledgebaseDescriptors");
			if(region == null) {
				return;
			}

			final CacheFacade facade = region.getCacheFacade();
			if(facade == null) {
				return;
			}

			facade.remove("KB_DESC");
		} catch(final Exception e) {
			LOGGER.warn("unable to clear cached knowledgebase descriptors");
		}
	}

	@Override
	public void close() {
		// not supported
	}

	@Override
	public void delete(final Triple t) {
		// not supported
	}

	/**
	 * Runs the task on a fresh single-thread executor and blocks until it finishes or the timeout
	 * in minutes expires; success gives a right value and any exception, including a timeout,
	 * gives a left value with the root-cause message.
	 */
	private <T> Either<String, T> execute(final String taskname, final Callable<T> task, final int timeout) {
		final ExecutorService es = Executors.newSingleThreadExecutor();
		try {
			LOGGER.trace("submitting new task '{}'", taskname);
			// The calling thread waits here; a zero or negative configured timeout waits the
			// fallback of five minutes.
			final T res = es.submit(task).get(
					timeoutOrFallback(timeout),
					TimeUnit.MINUTES);
			LOGGER.trace("execution of task '{}' succeeded", taskname);
			return Either.right(res);
		} catch(final Exception e) {
			LOGGER.error("execution of task '" + taskname + "' failed", e);
			return Either.left(toErrorMsg(e));
		} finally {
			// Runs on every path; shutdown stops new submissions but does not interrupt a task
			// that is still running after a timeout.
			es.shutdown();
		}
	}

	/**
	 * Same as execute, but it also records the outcome under the task name so the error count
	 * reflects only each tracked task's latest run.
	 */
	private <T> Either<String, T> executeAndTrack(final String taskname, final Callable<T> task, final int timeout) {
		// Clearing first means a success after an earlier failure removes that name's stale error.
		this.taskErrors.remove(taskname);
		final Either<String, T> res = execute(taskname, task, timeout);
		if(res.isLeft()) {
			this.taskErrors.put(taskname, res.leftValue());
		}
		return res;
	}

	private Callable<ImmutableSet<kb_descriptor>> findKnowledgeBases() {
		return new Callable<ImmutableSet<kb_descriptor>>() {
			@Override
			public ImmutableSet<kb_descriptor> call() throws Exception {
				// The enumeration is copied into an immutable set inside the task, so the refresh
				// works on a snapshot taken on the worker thread.
				final UnmodifiableIterator<kb_descriptor> kbDescriptors = Iterators.forEnumeration(kb_finder.kb_get_loadable_kbs().elements());
				return ImmutableSet.copyOf(kbDescriptors);
			}
		};
	}

	/**
	 * Resolves each attribute name to an application field; names with no field are dropped, so
	 * the result can be shorter than the input set.
	 */
	private Callable<List<IApplicationField>> getApplicationFields(final Set<String> attributes) {
		return new Callable<List<IApplicationField>>() {
			@Override
			public List<IApplicationField> call() throws Exception {
				final IConditionCustomizingEngine condCustEngine =
						ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine("A");
				final List<IApplicationField> applicationFields = new LinkedList<>();
				for(final String attribute : attributes) {
					final IApplicationField applicationField =
							condCustEngine.getApplicationField("V", attribute);
					if(applicationField != null) {
						applicationFields.add(applicationField);
					}
				}
				return applicationFields;
			}
		};
	}

	@ManagedAttribute
	public boolean getAutomaticSync() {
		return this.automaticSync;
	}

	/**
	 * The result is a TreeSet, so the names come back sorted and without duplicates, which fixes
	 * the order used later for filtering and loading.
	 */
	private Callable<Set<String>> getAvailableProcedureNames() {
		return new Callable<Set<String>>() {
			@Override
			public Set<String> call() throws Exception {
				// read the names of all pricing procedures (for application A)
				final IPricingCustomizingEngine pricingCustEngine =
						PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine("A");
				final Set<String> availablePricingProcedures = new TreeSet<>();
				final List<String> availableProcedureNames =
						MoreArrays.asList(pricingCustEngine.getAvailableProcedureNames("V"));
				availablePricingProcedures.addAll(availableProcedureNames);
				return availablePricingProcedures;
			}
		};
	}

	/**
	 * Safe to cast because the constructor always wraps a CompositeGraph.
	 */
	private CompositeGraph getCompositeGraph() {
		return (CompositeGraph)this.base;
	}

	/**
	 * Counts only the tracked tasks (finding knowledge bases, listing procedure names and loading
	 * application fields), so at most three; per-procedure failures are not included.
	 */
	@ManagedAttribute(description = "The number of recent refresh errors")
	public int getErrorCount() {
		return this.taskErrors.size();
	}

	/**
	 * Read-only view of the live set, not a copy, so it reflects later refreshes, including the
	 * moment a refresh has cleared the set but not yet refilled it.
	 */
	public Set<IKnowledgeBaseData> getKbs() {
		return Collections.unmodifiableSet(this.knowledgeBases);
	}

	@ManagedAttribute(description = "The names of the pricing procedures which are considered for syncing")
	public String[] getPricingProcedureWhitelist() {
		// Returns a snapshot array; editing it does not change the whitelist.
		return this.pricingProcedureWhitelist.toArray(new String[this.pricingProcedureWhitelist.size()]);
	}

	/**
	 * Loads one procedure and reads each condition type's description once per locale; the read
	 * values are discarded here, and the descriptions are read again when the graph is built.
	 */
	private Callable<IPricingProcedure> getProcedure(final String procedureName) {
		return new Callable<IPricingProcedure>() {
			@Override
			public IPricingProcedure call() throws Exception {
				final IPricingCustomizingEngine pricingCustEngine = PricingCustomizingEngineFactory.getFactory()
						.getPricingCustomizingEngine("A");
				final IPricingProcedure pricingProcedure = (IPricingProcedure) pricingCustEngine.getProcedure(
						"V", procedureName);
				// load the descriptions of all condition types for each locale
				for(final IPricingConditionType pricingConditionType : pricingProcedure.getAvailableConditionTypes()) {
					LocalizationHelper.runForLocales(new Function<Locale, String>() {
						@Override
						public String apply(final Locale input) {
							return pricingConditionType.getDescription();
						}
					});
				}
				return pricingProcedure;
			}
		};
	}

	/**
	 * Returns the attribute names relevant to the given procedure as a list; the refresh merges
	 * these across procedures before resolving them to application fields.
	 */
	private Callable<List<String>> getRelevantAttributes(final String procedureName) {
		return new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				final IDocumentEngine documentEngine =
						DocumentEngineFactory.getFactory().getDocumentEngine();
				final IRelevantAttributes relevantAttributes =
						documentEngine.getRelevantAttributes(
								"V",
								"A",
								procedureName);
				return MoreArrays.asList(relevantAttributes.getRelevantAttributes());
			}
		};
	}

	@ManagedAttribute(defaultValue = DEFAULT_TIMEOUT_VALUE)
	public int getTimeout() {
		return this.timeout;
	}

	@Override
	public void performAdd(final Triple t) {
		// nothing
	}

	@Override
	public void performDelete(final Triple t) {
		// nothing
	}

	/**
	 * Returns 0 when the backend destination with the fixed name answers and 1 when a JCoException
	 * occurs; other runtime exceptions are not caught and reach the caller.
	 */
	@ManagedOperation(description = "ping backend")
	public int ping() {
		try {
			final JCoDestination destination = JCoDestinationManager.getDestination("SPACE");
			destination.ping();
			return 0;
		} catch(final JCoException e) {
			LOGGER.error("unable to ping backend", e);
			return 1;
		}
	}

	/**
	 * Synchronized together with the other refresh and cache methods, so it never overlaps a
	 * pricing refresh or a cache removal on the same instance.
	 */
	@ManagedOperation(description = "refresh knowledge bases")
	public synchronized void refreshKnowledgeBases() {
		// collect data: all knowledge bases (kb)
		final Callable<ImmutableSet<kb_descriptor>> findKnowledgeBases = findKnowledgeBases();
		final Either<String, ImmutableSet<kb_descriptor>> errOrKbData = executeAndTrack("findKnowledgeBases", findKnowledgeBases, getTimeout());
		// On failure the previous knowledge base set and graph are kept unchanged, and the error
		// is recorded for the error count.
		if(errOrKbData.isLeft()) {
			return;
		}

		// update business object list
		this.knowledgeBases.clear();

		// build graph
		LOGGER.debug("found {} knowledge base(s)",
				errOrKbData.rightValue().size());
		// Read before the new graph is built so the later compare-and-set can tell whether another
		// writer replaced it in the meantime.
		final Graph currentKbGraph = this.knowledgeBasesGraphRef.get();
		final Graph kbGraph = new GraphMem();
		// Keys are products ordered by node ordering; each product's descriptors are sorted by
		// from-date, newest first, and because the sorted set compares by date only, two
		// descriptors for one product with the same from-date count as one and only the first put
		// is kept.
		final TreeMultimap<Node, kb_descriptor> multimap =
				TreeMultimap.create(Utils.nodeOrdering, new Ordering<kb_descriptor>() {
					final Ordering<SAPDate> dateOrdDesc = Ordering.natural().reverse();
					@Override
					public int compare(final kb_descriptor left, final kb_descriptor right) {
						return this.dateOrdDesc.compare(left.kb_from_date(), right.kb_from_date());
					}
				});
		// Each profile of a descriptor whose object type matches the fixed literal becomes its own
		// knowledge base entry, so one descriptor with two matching profiles yields two entries
		// and two product links.
		for(final kb_descriptor kbDesc : errOrKbData.rightValue()) {
			final UnmodifiableIterator<kb_descriptor_imp.kbrtx_profile> profiles =
					Iterators.forEnumeration(kbDesc.getKBProfiles().elements());
			while(profiles.hasNext()) {
				final kb_descriptor_imp.kbrtx_profile profile = profiles.next();
				// only accept MARA knowledge bases
				if(!"MARA".equals(profile.object.type)) {
					continue;
				}
				final KnowledgeBaseData kbData = new KnowledgeBaseData();
				kbData.setKbName(kbDesc.kb_name());
				kbData.setKbVersion(kbDesc.kb_version());
				kbData.setKbProfile(profile.name);

				this.knowledgeBases.add(kbData);

				addKnowledgeBaseIndividual(kbGraph, kbData);
				// The node is rebuilt from the same name, version and profile, so it matches the
				// individual just added.
				final Node kbIndividual = SSCNodeConversions.makeKbDataNode(kbData);
				final Node productIndividual = JenaUtils.makeNode(
						this.boMapper.mapToObject(
								com.er.platform.vocabulary.Application.Product,
								profile.object.name));
				kbGraph.add(Triple.create(
						kbIndividual,
						Application.Nodes.knowledgeBaseIncludedBy,
						productIndividual));
				kbGraph.add(Triple.create(
						productIndividual,
						Application.Nodes.includesKnowledgeBase,
						kbIndividual));
				// A descriptor is recorded per product even when several profiles point to the
				// same product; the sorted set stores it once.
				multimap.put(productIndividual, kbDesc);
			}
		}
		// Taken once so every product is judged against the same day during this refresh.
		final SAPDate today = SAPDate.today();
		for(final Node product : multimap.keySet()) {
			// collect all kb descriptors for a single product, newest first
			final SortedSet<kb_descriptor> kbDescs = multimap.get(product);
			LOGGER.trace("product {} is referenced by {} kb(s) ({})",
					product,
					kbDescs.size(),
					kbDescs);
			// select the first kb which is active, already valid and has a profile
			final Optional<kb_descriptor> mostRecent = Iterables.tryFind(kbDescs, new Predicate<kb_descriptor>() {
				@Override
				public boolean apply(final kb_descriptor input) {
					// Example: with descriptors N (newest, from-date after today) and O (older,
					// active, with profiles), N is skipped and O becomes the default; if none
					// qualify, the product gets no default link.
					return input.kb_active()
						&& !input.kb_from_date().after(today)
						&& input.getKBProfiles().length() > 0;
				}
			});
			if(!mostRecent.isPresent()) {
				LOGGER.trace("no valid kb found for product {}", product);
				continue;
			}
			final kb_descriptor kbDesc = mostRecent.get();
			// The default uses the descriptor's first profile of any object type, which need not
			// be the profile that was filtered on above.
			final kb_descriptor_imp.kbrtx_profile profile = (kb_descriptor_imp.kbrtx_profile)kbDesc
					.getKBProfiles()
					.elements()
					.nextElement();
			final KnowledgeBaseData kbData = new KnowledgeBaseData();
			kbData.setKbName(kbDesc.kb_name());
			kbData.setKbVersion(kbDesc.kb_version());
			kbData.setKbProfile(profile.name);
			final Node kbIndividual = SSCNodeConversions.makeKbDataNode(kbData);
			// Only a usesDefaultKnowledgeBase triple is added here; the knowledge base's own
			// individual comes from the profile loop above.
			kbGraph.add(Triple.create(
					product,
					Application.Nodes.usesDefaultKnowledgeBase,
					kbIndividual));
			LOGGER.trace("using {} as default kb for {}", kbIndividual, product);
		}
		LOGGER.debug("size of kb graph is {}", kbGraph.size());

		// if the new graph is different from the old graph, replace it in the composite graph
		final boolean updated = !kbGraph.isIsomorphicWith(currentKbGraph)
				&& this.knowledgeBasesGraphRef.compareAndSet(currentKbGraph, kbGraph);
		// The compare-and-set only succeeds if no other refresh swapped the reference since it was
		// read; the composite is only touched when the content actually changed, so an identical
		// rebuild leaves both the old graph and the reference in place.
		if(updated) {
			// Old graph out, new graph in, so the composite never holds two knowledge base
			// sub-graphs after a successful swap.
			getCompositeGraph().removeGraph(currentKbGraph);
			getCompositeGraph().addGraph(kbGraph);
		}

		// Runs after every successful find, whether or not the graph changed.
		clearKnowledgeBaseDescriptors();
	}

	/**
	 * Fixed delay of 900000 ms, fifteen minutes counted from the end of the previous run.
	 */
	@Scheduled(fixedDelayString = "900000")
	public synchronized void refreshKnowledgeBasesTimer() {
		// When automatic sync is off, the timer run does nothing, but JMX-triggered refreshes
		// still work.
		if (this.automaticSync) {
			refreshKnowledgeBases();
		}
	}

	@ManagedOperation(description = "refresh pricing procedures")
	public synchronized void refreshPricingProcedures() {
		// read all pricing procedures (for application A) and determine conditions
		final Callable<Set<String>> getAvailableProcedureNames = getAvailableProcedureNames();
		final Either<String, Set<String>> errOrAvailableProcedureNames =
				executeAndTrack("getAvailableProcedureNames", getAvailableProcedureNames, getTimeout());
		if(errOrAvailableProcedureNames.isLeft()) {
			return;
		}

		// Copied into a list while keeping the sorted order from the TreeSet.
		final List<String> availableProcedureNames = new ArrayList<>(errOrAvailableProcedureNames.rightValue());
		LOGGER.debug("found {} pricing procedure(s)", availableProcedureNames.size());

		// Keeps only whitelisted names in sorted backend order; whitelisted names the backend does
		// not know are ignored, and an empty whitelist leads to an empty procedure list.
		final ImmutableList<String> filteredProcedureNames =
				FluentIterable.from(availableProcedureNames)
					.filter(Predicates.in(this.pricingProcedureWhitelist))
					.toList();
		LOGGER.debug("list of pricing procedure(s) to be synced is {}", filteredProcedureNames);

		// Procedures are kept in processing order; attribute names from all procedures are merged
		// into one sorted, duplicate-free set.
		final List<IPricingProcedure> pricingProcedures = new LinkedList<>();
		final Set<String> attributes = new TreeSet<>();
		for(final String procedureName : filteredProcedureNames) {
			final Callable<IPricingProcedure> getProcedure = getProcedure(procedureName);
			// Per-procedure calls use untracked execution, so their failures are logged but leave
			// the error count unchanged.
			final Either<String, IPricingProcedure> errOrPricingProcedure = execute(
					"getProcedure " + procedureName,
					getProcedure,
					getTimeout());
			// A procedure is included only if both its load and its attribute lookup succeed;
			// either failure skips it alone.
			if(errOrPricingProcedure.isLeft()) {
				continue;
			}

			final Callable<List<String>> getRelevantAttributes = getRelevantAttributes(procedureName);
			final Either<String, List<String>> errOrRelevantAttributes = execute(
					"getRelevantAttributes " + procedureName,
					getRelevantAttributes,
					getTimeout());
			if(errOrRelevantAttributes.isLeft()) {
				continue;
			}

			final IPricingProcedure pricingProcedure = errOrPricingProcedure.rightValue();
			pricingProcedures.add(pricingProcedure);
			final List<String> attrs = errOrRelevantAttributes.rightValue();
			attributes.addAll(attrs);
		}

		// Called even when no procedure loaded, in which case the attribute set is empty and the
		// result is an empty list.
		final Callable<List<IApplicationField>> getApplicationFields = getApplicationFields(attributes);
		final Either<String, List<IApplicationField>> errOrApplicationFields = executeAndTrack(
				"getApplicationFields",
				getApplicationFields,
				getTimeout());
		// A failure here abandons the whole refresh, discarding procedures already loaded and
		// leaving the previous pricing graph in place.
		if(errOrApplicationFields.isLeft()) {
			return;
		}
		final List<IApplicationField> applicationFields = errOrApplicationFields.rightValue();

		// build graph
		LOGGER.debug("loaded {} pricing procedures", pricingProcedures.size());
		// Read before building so the compare-and-set below can detect a concurrent replacement.
		final Graph currentPricingProceduresGraph = this.pricingProceduresGraphRef.get();
		final Graph pricingProceduresGraph = new GraphMem();
		// Condition types are added through their procedures, then application fields; all go into
		// the same fresh in-memory graph.
		for(final IPricingProcedure pricingProcedure : pricingProcedures) {
			addPricingProcedureIndividual(pricingProceduresGraph, pricingProcedure);
		}
		for (final IApplicationField applicationField : applicationFields) {
			addApplicationFieldIndividual(pricingProceduresGraph, applicationField);
		}
		LOGGER.debug("size of pricing procedures graph is {}", pricingProceduresGraph.size());

		// if the new graph is different from the old graph, replace it in the composite graph
		final boolean updated = !pricingProceduresGraph.isIsomorphicWith(currentPricingProceduresGraph)
				&& this.pricingProceduresGraphRef.compareAndSet(currentPricingProceduresGraph, pricingProceduresGraph);
		// On a successful swap the composite exchanges the old pricing sub-graph for the new one;
		// an unchanged graph or a lost compare-and-set leaves it untouched.
		if(updated) {
			getCompositeGraph().removeGraph(currentPricingProceduresGraph);
			getCompositeGraph().addGraph(pricingProceduresGraph);
		}
	}

	/**
	 * Same fifteen-minute fixed delay and automatic-sync gate as the knowledge base timer.
	 */
	@Scheduled(fixedDelayString = "900000")
	public synchronized void refreshPricingProceduresTimer() {
		if (this.automaticSync) {
			refreshPricingProcedures();
		}
	}

	@Override
	public void remove(final Node s, final Node p, final Node o) {
		// not supported
	}

	@ManagedOperation(description="Remove the given pricing procedure name from the whitelist so it is not considered for syncing")
	public void removeFromPricingProcedureWhitelist(final String pricingProcedure) {
		// Removes only the first matching entry, so a name added twice stays whitelisted after one
		// removal.
		pricingProcedureWhitelist.remove(pricingProcedure);
	}

	@ManagedOperation(description = "remove kb from cache")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "kbName", description = "The name of the kb"),
			@ManagedOperationParameter(name = "kbVersion", description = "The version of the kb")
	})
	public synchronized String removeKbFromCache(final String kbName, final String kbVersion) {
		// Scans all known descriptors and acts on the first whose name and version both match; a
		// null argument matches only a null value.
		try {
			final DataBase dataBase = DataBase.getDataBase();

			for (final kb_descriptor kbDesc : (List<kb_descriptor>) Collections.list(dataBase.findKnowledgeBases().elements())) {
				if (Objects.equals(kbName, kbDesc.kb_name()) && Objects.equals(kbVersion, kbDesc.kb_version())) {
					// a data source is needed for removing the kb from the cache
					if (kbDesc.kb_DataSource() == null && kbDesc instanceof kb_descriptor_imp) {
						((kb_descriptor_imp) kbDesc).setKb_DataSource("null");
					}

					// Returns right after the first match, so further descriptors with the same
					// name and version are left in the cache.
					dataBase.removeKnowledgeBasesFromCache(kbDesc);
					return "successfully removed kb from cache";
				}
			}

			// Exceptions from the lookup or the removal are turned into a returned message, so the
			// JMX caller gets a status string rather than an error.
			return "no matching kb descriptor found";
		} catch (final Exception e) {
			return "removing kb failed - " + toErrorMsg(e);
		}
	}

	@ManagedAttribute(description = "Enable/disable automatic sync with ECC pricing and knowledge bases")
	public void setAutomaticSync(final boolean automaticSync)	{
		// Takes effect at the next timer run; a refresh already running is not stopped.
		this.automaticSync = automaticSync;
	}

	/**
	 * The value is stored as given; zero or negative values are still reported by the getter, but
	 * tasks then wait the five-minute fallback, so setting 0 reads back as 0 and waits five
	 * minutes.
	 */
	@ManagedAttribute(description = "The timeout in minutes for rfc requests", defaultValue = DEFAULT_TIMEOUT_VALUE)
	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

}
