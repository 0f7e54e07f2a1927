/*
 * Adds no methods of its own to the document user exit access.
 */
package com.sap.spc.document.userexit;

import com.sap.spe.document.userexit.IDocumentUserExitAccess;

public interface ISPCDocumentUserExitAccess extends IDocumentUserExitAccess {
}
