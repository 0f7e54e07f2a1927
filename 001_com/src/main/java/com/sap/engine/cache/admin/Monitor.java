package com.sap.engine.cache.admin;

/**
 * Counters of one cache region.
 */
public interface Monitor {

  public String name();

  /** number of entries */
  public int count();

  /** summed object weights of the entries */
  public int size();

  /** summed lengths of the entry keys */
  public int namesSize();

  /** number of entry attributes */
  public int attributesSize();

  /**
   * Worked numbers: 50 gets with 40 hits give a hitRate of 80. A count of 300 against a critical
   * count of 400 gives a utilization of 75.
   */
  public int gets();

  public int hits();

  /** hits per hundred gets */
  public int hitRate();

  public int modifications();

  public int removals();

  public int evictions();

  /** count as a percentage of the critical count limit */
  public int utilization();

}
