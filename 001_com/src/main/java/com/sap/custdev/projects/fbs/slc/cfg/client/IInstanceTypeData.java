/*
 * Describes an instance type by its name, logical system, Integer uid, owning configuration and
 * type id. It also carries a description, an external type, and the characteristic names and
 * characteristic type data of that type.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IInstanceTypeData</code> interface represents an instance type data
 */
public interface IInstanceTypeData
{

  public abstract String getLogsys();

  public abstract String getName();

  public abstract void setLogsys( String logsys );

  public abstract void setName( String name );

  public abstract Integer getUid();

  public abstract void setUid( Integer uid );

  public abstract boolean equals( Object obj );

  public abstract int hashCode();

  public abstract String toString();

  public abstract String getConfigId();

  public abstract void setConfigId( String configId );

  public abstract String getInstTypeId();

  public abstract void setInstTypeId( String instTypeId );

  /**
   * Names and type data are two independent arrays; nothing here ties their lengths or order
   * together.
   */
  public abstract String[] getCsticNames();

  public abstract void setCsticNames( String[] csticNames );

  public abstract String getDescription();

  public abstract void setDescription( String description );

  public abstract ICsticTypeData[] getCsticTypeData();

  public abstract void setCsticTypeData( ICsticTypeData[] csticTypeData );

  /**
   * Returns a Boolean object, so null must be handled before unboxing.
   */
  public Boolean isForNonPartInst();

  public void setIsForNonPartInst( Boolean isForNonPartInst );

  public String getExternalType();

  public void setExternalType( String externalType );

}
