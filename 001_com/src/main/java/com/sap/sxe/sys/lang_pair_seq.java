/*
 * Extends read_only_sequence without adding any methods, so it serves only as a distinct named
 * type.
 */
package com.sap.sxe.sys;

public interface lang_pair_seq extends read_only_sequence {
}
