/*
 * Subtype of sequence adding no methods; exc_inconsistent_inheritance uses it as its witness type.
 */
package com.sap.sxe.sys;

public interface read_only_sequence extends sequence {
}
