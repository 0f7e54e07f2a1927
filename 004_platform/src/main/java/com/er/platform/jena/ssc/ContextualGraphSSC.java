/*
 * Routes each pricing-graph operation to the GraphSSC of whichever context is active, and the
 * ContextualGraph base creates one such graph per context on demand through createFor. createFor
 * accepts only the special "straight-through-writes" context or a context id that parses as a URI
 * naming a quote. For each accepted context it builds a fresh config session and GraphSSCImpl, and
 * attaches the quote node when there is one. Most other methods just forward to getActiveGraph(),
 * so what they do depends on the context active at call time. createFor and getDataSource read the
 * platform context, which GraphSSCListener.connect supplies through setPlatformContext.
 */
package com.er.platform.jena.ssc;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.ContextualGraph;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jena.ssc.spe.PricingProcedureDetails;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.RDF;
import com.fenrivio.platform.ssc.ipc.IMCConfigSessionImpl;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

public class ContextualGraphSSC extends ContextualGraph<GraphSSC> implements GraphSSC {

    /**
     * Turns a context id into a URI node and returns null instead of throwing when NodeFactory
     * rejects the id, so createFor can treat an id it cannot parse as "no graph".
     */
    private static Node toNode(String contextId) {
        try {
            return NodeFactory.createURI(contextId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void addConfigGraph(String configId) {
        getActiveGraph().addConfigGraph(configId);
    }

    @Override
    public void addDocHPIGraph() {
        getActiveGraph().addDocHPIGraph();
    }

    @Override
    public void addItemHPIGraph(String itemId) {
        getActiveGraph().addItemHPIGraph(itemId);
    }

    @Override
    public void addSalesItemGraph(Node salesItem, String itemId) {
        getActiveGraph().addSalesItemGraph(salesItem, itemId);
    }

    @Override
    public void addSalesItemIndexGraph() {
        getActiveGraph().addSalesItemIndexGraph();
    }

    /**
     * A context's graph is reported as cleanable only while it holds no SPC document, so a graph
     * that still has a pricing document is kept.
     */
    @Override
    protected boolean canBeCleaned(String context, GraphSSC graph) {
        return !graph.hasSPCDocument();
    }

    @Override
    public void commit() {
        // After the active graph commits, the straight-through-writes context also has its graph
        // emptied, so that context starts each commit cycle with no triples.
        getActiveGraph().commit();
        if ("straight-through-writes".equals(getActiveContext().orNull()))
            getActiveGraph().clear();
    }

    @Override
    public SimpleDelta computeDelta(Multimap<Node, Node> type2individuals) {
        return getActiveGraph().computeDelta(type2individuals);
    }

    @Override
    public SimpleDelta computeFilterDelta(Multimap<Node, Node> type2individuals) {
        return getActiveGraph().computeFilterDelta(type2individuals);
    }

    @Override
    public void createDocument(IDocument documentData) {
        getActiveGraph().createDocument(documentData);
    }

    /**
     * Worked cases: "straight-through-writes" sets n to null and still goes on to build a graph
     * with no quote. An id like ".../Quote#42" passes on its text alone. Any other URI passes only
     * if the transaction graph types it as Application Quote. An id that NodeFactory rejects
     * yields absent.
     */
    @Override
    protected Optional<GraphSSC> createFor(String contextId) {

        final Node n;

        if ("straight-through-writes".equals(contextId))
            n = null;
        else
            n = toNode(contextId);

        // Reaching here with a null node means the id was not a URI; the straight-through context
        // is exempt because it sets n to null above.
        if (n == null && !"straight-through-writes".equals(contextId))
            return Optional.absent();

        if (n != null) {

            // The URI text test runs first, so the transaction graph is queried only for URIs that
            // lack "/Quote#".
            if (!n.getURI().contains("/Quote#")
                    && !Utils.getTransactionGraph(ctx).contains(n, RDF.Nodes.type, Application.Nodes.Quote))
                return Optional.absent();
        }

        // Each created graph gets its own session named by a random UUID, so two contexts never
        // end up with the same session object.
        IConfigSession configSession = new IMCConfigSessionImpl(UUID.randomUUID().toString());

        try {
            configSession.setPricingDatamodel("R3");
        } catch (IpcCommandException e) {
            // Throwables.propagate rethrows the checked failure as an unchecked exception, so a
            // session that rejects the pricing data model aborts creation instead of yielding a
            // graph.
            Throwables.propagate(e);
        }

        GraphSSCImpl graphSSC = new GraphSSCImpl(configSession, ctx);

        // Only quote contexts get a quote node; the straight-through graph leaves it unset.
        if (n != null)
            graphSSC.setQuote(n);

        return Optional.of((GraphSSC) graphSSC);
    }

    @Override
    public void createPricingProcedureDetails(String pricingProcedure) {
        getActiveGraph().createPricingProcedureDetails(pricingProcedure);
    }

    @Override
    public void disconnect() {
        getActiveGraph().disconnect();
    }

    @Override
    public IConfigSession getConfigSession() {
        return getActiveGraph().getConfigSession();
    }

    @Override
    public DataSource getDataSource() {
        // Unlike the other members, this reads the data source from the platform context rather
        // than asking the active graph.
        return Utils.getDataSource(ctx);
    }

    @Override
    public String getDocumentId() {
        return getActiveGraph().getDocumentId();
    }

    /**
     * Hands the base class the no-op singleton to use as its fallback graph.
     */
    @Override
    protected GraphSSC getFallback() {
        return DummyGraphSSC.INSTANCE;
    }

    @Override
    public List<Triple> getHandledTriples(Set<Triple> triples) {
        return getActiveGraph().getHandledTriples(triples);
    }

    @Override
    public PricingProcedureDetails getPricingProcedureDetails() {
        return getActiveGraph().getPricingProcedureDetails();
    }

    @Override
    public Node getQuote() {
        return getActiveGraph().getQuote();
    }

    @Override
    public ISPCDocument getSPCDocument() {
        return getActiveGraph().getSPCDocument();
    }

    @Override
    public ISPCItem getSPCItem(String itemId) {
        return getActiveGraph().getSPCItem(itemId);
    }

    @Override
    public ISPCItem[] getSPCItems() {
        return getActiveGraph().getSPCItems();
    }

    @Override
    public boolean hasQuote() {
        return getActiveGraph().hasQuote();
    }

    @Override
    public boolean hasSPCDocument() {
        return getActiveGraph().hasSPCDocument();
    }

    @Override
    public boolean hasSPCItem(String itemId) {
        return getActiveGraph().hasSPCItem(itemId);
    }

    @Override
    public void invalidate() {
        getActiveGraph().invalidate();
    }

    @Override
    public void invalidateConfigGraph(String configId) {
        getActiveGraph().invalidateConfigGraph(configId);
    }

    @Override
    public void invalidateDocHPIGraph() {
        getActiveGraph().invalidateDocHPIGraph();
    }

    @Override
    public void invalidateItemHPI(String itemId) {
        getActiveGraph().invalidateItemHPI(itemId);
    }

    @Override
    public void markForDeletion() {
        getActiveGraph().markForDeletion();
    }

    @Override
    public void removeConfigGraph(String configId) {
        getActiveGraph().removeConfigGraph(configId);
    }

    @Override
    public void removeGraph(Node n) {
        getActiveGraph().removeGraph(n);
    }

    @Override
    public boolean restore(BusinessObject config) {
        return getActiveGraph().restore(config);
    }

    public void setPlatformContext(PlatformContext ctx) {
        // Called by GraphSSCListener.connect after it registers its listener; createFor and
        // getDataSource both read this value.
        this.ctx = ctx;
    }

    @Override
    public void setQuote(Node activeQuote) {
        getActiveGraph().setQuote(activeQuote);
    }
    
    /**
     * Not final: it stays unset until setPlatformContext runs.
     */
    private PlatformContext ctx;
}
