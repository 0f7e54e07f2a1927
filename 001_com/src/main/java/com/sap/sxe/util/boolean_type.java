/*
 * Marker type for boolean basic types; it adds nothing to bdt_type.
 */
package com.sap.sxe.util;


public interface    boolean_type
  extends           bdt_type {
}
