/*
 * Declares a store of documents that are looked up and removed by a String key, with an iterator
 * over them.
 */
package com.sap.spe.document;

import java.util.Iterator;

public interface ISession {
  
  public String addDocument(IDocument document);
  public IDocument getDocument(String key);
  public Iterator getDocuments();
  public IDocument removeDocument(String key);
}
