/*
 * Declares a single boolean method, lt, taking any other object as its argument.
 */
package com.sap.sxe.sys;

public interface comparable {
  boolean lt(Object other);
}
