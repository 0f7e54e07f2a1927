package com.sap.spc.document;

import com.sap.spc.product.ISPCProduct;
import com.sap.spe.document.IDocument;

/**
 * Document for Sales Product Configurator system. A document is the root of an object model for
 * doing pricing. It has to hold all necessary information for pricing.<br>
 * The SPCDocument has a reference to the document object one level higher in the SPC domain
 * and therefore can access and extend its methods. 
 *
 */
public interface ISPCDocument extends IDocument {

  /**
   * Returns the item instance with the given Id
   * 
   * @param id of the item. If the appropriate item was not found the return value is null.
   * @return item or null if no item was found
   */
  public ISPCItem getSPCItem(String id);

  /**
   * Returns all item instances belonging to this document
   *
   * @return all item instances.
   */
  public ISPCItem[] getSPCItems();

  /**
   * Removes the given item instance from document.
   * The corresponding SPEItem gets also removed from the document.
   * The pricing document status is set to not processed .
   * 
   * @see IItem
   * @param id
   */
  public void removeSPCItem(String id);

  /**
   * Adds a new item to this document and returns this item.
   * Simple variant of the addItem() method, that lets you have
   * the product directly as parameter
   * 
   * @param product the product to be added to the document
   */
  public ISPCItem addSPCItem(ISPCProduct product);

}
