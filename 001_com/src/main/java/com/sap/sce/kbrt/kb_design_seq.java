package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 * Sequence of kb_design entries.
 */
public interface kb_design_seq
	extends read_only_sequence
{
}
