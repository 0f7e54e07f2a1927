/*
 * Describes a knowledge base profile by its profile name, root instance meaning and UI name, and
 * redeclares equals, hashCode and toString from Object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IKbProfilesData
{

  public abstract String getKbProfile();

  public abstract String getRootInstanceMean();

  public abstract String getUiName();

  public abstract void setKbProfile( String kbProfile );

  public abstract void setRootInstanceMean( String rootInstanceMean );

  public abstract void setUiName( String uiName );

  public abstract boolean equals( Object obj );

  public abstract int hashCode();

  public abstract String toString();

}
