package com.sap.spc.document.rfc.util;

/**
 * This interface contains the string constants that are used while
 * getting the initial configuration from SPC.
 */
public interface IGetInitialConfig {

  /**
   * Export EXT_CONFIG Parameter
   */
  public final static String EXT_CONFIG_P = "EXT_CONFIG";
  
}
