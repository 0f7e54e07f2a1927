/*
 * Declares a grid product variant as a parent id, product id and spread value, plus characteristic
 * name and value pairs that are added together through addCsticPair.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IGridProductVariant</code> interface represents an abstract interface.
 * 
 */
public interface IGridProductVariant
{

  public abstract String getParentId();

  public abstract String getProductId();

  public abstract String getSpreadValue();

  /**
   * Names are read by position, so a caller walks them with getCsticsNameSize as the count and
   * passes each name to getCsticsValue.
   */
  public abstract String getCsticsName( int index );

  public abstract String getCsticsValue( String csticName );

  public abstract int getCsticsNameSize();

  public abstract void setParentId( String parentId );

  public abstract void setProductId( String productId );

  public abstract void setSpreadValue( String spreadValue );

  public abstract void setCsticsName( String csticsName );

  public abstract void addCsticPair( String csticName, String csticValue );
}
