/*
 * Builds the document-layer pricing objects: documents, sessions, pricing products and
 * relevant-attribute lookups are created with new, while conversion, pricing and text engines are
 * fetched from their own factories on every call. It also keeps four replaceable implementation
 * classes, each defaulting lazily to the class in this package. The constructor is protected, so
 * DocumentEngineFactoryImpl in this package creates and caches the instance.
 */
package com.sap.spe.document.impl;

import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.document.ISession;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.spe.text.ITextEngine;
import com.sap.spe.text.TextEngineFactory;

public class DocumentEngine implements IDocumentEngine {
    /**
     * These fields start as null and are filled with the default class by their getter on first
     * read.
     */
    private Class sessionClass;
    private Class documentClass;
    private Class itemClass;
    private Class productClass;

    protected DocumentEngine() {
    }

    public IPricingProduct createPricingProduct(String productId, String externalProductId, String description,
            String internalBaseUnitName) throws ConversionMissingDataException {
        // Passes null for logical system, product type and object family, so only the ids,
        // description and base unit name reach the conversion engine.
        return new PricingProduct(productId, externalProductId, null, null, null, description, internalBaseUnitName);
    }

    public IDocument createDocument(String application, String usage, String documentCurrencyUnit) {
        return new Document(application, usage, documentCurrencyUnit);
    }

    protected IConversionEngine getConversionEngine() {
        return ConversionEngineFactory.getFactory().getConversionEngine();
    }

    protected IPricingEngine getPricingEngine(String usage) {
        // The usage string is passed straight to the pricing factory, so each usage can get its
        // own pricing engine.
        return PricingEngineFactory.getFactory().getPricingEngine(usage);
    }

    protected ITextEngine getTextEngine() {
        return TextEngineFactory.getFactory().getTextEngine();
    }

    public ISession createSession() {
        return new Session();
    }

    protected Class getDocumentClass() {
        // A null field, whether never set or reset by setDocumentClass(null), yields
        // Document.class, so this getter never returns null; the other three getters follow the
        // same rule.
        if (documentClass == null) {
            documentClass = Document.class;
        }

        return documentClass;
    }

    protected void setDocumentClass(Class documentClass) {
        this.documentClass = documentClass;
    }

    protected Class getItemClass() {
        if (itemClass == null) {
            itemClass = Item.class;
        }

        return itemClass;
    }

    protected void setItemClass(Class itemClass) {
        this.itemClass = itemClass;
    }

    protected Class getProductClass() {
        if (productClass == null) {
            productClass = PricingProduct.class;
        }

        return productClass;
    }

    protected void setProductClass(Class productClass) {
        this.productClass = productClass;
    }

    protected Class getSessionClass() {
        if (sessionClass == null) {
            sessionClass = Session.class;
        }

        return sessionClass;
    }

    protected void setSessionClass(Class sessionClass) {
        this.sessionClass = sessionClass;
    }

    public IRelevantAttributes getRelevantAttributes(String application, String usage, String pricingProcedure)
            throws ConditionInconsistentDBException {
        // Each call builds a new RelevantDocumentAttributes; nothing is cached here.
        return new RelevantDocumentAttributes(application, usage, pricingProcedure);
    }
}
