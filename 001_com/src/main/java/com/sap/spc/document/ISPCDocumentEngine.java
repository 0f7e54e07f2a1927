package com.sap.spc.document;

import com.sap.spe.document.IDocumentEngine;

/**
 * This is a factory interface for registered SPCItem and SPCDocument
 * implementations and for the creation of document and session instances.
 * <p>
 * Use this interface to produce instances of documents and sessions for
 * SPC specific document processing.
 * </p>
 */
public interface ISPCDocumentEngine extends IDocumentEngine {

    /**
     * Creates a session that holds SPC documents, keyed by the id string its add method returns.
     */
    public ISPCSession createSPCSession();

    /**
     *     supercalls method from super interface (which has same parameters)
     *     and returns the resulting document downcasted to our more specific
     *     SPCDocument interface
     *     */
    public ISPCDocument createSPCDocument(
          String application,
          String usage,
          String documentCurrency);

}
