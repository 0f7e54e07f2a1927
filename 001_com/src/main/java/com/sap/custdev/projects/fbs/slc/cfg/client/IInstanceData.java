/*
 * Describes one configuration instance as a property bag. It holds identity (instance, config,
 * sub-instance, sub-config and position guid), object key, type and text, quantities and price as
 * strings, status flags, mime objects, text descriptions and a string attribute map. Getters and
 * setters come in pairs, except isDeletable and getAttributes, which have no setter here.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Map;

/**
 * The <code>IInstanceData</code> interface represents the InstanceData object
 * 
 */
public interface IInstanceData
{
  public String getInstAuthor();

  public String getInstId();

  public String getInstLname();

  public String getInstName();

  public String getInstPid();

  public String getInstPosition();

  /**
   * Price and both quantities are Strings, so callers must parse and format them; no numeric type
   * is imposed here.
   */
  public String getInstPrice();

  public String getInstQty();

  /**
   * The status flags are Boolean objects, so null is a possible value; unboxing a null Boolean
   * into a boolean throws NullPointerException, so test for null first.
   */
  public Boolean isInstUnspecable();

  public void setInstAuthor( String inst_author );

  public void setInstId( String inst_id );

  public void setInstLname( String inst_lname );

  public void setInstName( String inst_name );

  public void setInstPid( String inst_pid );

  public void setInstPosition( String inst_position );

  public void setInstPrice( String inst_price );

  public void setInstQty( String inst_qty );

  public void setIsInstUnspecable( Boolean is_inst_unspecable );

  public String getClassType();

  public String getConfigId();

  public String getObjKey();

  public String getObjTxt();

  public String getObjType();

  public String getSalesQty();

  public String getSalesQtyUnit();

  public void setClassType( String classType );

  public void setConfigId( String configId );

  public void setObjKey( String objKey );

  public void setObjTxt( String objTxt );

  public void setObjType( String objType );

  public void setSalesQty( String string );

  public void setSalesQtyUnit( String string );

  public Boolean isInstConflicting();

  public void setIsInstConflicting( Boolean isInstConflicting );

  public Boolean isInstComplete();

  public Boolean isInstConsistent();

  public String getPosGuid();

  public void setIsInstComplete( Boolean isInstComplete );

  public void setIsInstConsistent( Boolean isInstConsistent );

  public void setPosGuid( String posGuid );

  public IMimeObjects[] getInstMimeObjects();

  public ITextDescription[] getInstTextDescription();

  public void setInstMimeObjects( IMimeObjects[] instMimeObjects );

  boolean equals( Object obj );

  int hashCode();

  public String toString();

  public void setInstTextDescription( ITextDescription[] instTextDescription );

  public Boolean getIsRootInstance();

  public void setIsRootInstance( Boolean isRootInstance );

  public String getInstanceTypeId();

  public void setInstanceTypeId( String instanceTypeId );

  public String getSubInstId();

  public void setSubInstId( String subInstanceId );

  public String getSubConfigId();

  public void setSubConfigId( String subConfigID );

  /**
   * Unlike the other flags, isUserCreated and isDeletable return primitive boolean, so they always
   * yield true or false.
   */
  public boolean isUserCreated();

  public boolean isDeletable();

  public void setIsUserCreated( boolean isUserCreated );

  /**
   * No setter is declared, so the returned map is the only way this interface exposes attributes.
   */
  public Map<String, String> getAttributes();
}
