/*
 * Removes a document from the session by id, or records a protocol line when the session holds no
 * document with that id.
 */
package com.sap.spe.document.rfc;

import com.sap.spe.document.IDocument;

public class RemoveDocument extends DocHandlerAdapter {

	private static final String IV_DOCUMENT_ID    = "IV_DOCUMENT_ID";

	public RemoveDocument() {
		super();
	}

	public void handleDocRequest() {
		String documentId = getImportString(IV_DOCUMENT_ID);
		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
		} else {
			session.removeDocument(documentId);
		}
	}
}
