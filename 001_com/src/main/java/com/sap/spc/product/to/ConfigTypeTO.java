/*
 * Public fields carrying a configuration flag and two IPC-related switches.
 */
package com.sap.spc.product.to;

public class ConfigTypeTO {
  public char configFlag;
  public boolean useIPC;
  public boolean onlyVariantMatching;
}
