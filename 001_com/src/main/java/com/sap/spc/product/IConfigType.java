package com.sap.spc.product;

import java.io.Serializable;

/**
 * Serializable description of how a product is configured.
 */
public interface IConfigType extends Serializable {

  /**
   * getConfigFlag
   * @return char
   */
  char getConfigFlag();

  /**
   *bool isUseIPC
   * @return boolean
   */
  boolean isUseIPC();

  /**
   *bool isOnlyVariantMatching
   * @return boolean
   */
  boolean isOnlyVariantMatching();
}
