/*
 * Extends the Jena Graph contract with the operations of a pricing and configuration graph. These
 * cover adding, invalidating and removing sub-graphs for configurations, the doc HPI and item
 * HPIs, and sales items, plus committing and computing deltas by type. Further members reach the
 * config session, SPC document and items, data source, pricing procedure details and quote node.
 * ContextualGraphSSC forwards these per context, and DummyGraphSSC implements them as no-ops.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.jena.ssc.spe.PricingProcedureDetails;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

public interface GraphSSC extends Graph {
    /**
     * configId is marked non-null, as are the arguments of createPricingProcedureDetails,
     * invalidateConfigGraph and removeConfigGraph.
     */
    void addConfigGraph(@Nonnull final String configId);

    void addDocHPIGraph();

    void addItemHPIGraph(final String itemId);

    void addSalesItemGraph(final Node salesItem, final String configId);

    void addSalesItemIndexGraph();

    void commit();

    /**
     * Both delta methods take a map from a type node to its individual nodes; the no-op
     * implementation answers each with a new empty delta.
     */
    SimpleDelta computeDelta(final Multimap<Node, Node> type2individuals);

    SimpleDelta computeFilterDelta(final Multimap<Node, Node> type2individuals);

    void createDocument(IDocument doc);

    void createPricingProcedureDetails(@Nonnull final String pricingProcedure);

    void disconnect();

    IConfigSession getConfigSession();

    DataSource getDataSource();

    String getDocumentId();

    List<Triple> getHandledTriples(final Set<Triple> inputTriples);

    PricingProcedureDetails getPricingProcedureDetails();

    Node getQuote();

    ISPCDocument getSPCDocument();

    ISPCItem getSPCItem(String pNumber);

    ISPCItem[] getSPCItems();

    boolean hasQuote();

    /**
     * ContextualGraphSSC uses this answer to decide whether a context's graph may be cleaned.
     */
    boolean hasSPCDocument();

    boolean hasSPCItem(String pNumber);

    void invalidate();

    void invalidateConfigGraph(@Nonnull final String configId);

    void invalidateDocHPIGraph();

    void invalidateItemHPI(final String itemId);

    void markForDeletion();

    void removeConfigGraph(@Nonnull final String configId);

    void removeGraph(Node graph);

    boolean restore(BusinessObject bo);

    void setQuote(final Node quote);
}
