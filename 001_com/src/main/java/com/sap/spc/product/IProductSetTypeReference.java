package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;

import java.io.Serializable;

/**
 * Interface to find relations between product set types (catalog types).
 * 
 */
public interface IProductSetTypeReference extends Serializable {

  /**
   * Determines whether the given fragment type (alias catalog type) is referenced
   * by the fragment of the context.
   * 
   * Context means the current document item. The item is treated in such a way  that
   * setinfo.isMainItem() == true and setinfo.isSubItem() == false
   * 
   * The method returns always false, if the context is not inside a document.
   * 
   * @param setinfo input data
   * @return
   * <ul>
   *	<li><code>true</code>, if current item has a reference to the catalog</code>GUID</code><br>
   *    The item type must be
   *    <code>getItemMode().isSalesItem() == true</code> or
   *    <code>getItemMode().isPresalesItem() == true</code>.<br></li>
   * 	<li>	<code>false</code>, if no catalog informations can be found for the context</li>
   * </ul>
   * @throws ProductInconsistentDBException database inconsistency
   */
  boolean isSetTypeReferenced(IProductSetInfo setinfo) throws ProductInconsistentDBException;

  /**
   * Determines whether the given fragment type (alias catalog type) is referenced by one of
   * the the fragment of the corresponding document dection.
   * 
   * Of course, the method always returns false, if the document section does not have any fragment,
   * because it is a document section for fragments. The context is always inside a document.
   * 
   * @param catalogueGuid catalog GUID
   * @return
   * <ul>
   *	<li><code>true</code>, if current item has a reference to the catalog</code>GUID</code><br>
   *    The item type must be
   *    <code>getItemMode().isSalesItem() == true</code> or
   *    <code>getItemMode().isPresalesItem() == true</code>.<br></li>
   * 	<li>	<code>false</code>, if no catalog informations can be found for the context</li>
   * </ul>
   */
  boolean isSetTypeReferenced(String catalogueGuid);
}
