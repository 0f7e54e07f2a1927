/*
 * Presents a set of lazily filled sub-graphs as one read-only-style Jena graph over a
 * configuration session, and keeps that session, the platform's core graph and a database in step.
 * Each sub-graph is keyed by a node (a configuration, the document's header prices, an item's
 * header prices, a sales item, or the sales-item index) and is built from a triple provider. Each
 * sub-graph is held both in node2graph and in a MultiUnion, and every read is answered by that
 * union. A document must be created before the document-dependent graphs can be added; until then
 * those add methods return without effect. Deltas compare the union with the core graph or
 * blacklist, commit writes or deletes configuration XML per config, and clear/close reset all of
 * this state.
 */
package com.er.platform.jena.ssc;

import com.er.platform.PlatformContext;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.DatasetGraphComposite;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.EventForwarder;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.LazyGraph;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.external.graph.TripleProvider;
import com.er.platform.internal.Closure;
import com.er.platform.jena.ssc.db.SSCDAOManager;
import com.er.platform.jena.ssc.spe.POC;
import com.er.platform.jena.ssc.spe.PricingProcedureDetails;
import com.er.platform.jena.ssc.update.GraphSSCAddHandler;
import com.er.platform.jena.ssc.update.GraphSSCDeleteHandler;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Capabilities;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.compose.Intersection;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.impl.AllCapabilities;
import com.hp.hpl.jena.graph.impl.GraphBase;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

public class GraphSSCImpl extends GraphBase implements GraphSSC {

    private static final Logger LOGGER = LoggerFactory.getLogger(GraphSSCImpl.class);

    /**
     * Keys a triple by its subject and predicate only, so that triples differing only in their
     * object fall under the same key when indexed in getHandledTriples.
     */
    private static final Function<Triple, Pair<Node, Node>> spo2sp = new Function<Triple, Pair<Node, Node>>() {
        @Override
        public Pair<Node, Node> apply(final Triple input) {
            return Pair.of(input.getSubject(), input.getPredicate());
        }
    };

    /**
     * Passes the six includes* predicates and salesItemIncludedBy as separate predicate sets, plus
     * an empty third set, to Closure.individual2inclusions over every triple of g. The result is
     * read in findUnreachableDependants as parent-to-included-child edges.
     */
    private static SetMultimap<Node, Node> calcInclusionClosure(final Graph g) {
        final SetMultimap<Node, Node> inclusionClosure =
                Closure.individual2inclusions(GraphUtil.findAll(g), ImmutableSet.of(Application.Nodes.includesSalesItem,
                        Application.Nodes.includesDocumentHeaderPriceItem,
                        Application.Nodes.includesConfigItem,
                        Application.Nodes.includesItemHeaderPriceItem,
                        Application.Nodes.includesPriceItem,
                        SSCVocabulary.Nodes.includesPricingCondition),
                        ImmutableSet.of(Application.Nodes.salesItemIncludedBy), ImmutableSet.<Node> of());
        return inclusionClosure;
    }

    /**
     * The session that all triple providers, commit, restore and clear go through; close only
     * closes it under a class-loading condition.
     */
    private final IConfigSession configSession;

    private final PlatformContext ctx;

    /**
     * Registered on the event manager of each sub-graph when it is added and unregistered when it
     * is removed, so sub-graph changes reach listeners of this graph.
     */
    private final EventForwarder eventForwarder = new EventForwarder(this);

    /**
     * Holds at most one sub-graph per node, and the same graphs are held in multiUnion. Insertion
     * order is kept, so invalidate() and toString() visit graphs in the order they were added.
     */
    private final Map<Node, LazyGraph> node2graph = new LinkedHashMap<Node, LazyGraph>();

    /**
     * Every contains and find on this graph is delegated to this union, so a sub-graph is visible
     * only while it is part of it.
     */
    private final MultiUnion multiUnion = new MultiUnion();

    /**
     * Item id to sales-item node, holding only nodes for which SSCUtil.belongsToSSC is false. The
     * same map instance is handed to SalesItemIndexTripleProvider, and addSalesItemGraph
     * invalidates the index graph after changing it.
     */
    private final Map<String, Node> itemId2salesItemNode = new HashMap<String, Node>();

    /**
     * Root of the inclusion traversal, primary key for commit's database writes, and the object
     * destroyed by clear when marked for deletion; clear does not reset it.
     */
    private Node quote;

    /**
     * Null until createDocument and again after clear; the document-dependent add and invalidate
     * methods return early while it is null.
     */
    private String docId;

    private PricingProcedureDetails ppd;

    /**
     * When set, commit deletes every configuration instead of saving it and clear destroys the
     * quote; clear resets it to false.
     */
    private boolean markedForDeletion;

    private Supplier<Function<String, Node>> extId2currency;

    /**
     * Null until createDocument; the supplier set there is not memoized, so each get reads the
     * document currency from the session again.
     */
    private Supplier<Node> docCurrency;

    public GraphSSCImpl(final IConfigSession configSession, final PlatformContext ctx) {
        this.configSession = configSession;
        this.ctx = ctx;
        // Memoized, so the core graph is scanned for currencies once per instance. Keys are
        // upper-cased external ids. A currency with no id, or with more than one, is left out.
        // An unknown code maps to null.
        this.extId2currency = Suppliers.memoize(new Supplier<Function<String, Node>>() {

            @Override
            public Function<String, Node> get() {
                final Graph coreGraph = Utils.getCoreGraph(ctx);
                final Map<String, Node> extId2currency = new HashMap<String, Node>();
                final Set<Node> currencies =
                        GraphUtil.listSubjects(coreGraph, RDF.Nodes.type, Application.Nodes.Currency).toSet();
                for (final Node currency : currencies) {
                    final Set<Node> ids =
                            GraphUtil.listObjects(coreGraph, currency, Platform.Nodes.objectExternalId).toSet();
                    final Node id = ids.size() == 1 ? Iterables.getOnlyElement(ids) : null;
                    if (id != null) {
                        extId2currency.put(id.getLiteralLexicalForm().toUpperCase(), currency);
                    }
                }
                return Functions.forMap(extId2currency, null);
            }
        });
    }

    /**
     * Adds no check on docId, unlike the other add methods, so configuration graphs can be added
     * before a document exists. A repeated configId is ignored by addGraphForNode with a warning.
     */
    @Override
    public void addConfigGraph(final String configId) {
        checkOpen();
        final Node configNode = SSCNodeConversions.makeConfigNode(configId);
        final TripleProvider configTripleProvider = ConfigTripleProvider.create(configSession, configId);
        final LazyGraph configGraph = LazyGraph.createLazyGraphMem(configTripleProvider);
        addGraphForNode(configNode, configGraph);
    }

    /**
     * Returns silently when no document exists; otherwise keys the header-price graph by a node
     * derived from docId alone, so only one such graph per document is kept.
     */
    @Override
    public void addDocHPIGraph() {
        checkOpen();
        if (docId == null) {
            return;
        }
        final Node docHPINode = SSCNodeConversions.makeDocHPINode(docId);
        final TripleProvider docHPITripleProvider =
                DocHPITripleProvider.create(configSession, docId, docHPINode, getCurrencyContext());
        final LazyGraph docHPIGraph = LazyGraph.createLazyGraphMem(docHPITripleProvider);
        addGraphForNode(docHPINode, docHPIGraph);
    }

    /**
     * Registration order is map, union, add-graph event, then forwarder, so listeners are told
     * about the graph once it is already readable through this graph. For a node already mapped,
     * the new graph g is dropped and the old one kept. For example, calling addConfigGraph("7")
     * twice leaves the first graph in place and logs a warning.
     */
    private void addGraphForNode(final Node node, final LazyGraph g) {
        if (!node2graph.containsKey(node)) {
            LOGGER.trace("adding mapping from {} to graph {}", node, g);
            node2graph.put(node, g);
            multiUnion.addGraph(g);
            getEventManager().notifyAddGraph(this, g);
            registerEventForwarder(g);
        } else {
            LOGGER.warn("ignoring request to add graph for {} since a mapping already exists", node);
        }
    }

    /**
     * Keys each item's header-price graph by document and item id; without a document it does
     * nothing.
     */
    @Override
    public void addItemHPIGraph(final String itemId) {
        checkOpen();
        if (docId == null) {
            return;
        }
        final Node itemHPINode = SSCNodeConversions.makeItemHPINode(docId, itemId);
        final TripleProvider itemHPITripleProvider =
                ItemHPITripleProvider.create(configSession, docId, itemId, getCurrencyContext());
        final LazyGraph itemHPIGraph = LazyGraph.createLazyGraphMem(itemHPITripleProvider);
        addGraphForNode(itemHPINode, itemHPIGraph);
    }

    /**
     * Registers the sales-item graph under the given node, records the item mapping, then
     * invalidates the sales-item index graph if it exists so that it can pick up the new mapping.
     */
    @Override
    public void addSalesItemGraph(final Node salesItem, final String itemId) {
        checkOpen();
        if (docId == null) {
            return;
        }
        final TripleProvider salesItemTripleProvider =
                SalesItemTripleProvider.create(ctx.get(JenaPlatformContext.ContextKey.sscObjectMapper).get(),
                        configSession, docId, itemId, salesItem, ctx, getCurrencyContext());
        final LazyGraph salesItemGraph = LazyGraph.createLazyGraphMem(salesItemTripleProvider);
        addGraphForNode(salesItem, salesItemGraph);
        addTopLevelItemMapping(itemId, salesItem);
        final Node docSIINode = SSCNodeConversions.makeDocSalesItemIndexNode(docId);
        // The index graph may not have been added yet, in which case there is nothing to
        // invalidate.
        final LazyGraph siiGraph = node2graph.get(docSIINode);
        if (siiGraph != null) {
            invalidate(siiGraph);
        }
    }

    /**
     * The index provider is given itemId2salesItemNode itself, which addSalesItemGraph keeps
     * filling after this call.
     */
    @Override
    public void addSalesItemIndexGraph() {
        checkOpen();
        if (docId == null) {
            return;
        }
        final Node docSIINode = SSCNodeConversions.makeDocSalesItemIndexNode(docId);
        final TripleProvider docSIITripleProvider =
                SalesItemIndexTripleProvider.create(configSession, docId, itemId2salesItemNode);
        final LazyGraph docSIIGraph = LazyGraph.createLazyGraphMem(docSIITripleProvider);
        addGraphForNode(docSIINode, docSIIGraph);
    }

    /**
     * Nodes for which SSCUtil.belongsToSSC is true are not recorded, so they never appear in the
     * index or in the sales-item lookup of invalidateConfigGraph.
     */
    private void addTopLevelItemMapping(@Nonnull final String itemId, @Nonnull final Node salesItem) {
        if (SSCUtil.belongsToSSC(salesItem)) {
            return;
        }
        itemId2salesItemNode.put(itemId, salesItem);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.hpl.jena.graph.impl.GraphBase#clear()
     */
    @Override
    public void clear() {
        // Removes every sub-graph and the union's base graph, unregistering the forwarder from
        // each. Unlike removeGraph, no delete-graph event is sent. It also empties the shared
        // dataset blacklist and whitelist held by the context.
        checkOpen();
        try {
            node2graph.clear();
            for (final Graph g : multiUnion.getSubGraphs()) {
                unregisterEventForwarder(g);
                multiUnion.removeGraph(g);
            }
            final Graph baseGraph = multiUnion.getBaseGraph();
            if (baseGraph != null) {
                unregisterEventForwarder(baseGraph);
                multiUnion.removeGraph(baseGraph);
            }
            getDatasetBlacklist().clear();
            getDatasetWhitelist().clear();
            ppd = null;
            // hasSPCDocument reads docId, so the document has to be removed from the session
            // before docId is set to null.
            if (hasSPCDocument()) {
                configSession.removeDocument(docId);
            }
            docId = null;
            // All configurations of the session are deleted, not only those that had a graph here.
            configSession.deleteConfigs();
            itemId2salesItemNode.clear();
            docCurrency = null;
        } catch (final IpcCommandException e) {
            Throwables.propagate(e);
        }
        // Runs even when an IpcCommandException was caught above; nothing is destroyed when the
        // graph is marked but no quote is set.
        if (markedForDeletion && quote != null) {
            Utils.destroy(ctx, quote.getURI());
        }
        // Leaves quote unchanged, so the same quote stays assigned after clear.
        markedForDeletion = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.hpl.jena.graph.Graph#close()
     */
    @Override
    public void close() {
        // Clears first, then calls ClassLoader.findLoadedClass reflectively to ask whether a
        // particular cache class has already been loaded by the default class loader, which does
        // not load it. The session is closed only when that class is loaded. super.close marks the
        // graph closed, so later calls guarded by checkOpen fail.
        clear();
        final Method findLoadedClass =
                ReflectionUtils.findMethod(ClassLoader.class, "findLoadedClass", new Class[] { String.class });
        ReflectionUtils.makeAccessible(findLoadedClass);
        final Object loadedClass =
                ReflectionUtils.invokeMethod(findLoadedClass, ClassUtils.getDefaultClassLoader(),
                        "com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache");
        if (loadedClass != null) {
            configSession.closeSession();
        }
        super.close();
    }

    /**
     * Saves every open configuration that still has a graph, or deletes it otherwise.
     */
    @Override
    public void commit() {
        // Returns without writing when there is no document, no session manager, no config map or
        // no quote. For each config known to the session, it upserts the accepted configuration
        // XML when the graph is not marked and a graph for that config exists, and deletes it
        // otherwise. For example, with configs A (graph present) and B (removed through
        // removeConfigGraph), A is saved and B deleted.
        checkOpen();
        if (!hasSPCDocument()) {
            return;
        }
        final ConfigSessionManager configSessionManager = configSession.getConfigSessionManager();
        if (configSessionManager == null) {
            return;
        }
        final Map<String, Config> configId2config = configSessionManager.getConfigs();
        if (configId2config == null) {
            return;
        }
        if (!hasQuote()) {
            return;
        }
        final String primary = getQuote().getURI();
        final Set<String> configIds = configId2config.keySet();
        for (final String configId : configIds) {
            try {
                // The instance node built from the root instance and knowledge base is the
                // database key for both the upsert and the delete.
                final IInstanceData rootInstance = configSession.getRootInstance(configId, false);
                final IKnowledgeBaseData kb =
                        SSCUtil.getKnowledgeBaseData(configSession.getConfig(configId, rootInstance.getConfigId()));
                final Node rootInstanceNode =
                        SSCNodeConversions.makeNodeUsingInstance(configId, rootInstance.getInstId(), kb);
                if (!markedForDeletion && node2graph.containsKey(SSCNodeConversions.makeConfigNode(configId))) {
                    configSession.acceptConfiguration();
                    final String configXML = configSession.getConfigItemInfoXML(configId, false);
                    SSCDAOManager.INSTANCE.executeUpsert(rootInstanceNode, configXML, getDataSource(), primary);
                    LOGGER.debug("saved config {}", configId);
                } else {
                    SSCDAOManager.INSTANCE.executeDelete(rootInstanceNode, getDataSource(), primary);
                    LOGGER.debug("deleted config {}", configId);
                }
            } catch (final IpcCommandException e) {
                LOGGER.error("error saving/deleting config " + configId, e);
                // A failure stops the loop after logging; configs handled earlier in the loop have
                // already been written or deleted.
                Throwables.propagate(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#computeDelta(com.google.common.collect.Multimap)
     */
    @Override
    public SimpleDelta computeDelta(final Multimap<Node, Node> type2individuals) {
        // Collects the triples the SSC union handles for the given types and the matching triples
        // of the core graph. It puts core triples that the SSC covers (see getHandledTriples) into
        // the delta's deletions and every SSC triple into its additions. Core triples the SSC does
        // not cover but which point at an SSC individual it does not know are also deleted, along
        // with each SSC-namespace node's salesItemIncludedBy link to the quote. Without a document
        // the delta is empty.
        checkOpen();
        final SimpleDelta delta = new SimpleDelta();
        if (!hasSPCDocument()) {
            return delta;
        }
        final Set<Triple> sscTriples = SSCUtil.getHandledTriples(multiUnion, type2individuals).toSet();
        final Graph coreGraph = getCoreGraph();
        // For a composite dataset graph, only its active object graphs are compared, wrapped in a
        // temporary union.
        final Graph base =
                coreGraph instanceof DatasetGraphComposite ? new MultiUnion(((DatasetGraphComposite) coreGraph)
                        .getActiveObjectGraphs().toArray(new Graph[0])) : coreGraph;
        final Set<Triple> coreGraphTriples = SSCUtil.getHandledTriples(base, type2individuals).toSet();
        final Set<Triple> handled = getHandledTriples(coreGraphTriples, sscTriples);
        GraphUtil.delete(delta, handled.iterator());
        GraphUtil.add(delta, sscTriples.iterator());
        final Set<Triple> unhandled = Sets.newHashSet(Sets.difference(coreGraphTriples, handled));
        if (!unhandled.isEmpty() && LOGGER.isTraceEnabled()) {
            LOGGER.trace("found {} unhandled triples:\n{}", unhandled.size(), Utils.toSortedMultilineString(unhandled));
        }
        final ImmutableSet<Triple> invalidTriples =
                FluentIterable.from(unhandled).filter(Filters.adapt(SSCUtil.referencesUnknownSSCIndividual(this))).toSet();
        if (!invalidTriples.isEmpty() && LOGGER.isTraceEnabled()) {
            LOGGER.trace("found {} invalid triples:\n{}", invalidTriples.size(),
                    Utils.toSortedMultilineString(invalidTriples));
        }
        ExtendedIterator<Triple> toRemove = WrappedIterator.create(invalidTriples.iterator());
        // Subjects and objects of the invalid triples are both checked, and only those in the SSC
        // namespace get their link to the quote removed.
        final ImmutableSet<Node> invalidNodes =
                FluentIterable.from(Iterables.concat(Iterables.transform(invalidTriples, PlatformFunctions.getTripleSubject),
                        Iterables.transform(invalidTriples, PlatformFunctions.getTripleObject)))
                        .filter(SSCUtil.isInSSCNameSpace).toSet();
        for (final Node n : invalidNodes) {
            toRemove =
                    toRemove.andThen(Iterators.forArray(new Triple(n, Application.Nodes.salesItemIncludedBy, quote)));
        }
        GraphUtil.delete(delta, toRemove);
        return delta;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#computeFilterDelta(com.google.common.collect.Multimap)
     */
    @Override
    public SimpleDelta computeFilterDelta(final Multimap<Node, Node> type2individuals) {
        // Compares the dataset blacklist, instead of the core graph, with the SSC union.
        // Blacklisted triples the SSC does not cover are put into the delta's deletions, except
        // those that reference an SSC individual this graph does not know, which are left out.
        // Without a document the delta is empty.
        checkOpen();
        final SimpleDelta delta = new SimpleDelta();
        if (!hasSPCDocument()) {
            return delta;
        }
        final Set<Triple> sscTriples = SSCUtil.getHandledTriples(multiUnion, type2individuals).toSet();
        final Set<Triple> filteredTriples =
                SSCUtil.getHandledTriples(getDatasetBlacklist(), type2individuals).toSet();
        final Set<Triple> handled = getHandledTriples(filteredTriples, sscTriples);
        final Set<Triple> unhandled = Sets.newHashSet(Sets.difference(filteredTriples, handled));
        if (!unhandled.isEmpty() && LOGGER.isTraceEnabled()) {
            LOGGER.trace("found {} unhandled triples:\n{}", unhandled.size(), Utils.toSortedMultilineString(unhandled));
        }
        final ImmutableSet<Triple> invalidTriples =
                FluentIterable.from(unhandled).filter(Filters.adapt(SSCUtil.referencesUnknownSSCIndividual(this))).toSet();
        if (!invalidTriples.isEmpty() && LOGGER.isTraceEnabled()) {
            LOGGER.trace("found {} invalid triples:\n{}", invalidTriples.size(),
                    Utils.toSortedMultilineString(invalidTriples));
        }
        unhandled.removeAll(invalidTriples);
        GraphUtil.delete(delta, unhandled.iterator());
        return delta;
    }

    /**
     * Allowed once per clear cycle; a second call fails the state check. If the session throws,
     * the exception is rethrown unchecked and docCurrency stays null.
     */
    @Override
    public void createDocument(final IDocument documentData) {
        checkOpen();
        Preconditions.checkState(docId == null, "document already created");
        try {
            docId = configSession.createDocument(documentData);
            // Resolves the document's currency unit name through the memoized external-id map on
            // every get, so a currency change in the document is seen on the next call.
            docCurrency = new Supplier<Node>() {
                @Override
                public Node get() {
                    final ISPCDocument doc = getSPCDocument();
                    final String curr = doc.getDocumentCurrency().getUnitName();
                    return extId2currency.get().apply(curr);
                }
            };
        } catch (final PricingCommandException e) {
            Throwables.propagate(e);
        }
    }

    @Override
    public void createPricingProcedureDetails(final String pricingProcedure) {
        checkOpen();
        Preconditions.checkState(ppd == null, "pricing procedure details already created");
        try {
            ppd = POC.getPricingProcedureDetails(configSession, pricingProcedure);
        } catch (final IpcCommandException e) {
            ppd = null;
            Throwables.propagate(e);
        }
    }

    /**
     * Clear self of its delta and assured triples according to blacklist.
     */
    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#disconnect()
     */
    @Override
    public void disconnect() {
        // Builds one delta that deletes every triple currently visible through this graph and adds
        // back the triples found in both the blacklist and the core graph. It applies the delta to
        // this graph before clear drops the sub-graphs, so the removals and re-additions go
        // through this graph's add and delete path while the document still exists.
        LOGGER.debug("disconnecting ssc");
        final SimpleDelta sd = new SimpleDelta();

        final Graph blacklist = getDatasetBlacklist();
        GraphUtil.deleteFrom(sd, this);
        GraphUtil.addInto(sd, new Intersection(blacklist, getCoreGraph()));
        sd.applyTo(this);
        clear();
        LOGGER.debug("ssc disconnected");
    }

    /**
     * Returns, by type, the SSC-handled individuals that no longer hang below the quote. The
     * result has two parts: individuals no one includes at all, and individuals that were
     * reachable from the quote through inclusions but are cut off by the process graph's pending
     * deletions or by additionDeletions. For example, with quote→A and A→B existing and quote→A
     * deleted, A and B were reachable before and are not now, so both are returned.
     */
    private Multimap<Node, Node> findUnreachableDependants(final Graph additionDeletions) {
        // inclusion closure over the core graph, the pending additions and the ssc graphs
        final MultiUnion coreAndAdditions = new MultiUnion();
        coreAndAdditions.addGraph(getCoreGraph());
        coreAndAdditions.addGraph(getProcessGraph().getAdditions());
        coreAndAdditions.addGraph(multiUnion);
        final Multimap<Node, Node> type2existingIndividuals =
                SSCUtil.getHandledType2Individuals(coreAndAdditions);
        final SetMultimap<Node, Node> existingInclusionClosure = calcInclusionClosure(coreAndAdditions);
        final ImmutableSet<Node> referencedDependants = ImmutableSet.copyOf(existingInclusionClosure.values());
        // some dependants are not referenced by anyone, so they never show up
        // in the inclusion closure and are collected separately
        final ImmutableSet<Node> unreferencedDependants =
                FluentIterable.from(type2existingIndividuals.values()).filter(
                        Predicates.not(Predicates.in(referencedDependants))).toSet();
        if (!unreferencedDependants.isEmpty()) {
            LOGGER.warn("found {} unreferenced dependants {}", unreferencedDependants.size(), unreferencedDependants);
        }
        // inclusions removed by the pending deletions and the explicitly passed deletions
        final MultiUnion deletions = new MultiUnion();
        deletions.addGraph(getProcessGraph().getDeletions());
        deletions.addGraph(additionDeletions);
        final SetMultimap<Node, Node> deletedInclusionClosure = calcInclusionClosure(deletions);
        // compute previous inclusion flows
        final Multimap<Node, Node> previousQuoteInclusionClosure = HashMultimap.create();
        // Walks the existing inclusion edges breadth-first from the quote and records every edge
        // it follows; with no quote nothing counts as previously reachable.
        if (quote != null) {
            // traverse down from the quote
            final Deque<Node> q = new ArrayDeque<Node>();
            q.add(quote);
            while (!q.isEmpty()) {
                final Node n = q.pop();
                final Set<Node> reached = existingInclusionClosure.get(n);
                if (!reached.isEmpty()) {
                    q.addAll(reached);
                    previousQuoteInclusionClosure.putAll(n, reached);
                }
            }
        }
        final ImmutableSet<Node> previouslyReachable = ImmutableSet.copyOf(previousQuoteInclusionClosure.values());
        // now invalidate all previously established connections with 'absent' individuals
        // no matter who references them
        for (final Map.Entry<Node, Node> e : deletedInclusionClosure.entries()) {
            final Node parent = e.getKey();
            final Node child = e.getValue();
            // first, drop the deleted inclusion itself
            previousQuoteInclusionClosure.remove(parent, child);
            // then drop everything included below the child
            final Deque<Node> q = new ArrayDeque<Node>();
            // Removing all edges out of the child, then out of each node reached that way, prunes
            // the whole subtree below a deleted inclusion, e.g. deleting quote→A removes A→B as
            // well.
            q.addAll(previousQuoteInclusionClosure.removeAll(child));
            while (!q.isEmpty()) {
                final Node current = q.pop();
                q.addAll(previousQuoteInclusionClosure.removeAll(current));
            }
        }
        final ImmutableSet<Node> reachableNow = ImmutableSet.copyOf(previousQuoteInclusionClosure.values());
        final ImmutableSet<Node> unreachableNow = ImmutableSet.copyOf(Sets.difference(previouslyReachable,
                reachableNow));
        final ImmutableSet<Node> unreachableDependants =
                ImmutableSet.copyOf(Sets.union(unreferencedDependants, unreachableNow));
        if (!unreachableDependants.isEmpty()) {
            LOGGER.debug("found {} unreachable dependants {}", unreachableDependants.size(), unreachableDependants);
        }
        // Only individuals of handled types are returned, grouped by the type they were found
        // under.
        final ImmutableSetMultimap<Node, Node> type2unreachable =
                ImmutableSetMultimap.copyOf(Multimaps.filterValues(type2existingIndividuals,
                        Predicates.in(unreachableDependants)));
        return type2unreachable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.hpl.jena.graph.impl.GraphBase#getCapabilities()
     */
    @Override
    public Capabilities getCapabilities() {
        // Built once and cached in the inherited field. Iterator removal is reported as not
        // allowed and size as not accurate.
        if (capabilities == null) {
            class SSCCapabilities extends AllCapabilities {
                @Override
                public boolean iteratorRemoveAllowed() {
                    return false;
                }

                @Override
                public boolean sizeAccurate() {
                    return false;
                }
            }
            capabilities = new SSCCapabilities();
        }
        return capabilities;
    }

    @Override
    public IConfigSession getConfigSession() {
        checkOpen();
        return configSession;
    }

    private Graph getCoreGraph() {
        return Utils.getCoreGraph(ctx);
    }

    /**
     * Forces the memoized currency scan. Its callers have already returned when docId is null, so
     * docCurrency is set by then.
     */
    private CurrencyContext getCurrencyContext() {
        return CurrencyContext.create(docCurrency, extId2currency.get());
    }

    private Graph getDatasetBlacklist() {
        return Utils.getDatasetBlacklist(ctx);
    }

    private Graph getDatasetWhitelist() {
        return Utils.getDatasetWhitelist(ctx);
    }

    @Override
    public DataSource getDataSource() {
        checkOpen();
        return Utils.getDataSource(ctx);
    }

    @Override
    public String getDocumentId() {
        checkOpen();
        return docId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getHandledTriples(java.util.Set)
     */
    @Override
    public List<Triple> getHandledTriples(final Set<Triple> triples) {
        // Uses the types found in the SSC union itself, rather than a passed-in type map, to
        // collect the SSC triples to compare against.
        final Set<Triple> sscTriples =
                SSCUtil.getHandledTriples(multiUnion, SSCUtil.getHandledType2Individuals(multiUnion)).toSet();
        return FluentIterable.from(getHandledTriples(triples, sscTriples)).toList();
    }

    /**
     * A graph triple counts as handled when the SSC has the same triple or any triple with the
     * same subject and predicate. For example, graph {(s,p,o1),(s,q,o3)} against SSC {(s,p,o2)}
     * yields {(s,p,o1)}: pair (s,p) is shared, while (s,q,o3) stays unhandled.
     */
    Set<Triple> getHandledTriples(final Set<Triple> graphTriples, final Set<Triple> sscTriples) {
        final Set<Triple> handled = new HashSet<Triple>();
        final ImmutableListMultimap<Pair<Node, Node>, Triple> graphPairs =
                Multimaps.index(graphTriples, spo2sp);
        final ImmutableListMultimap<Pair<Node, Node>, Triple> sscPairs = Multimaps.index(sscTriples, spo2sp);
        final Sets.SetView<Triple> commonTriples = Sets.intersection(graphTriples, sscTriples);
        handled.addAll(commonTriples);
        final Sets.SetView<Pair<Node, Node>> commonPairs = Sets.intersection(graphPairs.keySet(), sscPairs.keySet());
        for (final Pair<Node, Node> commonPair : commonPairs) {
            handled.addAll(graphPairs.get(commonPair));
        }
        return handled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getPricingProcedureDetails()
     */
    @Override
    public PricingProcedureDetails getPricingProcedureDetails() {
        checkOpen();
        return ppd;
    }

    private FlushableDelta getProcessGraph() {
        return Utils.getProcessGraph(ctx);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getQuote()
     */
    @Override
    public Node getQuote() {
        checkOpen();
        return quote;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getSPCDocument()
     */
    @Override
    public ISPCDocument getSPCDocument() {
        checkOpen();
        // Null without a document; hasSPCDocument and the delta methods depend on this.
        return docId != null ? SSCUtil.getSPCDocument(configSession, docId) : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getSPCItem(java.lang.String)
     */
    @Override
    public ISPCItem getSPCItem(final String itemId) {
        checkOpen();
        if (itemId == null) {
            return null;
        }
        final ISPCDocument spcDocument = getSPCDocument();
        if (spcDocument == null) {
            return null;
        }
        return spcDocument.getSPCItem(itemId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#getSPCItems()
     */
    @Override
    public ISPCItem[] getSPCItems() {
        // Gives an empty array, never null, when there is no document.
        final ISPCDocument spcDocument = getSPCDocument();
        return spcDocument != null ? spcDocument.getSPCItems() : new ISPCItem[0];
    }

    private DeltaGraph getTransactionGraph() {
        return Utils.getTransactionGraph(ctx);
    }

    @Override
    protected boolean graphBaseContains(final Triple t) {
        return multiUnion.graphBaseContains(t);
    }

    protected ExtendedIterator<Triple> graphBaseFind(final Triple triplePattern) {
        return multiUnion.find(triplePattern);
    }

    @Override
    protected ExtendedIterator<Triple> graphBaseFind(final TripleMatch m) {
        // A TripleMatch is turned into a pattern triple and answered by the union like any other
        // find.
        return graphBaseFind(m.asTriple());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#hasQuote()
     */
    @Override
    public boolean hasQuote() {
        checkOpen();
        return getQuote() != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#hasSPCDocument()
     */
    @Override
    public boolean hasSPCDocument() {
        checkOpen();
        return getSPCDocument() != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#hasSPCItem(java.lang.String)
     */
    @Override
    public boolean hasSPCItem(final String itemId) {
        checkOpen();
        return getSPCItem(itemId) != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#invalidate()
     */
    @Override
    public void invalidate() {
        // Calls invalidate on every registered sub-graph in insertion order.
        checkOpen();
        for (final LazyGraph g : node2graph.values()) {
            invalidate(g);
        }
    }

    void invalidate(final LazyGraph graph) {
        LOGGER.trace("invalidating {}", graph);
        graph.invalidate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#invalidateConfigGraph(java.lang.String)
     */
    @Override
    public void invalidateConfigGraph(final String configId) {
        // Invalidation cascades: the config graph, then the sales-item graph of the item id
        // derived from the config node (if that item was recorded), then that item's header-price
        // graph. invalidateItemHPI in turn invalidates the document header-price and sales-item
        // index graphs.
        checkOpen();
        final Node configNode = SSCNodeConversions.makeConfigNode(configId);
        invalidateGraph(configNode);
        SSCNodeConversions.getDocumentId(configNode);
        final String itemId = SSCNodeConversions.getItemId(configNode);
        final Node salesItem = itemId2salesItemNode.get(itemId);
        if (salesItem != null) {
            final LazyGraph sig = node2graph.get(salesItem);
            if (sig != null) {
                invalidate(sig);
            }
        }
        invalidateItemHPI(itemId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#invalidateDocHPIGraph()
     */
    @Override
    public void invalidateDocHPIGraph() {
        // The sales-item index is invalidated together with the document header prices.
        checkOpen();
        if (docId == null) {
            return;
        }
        final Node docHPINode = SSCNodeConversions.makeDocHPINode(docId);
        invalidateGraph(docHPINode);
        final Node docSIINode = SSCNodeConversions.makeDocSalesItemIndexNode(docId);
        invalidateGraph(docSIINode);
    }

    /**
     * Nodes without a registered graph are ignored.
     */
    private void invalidateGraph(final Node n) {
        final LazyGraph g = node2graph.get(n);
        if (g != null) {
            invalidate(g);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#invalidateItemHPI(java.lang.String)
     */
    @Override
    public void invalidateItemHPI(final String itemId) {
        // Also invalidates the document-level graphs, so a change to one item's prices leads to
        // the document price graph and the sales-item index being invalidated too.
        checkOpen();
        if (docId == null) {
            return;
        }
        final Node itemHPINode = SSCNodeConversions.makeItemHPINode(docId, itemId);
        invalidateGraph(itemHPINode);
        // invalidate doc pricing info graph as well, to incorporate the
        // same pricing info
        invalidateDocHPIGraph();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#markForDeletion()
     */
    @Override
    public void markForDeletion() {
        // Not guarded by checkOpen. The flag only takes effect in a later commit or clear.
        markedForDeletion = true;
    }

    /**
     * Only checks that the graph is open; nothing is recorded.
     */
    public void notifyAdd(final Triple t) {
        checkOpen();
    }

    public void notifyDelete(final Triple t) {
        checkOpen();
    }

    /**
     * Performs user-driven addition of a triple recording the change on the transaction graph
     */
    public void performAdd(final Triple t) {
        // Runs the add handler against this graph inside an SSCCommand that is given the
        // transaction graph, process graph and dataset whitelist from the context.
        checkOpen();
        new SSCCommand<Void>() {
            @Override
            protected Void exec(final GraphSSC graphSSC) throws IpcCommandException {
                GraphSSCAddHandler.performAdd(t, graphSSC);
                return null;
            }
        }.execute(this, getTransactionGraph(), getProcessGraph(), getDatasetWhitelist());
    }

    /**
     * Performs user-driven deletion of a triple recording the changes on the transaction graph
     */
    public void performDelete(final Triple t) {
        // Same command pattern as performAdd, with the delete handler.
        checkOpen();
        new SSCCommand<Void>() {
            @Override
            protected Void exec(final GraphSSC graphSSC) throws IpcCommandException {
                GraphSSCDeleteHandler.performDelete(t, graphSSC);
                return null;
            }
        }.execute(this, getTransactionGraph(), getProcessGraph(), getDatasetWhitelist());
    }

    private void registerEventForwarder(final Graph g) {
        final GraphEventManager eventManager = g.getEventManager();
        eventManager.register(eventForwarder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#removeConfigGraph(java.lang.String)
     */
    @Override
    public void removeConfigGraph(final String configId) {
        checkOpen();
        final Node configNode = SSCNodeConversions.makeConfigNode(configId);
        removeGraph(configNode);
    }

    /**
     * Undoes addGraphForNode in reverse: union, forwarder, then a delete-graph event. An unknown
     * node is a no-op.
     */
    @Override
    public void removeGraph(final Node n) {
        checkOpen();
        final Graph g = node2graph.remove(n);
        if (g != null) {
            LOGGER.trace("removing mapping from {} to graph {}", n, g);
            multiUnion.removeGraph(g);
            unregisterEventForwarder(g);
            getEventManager().notifyDeleteGraph(this, g);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.er.platform.jena.ssc.GraphSSC#restore(com.er.platform.model.BusinessObject)
     */
    @Override
    public boolean restore(final BusinessObject config) {
        // Returns true when the configuration already has a graph or is already loaded in the
        // session; in the latter case no graph is added. Otherwise it reads the stored XML,
        // recreates the configuration and adds its graph. It returns false for objects not
        // belonging to the SSC, missing config id, instance id or knowledge base, absent XML, or a
        // failed recreate.
        checkOpen();
        if (!SSCUtil.belongsToSSC(config)) {
            return false;
        }
        final Node boNode = JenaUtils.makeNode(config);
        final String configId = SSCNodeConversions.getConfigId(boNode);
        final String instanceId = SSCNodeConversions.getInstanceId(boNode);
        final IKnowledgeBaseData kb = SSCNodeConversions.getKB(boNode);
        if ((configId != null) && (kb != null) && (instanceId != null)) {
            final Node configNode = SSCNodeConversions.makeConfigNode(configId);
            if (node2graph.containsKey(configNode)) {
                return true;
            }
            LOGGER.trace("restoring config {} of {}", configId, boNode);
            // check first if config already loaded
            try {
                // A thrown IpcCommandException here is taken to mean the configuration is not
                // loaded, which leads to recreating it from the database.
                configSession.getConfigLoadStatus(configId);
                LOGGER.trace("config {} already loaded", configId);
                return true;
            } catch (final IpcCommandException e) {
                LOGGER.trace("reading config xml for config {}", configId);
                final Optional<String> configXML = SSCDAOManager.INSTANCE.readConfigXMLFromDB(boNode, getDataSource());
                if (!configXML.isPresent()) {
                    LOGGER.error("config xml for config {} not found", configId);
                    return false;
                }
                try {
                    LOGGER.trace("recreating config {} from xml", configId);
                    configSession.recreateConfigFromXml(configXML.get(), configId);
                    addConfigGraph(configId);
                    return true;
                } catch (final IpcCommandException e1) {
                    LOGGER.error("unable to recreate config " + configId, e1);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void setQuote(final Node quote) {
        checkOpen();
        if (this.quote != null && !Objects.equals(this.quote, quote)) {
            LOGGER.debug("changing quote assignment from {} to {}", this.quote, quote);
            disconnect();
        }
        this.quote = quote;
    }

    @Override
    public String toString() {
        // Lists only the sub-graphs, in insertion order.
        return MoreObjects.toStringHelper(this).add("graphs", node2graph.values()).toString();
    }

    /**
     * Called from clear and removeGraph so that a graph no longer in the union stops forwarding
     * its events here.
     */
    private void unregisterEventForwarder(final Graph g) {
        final GraphEventManager eventManager = g.getEventManager();
        eventManager.unregister(eventForwarder);
    }

}
