/*
 * Collects directed relationships between items of type T and returns them as graph nodes.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Collection;

public interface IItemRelationshipData< T >
{
  public void addItemRelationship( T from, T to );

  public Collection< IItemRelationshipNode< T >> getAllRelatedItems();
}
