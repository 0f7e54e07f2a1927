package com.sap.vmc.locking.impl.admin;

import com.sap.vmc.locking.TechnicalLockException;

import java.util.Map;

/**
 * Namespace values are String[] {description, owner} in the shipped implementation.
 */
public interface NamespaceStore
{
  /**
   * Returns namespaces previously stored.
   * @return a mapping between persisted namespaces and their respective description and owner
   */
  public Map getNamespaces();


  /**
   * Stores a namespace containing its description and owner.
   * The namespace name, i.e. the passed {@code namespace}, must be unique.
   * @param namespace namespace name
   * @param description description
   * @param owner owner id
   */
  public void reserveNamespace(String namespace, String description, String owner)
    throws TechnicalLockException;


  /**
   * Removes all namespaces.
   */
  public void deleteNamespace() throws TechnicalLockException;


  /**
   * Removes the namespace specified.
   * @param namespace namespace name
   */
  public void deleteNamespace(String namespace) throws TechnicalLockException;
}
