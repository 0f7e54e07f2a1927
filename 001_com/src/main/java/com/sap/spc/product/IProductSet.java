package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to determine the fragment GUID.
 * 
 * fragment= set
 */
public interface IProductSet extends Serializable {

  /**
   * Returns fragment GUID.
   * 
   *
   * @return fragment GUID
   *
   */
  String getFragmentGUID();
}
