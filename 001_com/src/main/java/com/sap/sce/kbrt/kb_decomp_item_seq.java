/*
 * Adds no members to read_only_sequence; kb_decomp.kb_get_decomp_items returns it.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

public interface kb_decomp_item_seq
extends read_only_sequence
{}
