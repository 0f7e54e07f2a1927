/*
 * Builds each document through the SPC document engine from SPCDocumentEngineFactory, passing
 * application, usage and currency unit on unchanged.
 */
package com.sap.spc.document.rfc;

import com.sap.spc.document.SPCDocumentEngineFactory;
import com.sap.spe.document.IDocument;

public class CreateDocument
    extends com.sap.spe.document.rfc.CreateDocument {

    protected IDocument createDocument(String application, String usage, String documentCurrencyUnit) {
        return SPCDocumentEngineFactory.getFactory().
            getDocumentEngine().createSPCDocument(application, usage, documentCurrencyUnit);
    }
}
