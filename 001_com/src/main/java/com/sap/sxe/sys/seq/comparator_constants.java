package com.sap.sxe.sys.seq;

import java.util.Comparator;

/**
 * 
 * Centralising constants that are used to compare like these:
 * Collections.sort(someCollection, comparatorX);
 * this means fewer new's around the place.
 * 
 */
public class comparator_constants {
  /**
   * Shared stateless instances, so callers can pass them to sorts without creating new
   * comparators.
   */
  public static final Comparator C_SYS_COMPARABLE_COMPARATOR = new sys_comparable_comparator();
  public static final Comparator C_NATURAL_ORDER_COMPARATOR = new natural_order_comparator();
  public static final Comparator C_HASHCODE_ORDER_COMPARATOR = new hashcode_order_comparator();
}
