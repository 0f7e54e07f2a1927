/*
 * A single-instance null-object GraphSSC: every mutating call is ignored, every query reports
 * nothing, and the accessors for sessions, documents and Jena handlers return null.
 * ContextualGraphSSC hands it to its base class as the fallback graph. Code that reaches it must
 * cope with null from those object getters. The collection-style results, namely find,
 * getHandledTriples and both delta methods, come back empty rather than null.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jena.ssc.spe.PricingProcedureDetails;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.BulkUpdateHandler;
import com.hp.hpl.jena.graph.Capabilities;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.GraphStatisticsHandler;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.TransactionHandler;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.shared.AddDeniedException;
import com.hp.hpl.jena.shared.DeleteDeniedException;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

public enum DummyGraphSSC implements GraphSSC {
    /**
     * As an enum constant there is one stateless instance, and every caller shares it.
     */
    INSTANCE;

    /**
     * Drops the triple silently instead of throwing AddDeniedException, so anything written while
     * this graph stands in is lost.
     */
    @Override
    public void add(Triple t) throws AddDeniedException {
        // noop
    }

    @Override
    public void addConfigGraph(String configId) {
        // noop
    }

    @Override
    public void addDocHPIGraph() {
        // noop
    }

    @Override
    public void addItemHPIGraph(String itemId) {
        // noop
    }

    @Override
    public void addSalesItemGraph(Node salesItem, String itemId) {
        // noop
    }

    @Override
    public void addSalesItemIndexGraph() {
        // noop
    }

    @Override
    public void clear() {
        // noop
    }

    @Override
    public void close() {
        // noop
    }

    @Override
    public void commit() {
        // noop
    }

    @Override
    public SimpleDelta computeDelta(Multimap<Node, Node> type2individuals) {
        // Returns a new empty delta on each call rather than a shared one.
        return new SimpleDelta();
    }

    @Override
    public SimpleDelta computeFilterDelta(Multimap<Node, Node> type2individuals) {
        return new SimpleDelta();
    }

    @Override
    public boolean contains(Node s, Node p, Node o) {
        // Nothing is ever stored, so both contains checks always answer false.
        return false;
    }

    @Override
    public boolean contains(Triple t) {
        return false;
    }

    @Override
    public void createDocument(IDocument documentData) {
        // noop
    }

    @Override
    public void createPricingProcedureDetails(String pricingProcedure) {
        // noop
    }

    @Override
    public void delete(Triple t) throws DeleteDeniedException {
        // noop
    }

    @Override
    public boolean dependsOn(Graph other) {
        return false;
    }

    @Override
    public void disconnect() {
        // noop
    }

    @Override
    public ExtendedIterator<Triple> find(Node s, Node p, Node o) {
        // NullIterator yields no triples, so a loop over the find result ends at once and needs no
        // null check.
        return NullIterator.instance();
    }

    @Override
    public ExtendedIterator<Triple> find(Triple m) {
        return NullIterator.instance();
    }

    @Override
    public ExtendedIterator<Triple> find(TripleMatch m) {
        return NullIterator.instance();
    }

    @Override
    public BulkUpdateHandler getBulkUpdateHandler() {
        // The Jena handler accessors return null, unlike find, so code that calls methods on them
        // needs its own guard.
        return null;
    }

    @Override
    public Capabilities getCapabilities() {
        return null;
    }

    @Override
    public IConfigSession getConfigSession() {
        // Session and data source are null here, so callers must check before using them.
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return null;
    }

    @Override
    public String getDocumentId() {
        return null;
    }

    @Override
    public GraphEventManager getEventManager() {
        return null;
    }

    @Override
    public List<Triple> getHandledTriples(Set<Triple> triples) {
        // Reports that none of the given triples are handled, as an empty immutable list.
        return Collections.emptyList();
    }

    @Override
    public PrefixMapping getPrefixMapping() {
        // Returns Jena's shared standard prefix mapping rather than null, so prefix lookups still
        // work against this graph.
        return PrefixMapping.Standard;
    }

    @Override
    public PricingProcedureDetails getPricingProcedureDetails() {
        return null;
    }

    @Override
    public Node getQuote() {
        // getQuote and getSPCDocument return null, which agrees with hasQuote and hasSPCDocument
        // returning false below.
        return null;
    }

    @Override
    public ISPCDocument getSPCDocument() {
        return null;
    }

    @Override
    public ISPCItem getSPCItem(String pNumber) {
        return null;
    }

    @Override
    public ISPCItem[] getSPCItems() {
        // Returns null, not an empty array, so code that loops over the items must test for null
        // first.
        return null;
    }

    @Override
    public GraphStatisticsHandler getStatisticsHandler() {
        return null;
    }

    @Override
    public TransactionHandler getTransactionHandler() {
        return null;
    }

    @Override
    public boolean hasQuote() {
        return false;
    }

    @Override
    public boolean hasSPCDocument() {
        return false;
    }

    @Override
    public boolean hasSPCItem(String pNumber) {
        return false;
    }

    /**
     * Invalidation, deletion marks and removals have nothing to act on.
     */
    @Override
    public void invalidate() {
        // noop
    }

    @Override
    public void invalidateConfigGraph(String configId) {
        // noop
    }

    @Override
    public void invalidateDocHPIGraph() {
        // noop
    }

    @Override
    public void invalidateItemHPI(String itemId) {
        // noop
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isIsomorphicWith(Graph g) {
        return false;
    }

    @Override
    public void markForDeletion() {
        // noop
    }

    @Override
    public void remove(Node s, Node p, Node o) {
        // noop
    }

    @Override
    public void removeConfigGraph(String configId) {
        // noop
    }

    @Override
    public void removeGraph(Node n) {
        // noop
    }

    @Override
    public boolean restore(BusinessObject config) {
        // Reports that nothing was restored from the business object.
        return false;
    }

    @Override
    public void setQuote(Node quote) {
        // noop
    }

    @Override
    public int size() {
        // The graph always reports zero triples.
        return 0;
    }
}
