package com.sap.spc.document.rfc.util;

/**
 * This interface contains the string constants that are used while
 * setting the initial configuration for SPC.
 */
public interface ISetInitialConfig {

  /**
   * Import EXT_CONFIG Parameter
   */
  public final static String EXT_CONFIG_P = "EXT_CONFIG";
  
}
