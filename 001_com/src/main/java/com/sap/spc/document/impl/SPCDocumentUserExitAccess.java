/*
 * User-exit access for an SPC document; it adds nothing beyond handing the document to the base
 * access class.
 */
package com.sap.spc.document.impl;

import com.sap.spc.document.userexit.ISPCDocumentUserExitAccess;
import com.sap.spe.document.impl.DocumentUserExitAccess;

public class SPCDocumentUserExitAccess extends DocumentUserExitAccess implements ISPCDocumentUserExitAccess{


  protected SPCDocumentUserExitAccess(SPCDocument document) {
    super(document);

  }


}
