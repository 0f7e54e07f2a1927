/*
 * Creates SPC sessions and documents. The constructor registers the SPC session, document, item
 * and product classes with the base engine. The generic createSession and createDocument delegate
 * to the SPC-typed methods, so either path yields SPC objects.
 */
package com.sap.spc.document.impl;

import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCDocumentEngine;
import com.sap.spc.document.ISPCSession;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.ISession;
import com.sap.spe.document.impl.DocumentEngine;

public class SPCDocumentEngine extends DocumentEngine implements ISPCDocumentEngine{


  protected SPCDocumentEngine() {
    setSessionClass(SPCSession.class);
    setDocumentClass(SPCDocument.class);
    setItemClass(SPCItem.class);
    setProductClass(ISPCProduct.class);
  }


  public ISession createSession() {
    return createSPCSession();
  }


  public ISPCSession createSPCSession() {
    return new SPCSession();
  }


  public ISPCDocument createSPCDocument(String application, String usage, String documentCurrencyUnitName) {
    return new SPCDocument(application, usage, documentCurrencyUnitName);
  }
  
  /**
   * Routes the base interface to createSPCDocument, so documents created through it are
   * SPCDocument instances.
   */
  public IDocument createDocument(String application, String usage, String documentCurrencyUnit) {
    return createSPCDocument(application, usage, documentCurrencyUnit);
  }    
    
}
