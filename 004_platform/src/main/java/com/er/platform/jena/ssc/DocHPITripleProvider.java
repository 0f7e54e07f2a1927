/*
 * Produces, on each get call, the RDF triples that describe a pricing document's header price
 * item: two type statements for the item node plus, when the session reports one, its net value as
 * a decimal literal. The net value is fetched again from the config session for the stored
 * document id on every call, so the result follows the session's current state. The session,
 * document id, node and a currency context are all fixed when the provider is created.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.TripleProvider;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritHeadRet;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedList;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocHPITripleProvider implements TripleProvider {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocHPITripleProvider.class);
    
    /**
     * Static factory; the session, document id and node are marked non-null, while the currency
     * context carries no such mark.
     */
    public static DocHPITripleProvider create(
            @Nonnull final IConfigSession configSession,
            @Nonnull final String docId,
            @Nonnull final Node docHPI,
            final CurrencyContext currencyCtx
    ) {
        return new DocHPITripleProvider(configSession, docId, docHPI, currencyCtx);
    }
    
    private DocHPITripleProvider(
            final IConfigSession configSession,
            final String docId,
            final Node docHPI,
            final CurrencyContext currencyCtx
    ) {
        this.configSession = configSession;
        this.docId = docId;
        this.docHPI = docHPI;
        this.currencyCtx = currencyCtx;
    }
    
    @Override
    public Iterable<Triple> get() {
        final Collection<Triple> triples = new LinkedList<>();
        
        try {
            // The type triples are added before the session call, so if that call fails the caller
            // still gets these two triples, just without a net value.
            triples.add(Triple.create(docHPI, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
            triples.add(Triple.create(docHPI, RDF.Nodes.type, Application.Nodes.DocumentHeaderPriceItem));
            
            // add net value to HPI
            final IPricingDocumentInfo pricingDocumentInfo = 
                    this.configSession.getPricingDocumentInfo(docId, null, false);
            
            // Of the pricing info, only the header return's net value is read.
            final IPritHeadRet pritHeadRet = pricingDocumentInfo.getPritHeadRet();
            
            final BigDecimal price = pritHeadRet.getNetValue();
            
            // A null net value adds nothing, which leaves only the two type triples.
            if (price != null) {
                final Node priceLiteral = JenaUtils.asDecimalNode(price);

                triples.add(Triple.create(docHPI, SSCVocabulary.Nodes.netValue, priceLiteral));
            }
        } catch (IpcCommandException e) {
            // The failure is logged, not thrown, so apart from the log a failed lookup looks the
            // same to callers as a document with no net value.
            LOGGER.error("unable to tripelize pricing document", e);
        }
        
        return triples;
    }
    
    @Override
    public String toString() {
        // Prints only the document id and node; the session and currency context are left out.
        return MoreObjects
                .toStringHelper(this)
                .add("docId", docId)
                .add("docHPI", docHPI)
                .toString();
    }
    
    private final IConfigSession configSession;
    private final String docId;
    private final Node docHPI;
    private final CurrencyContext currencyCtx;
}
