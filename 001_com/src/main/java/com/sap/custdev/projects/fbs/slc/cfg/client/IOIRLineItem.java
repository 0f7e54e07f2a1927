/*
 * Describes one document line item by client, document and item guids, a line id, and the parent's
 * guid and line id. It also holds product id and guid, usage, order quantity as a string, an
 * active flag, and parameter names with their values.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IOIRLineItem</code> interface represents the OIR Line Item Data information
 * 
 */
public interface IOIRLineItem
{

  public abstract String getClient();

  public abstract void setClient( String client );

  public abstract String getDocumentGuid();

  public abstract void setDocumentGuid( String documentGuid );

  public abstract String getItemGuid();

  public abstract void setItemGuid( String itemGuid );

  public abstract String getItemLineID();

  public abstract void setItemLineID( String lineItem );

  public abstract String getParentGuid();

  public abstract void setParentGuid( String parentGuid );

  public abstract String getParentLineId();

  public abstract void setParentLineId( String parentLineId );

  public abstract boolean isActive();

  public abstract void setActive( boolean active );

  /**
   * Parameter names and their values are two separate arrays, and nothing here enforces equal
   * length, so code that pairs them by index must check both lengths.
   */
  public abstract String[] getAdditionalParams();

  public abstract void setAdditionalParams( String[] additionalParameters );

  public abstract String[] getAdditionalParamValues();

  public abstract void setAdditionalParamValues( String[] additionalParameters );

  public abstract String getProductId();

  public abstract void setProductId( String productId );

  public abstract String getItemUsage();

  public abstract void setItemUsage( String itemUsage );

  public abstract String getOrderQty();

  public abstract void setOrderQty( String orderQty );

  public abstract String getProductGuid();

  public abstract void setProductGuid( String productGuid );
}
