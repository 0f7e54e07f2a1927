/*
 * Models one node of a directed item graph, holding its value and lists of incoming and outgoing
 * neighbour nodes.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface IItemRelationshipNode< T >
{
  public T getNodeValue();

  public List< IItemRelationshipNode< T >> getOutgoingItems();

  public List< IItemRelationshipNode< T >> getIncommingItems();

  public void addIncommingRelation( IItemRelationshipNode< T > node );

  public void addOutgoingRelation( IItemRelationshipNode< T > node );

}
