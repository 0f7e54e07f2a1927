/*
 * Currency type, handled as a fixed-point type.
 */
package com.sap.sxe.util;


public interface    currency_type
  extends           fixed_type {
}
