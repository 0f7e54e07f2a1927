package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;

/**
 * Interface that defines getter to read type GUID for product set (set = fragment).
 * 
 */
public interface IProductSetInfo {
  /**
   * Returns fragment type GUID.
   *
   * @return fragment type GUID
   * @throws ProductInconsistentDBException database inconsistency
   */
  String getFragmentTypeGUID() throws ProductInconsistentDBException;
}
