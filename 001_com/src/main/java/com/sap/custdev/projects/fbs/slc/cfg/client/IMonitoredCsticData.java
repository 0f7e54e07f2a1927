/*
 * Records one characteristic by name with a primitive flag saying whether it is known, and
 * redeclares equals, hashCode and toString.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IMonitoredCsticData</code> interface represents a snapshot of cstic data
 */
public interface IMonitoredCsticData
{

  public abstract String getCsticName();

  public abstract boolean isKnown();

  public abstract void setCsticName( String csticName );

  public abstract void setIsKnown( boolean isKnown );

  public abstract boolean equals( Object obj );

  public abstract int hashCode();

  public abstract String toString();

}
