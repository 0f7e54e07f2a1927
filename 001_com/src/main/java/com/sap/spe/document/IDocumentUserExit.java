/*
 * Hook for document user exits: set up with document access, then report relevant attribute names.
 */
package com.sap.spe.document;

import com.sap.spe.document.userexit.IDocumentUserExitAccess;

public interface IDocumentUserExit {
	void initializeDocument(IDocumentUserExitAccess connection);

	String[] determineRelevantAttributes();
}
