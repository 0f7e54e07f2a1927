package com.sap.spe.document.impl;

import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;

/**
 * Factory implementation providing the document engine.
 */
public class DocumentEngineFactoryImpl extends DocumentEngineFactory {
    private DocumentEngine documentEngine = null;

    /**
     * Returns the document engine, creating it on first use.
     */
    public IDocumentEngine getDocumentEngine() {
        // The engine is created once per factory instance, not synchronized, and then reused for
        // all callers.
        if (documentEngine == null) {
            documentEngine = new DocumentEngine();
        }

        return documentEngine;
    }
}
