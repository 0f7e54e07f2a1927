/*
 * Specializes the base document so that its items are SPC items built from SPC products. Typed
 * getters cast the results of the inherited item lookups. Both add paths end in addSPCItem, which
 * builds the item against this document and registers it through the inherited addItem. The engine
 * comes from the shared factory, and user exits get the SPC-specific access object.
 */
package com.sap.spc.document.impl;

import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCDocumentEngine;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.SPCDocumentEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.document.IItem;
import com.sap.spe.document.impl.Document;
import com.sap.spe.document.impl.DocumentEngine;
import com.sap.spe.document.impl.DocumentUserExitAccess;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

import java.io.Serializable;

/**
 * The document manages a set of SPC items.
 */

public class SPCDocument extends Document implements ISPCDocument, Serializable {


  protected SPCDocument(String application, String usage, String documentCurrencyName) {
    super(application, usage, documentCurrencyName);
  }


  public ISPCItem getSPCItem(String itemID) {
    return (ISPCItem) getItem(itemID);
  }


  public ISPCItem[] getSPCItems() {
    return (ISPCItem[]) getItems();
  }


  public void removeSPCItem(String itemId) {
    removeItem(itemId);
  }


  public ISPCItem addSPCItem (ISPCProduct product) {
    SPCItem spcItem = new SPCItem(this, product);
    addItem(spcItem);
    return spcItem;
  }


  /**
   * Overrides the generic add so that only SPC products become items; any other pricing product is
   * not added and yields null, so callers must check the result.
   */
  public IItem addItem(IPricingProduct product) {
    if (product instanceof ISPCProduct)
      return addSPCItem((ISPCProduct) product);
    else
      return null;
  }


  protected DocumentEngine getDocumentEngine(){
    ISPCDocumentEngine engine = SPCDocumentEngineFactory.getFactory().getDocumentEngine();
    return (DocumentEngine) engine;
  }


  protected DocumentUserExitAccess createDocumentUserExitAccess() {
    return new SPCDocumentUserExitAccess(this);
  }



}
