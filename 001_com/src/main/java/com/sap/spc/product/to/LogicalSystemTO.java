/*
 * Public fields pairing a logical system name with a client.
 */
package com.sap.spc.product.to;

public class LogicalSystemTO {
  public String logicalSystem;
  public String client;
}
