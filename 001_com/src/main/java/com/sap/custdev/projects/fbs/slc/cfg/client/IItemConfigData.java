/*
 * Holds the configuration data of an item. It adds setters for the knowledge base key read through
 * IKnowledgeBaseKey, plus date, profile and id, an external configuration container and a string
 * context map.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Map;

/**
 * The <code>IItemConfigData</code> interface represents the configuration data of an item
 */
public interface IItemConfigData extends IKnowledgeBaseKey
{

  public void setKbDate( String kbDate );

  public String getKbDate();

  public IConfigContainer getExtConfiguration();

  public String getKbProfile();

  public abstract String getKbLogsys();

  public abstract void setKbLogsys( String kbLogsys );

  public abstract void setKbName( String kbName );

  public abstract void setKbVersion( String kbVersion );

  public abstract void setKbProfile( String kbProfile );

  public void setExternalConfiguration( IConfigContainer externalConfiguration );

  /**
   * Takes one characteristic name and value, whereas setContext supplies a whole map.
   */
  public void addContextValue( String csticName, String value );

  public Map<String, String> getContext();

  public void setContext( Map<String, String> context );

  public String getKbid();

  public void setKbid( String kbid );
}
