/*
 * Describes one knowledge base record. Its key parts are name, version and logical system, and it
 * also holds an id, build, usage, hierarchy and hierarchy version, status, start date, external
 * reference, organisation id and type, profile and an active flag. Every property has both a
 * getter and a setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IKnowledgeBaseData</code> interface represents the knowledge base data
 * 
 */
public interface IKnowledgeBaseData
{
  /**
   * It repeats the getKbName, getKbVersion and getKbLogsys signatures of IKnowledgeBaseKey without
   * extending it, so an instance cannot be passed where that key type is expected.
   */
  public abstract String getExtRef();

  public abstract String getFromDate();

  public abstract String getHierVer();

  /**
   * Build, id and usage are Integer objects and can be null, and unboxing a null Integer throws
   * NullPointerException.
   */
  public abstract Integer getKbBuild();

  public abstract String getKbHierarchy();

  public abstract Integer getKbId();

  public abstract String getKbLogsys();

  public abstract String getKbName();

  public abstract String getKbStatus();

  public abstract Integer getKbUsage();

  public abstract String getKbVersion();

  public abstract String getOrgId();

  public abstract String getOrgType();

  public abstract void setExtRef( String extRef );

  public abstract void setFromDate( String fromDate );

  public abstract void setHierVer( String hierVer );

  public abstract void setKbBuild( Integer kbBuild );

  public abstract void setKbHierarchy( String kbHierarchy );

  public abstract void setKbId( Integer kbId );

  public abstract void setKbLogsys( String kbLogsys );

  public abstract void setKbName( String kbName );

  public abstract void setKbStatus( String kbStatus );

  public abstract void setKbUsage( Integer kbUsage );

  public abstract void setKbVersion( String kbVersion );

  public abstract void setOrgId( String orgId );

  public abstract void setOrgType( String orgType );

  public abstract String getKbProfile();

  public abstract void setKbProfile( String kbProfile );

  public abstract boolean equals( Object obj );

  public abstract int hashCode();

  public abstract String toString();

  /**
   * Unlike the Integer fields, the active flag is a primitive boolean and always has a value.
   */
  public abstract boolean isKbActive();
  
  public abstract void setKbActive(boolean isActive);
}
