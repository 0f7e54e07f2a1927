package com.sap.spc.product;

import java.io.Serializable;

/**
 * Serializable pair of fragment type identifiers, the readable ID and the GUID.
 */
public interface IProductSetType extends Serializable {

  /**
   * Returns the fragment type Id (also called catalog Id).
   * 
   * @return fragment type Id
   */
  String getFrgTypeID();

  /**
   * Returns the fragment type GUID (catalog GUID).
   * 
   * @return fragment type GUID
   */
  String getFrgTypeGUID();
}
