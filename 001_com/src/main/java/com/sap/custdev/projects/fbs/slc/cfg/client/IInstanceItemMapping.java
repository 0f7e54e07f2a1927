package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IInstanceItemMapping</code> interface represents an abstract interface.
 * 
 */
public interface IInstanceItemMapping
{

  /**
   * The <code>getInstanceID</code> method returns the configuration instance id
   * 
   * @return The <code>instanceID</code> property is returned
   */
  String getInstanceID();

  /**
   * The <code>getItemGuid</code> method returns the document guid of the item
   * 
   * @return The <code>itemGuid</code> property is returned
   */
  String getItemGuid();

  /**
   * The <code>setInstanceID</code> method sets the configuration instance id
   * 
   * @param instanceID
   *          The <code>instanceID</code> property to be set
   */
  void setInstanceID( String instanceID );

  /**
   * The <code>setItemGuid</code> method sets the document guid of the item
   * 
   * @param itemGuid
   *          The <code>itemGuid</code> property to be set
   */
  void setItemGuid( String itemGuid );

}
