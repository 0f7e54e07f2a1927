package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IPhysicalUnit</code> interface represents an abstract interface.
 * 
 */
public interface IPhysicalUnit
{

  /**
   * A unit with internal and external names and a decimal count for display.
   */
  public abstract String getInternalName();

  public abstract String getExternalName();

  public abstract String getDescription();

  /**
   * The number of decimal places to show for values in this unit.
   */
  public abstract int getDecimals();
}
