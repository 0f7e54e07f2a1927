package com.sap.vmc.locking.impl.admin;

public abstract class NamespaceStoreFactory
{
  private static NamespaceStore instance = null;

  /**
   * @return Returns the one and only implementation of {@code NamespaceStore}
   */
  public static synchronized NamespaceStore get()
  {
    // Lazily created under the class lock, so only one instance ever exists.
    if (instance == null)
      instance = new NamespaceStoreImpl();
    return instance;
  }
}
