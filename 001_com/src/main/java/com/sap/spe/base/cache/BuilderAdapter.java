package com.sap.spe.base.cache;

import java.util.Map;
import java.util.Set;

/**
 * Empty implementation of the Builder interface that can be used as base
 * class for own builder implementations.
 */
public class BuilderAdapter
  implements Builder {

  /**
   * Returns null.
   */
  public Object create(String[] keys) {
    // Subclasses override only the variant they support; the other keeps returning null.
    return null;
  }

  /**
   * Returns null.
   */
  public Map create(Set keys) {
    return null;
  }
}
