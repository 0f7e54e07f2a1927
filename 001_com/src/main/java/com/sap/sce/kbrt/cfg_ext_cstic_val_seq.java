/*
 * Adds no members to read_only_sequence; the get_cstics_values accessors return it.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

public interface cfg_ext_cstic_val_seq
extends read_only_sequence
{}
