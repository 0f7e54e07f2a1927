/*
 * Lazily builds one SPCDocumentEngine on the first getDocumentEngine call and returns that cached
 * instance on every later call to the same factory object.
 */
package com.sap.spc.document.impl;

import com.sap.spc.document.ISPCDocumentEngine;
import com.sap.spc.document.SPCDocumentEngineFactory;

/**
 * @see SPCDocumentEngineFactory
 */

public class SPCDocumentEngineFactoryImpl extends SPCDocumentEngineFactory {


  private ISPCDocumentEngine spcDocumentEngine = null;


  public ISPCDocumentEngine getDocumentEngine() {
    if (spcDocumentEngine == null) {
      spcDocumentEngine = new SPCDocumentEngine();
    }
    return spcDocumentEngine;
  }


}
