package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 * Sequence of KB descriptors.
 */
public interface kb_descriptor_seq
	extends read_only_sequence
{
}
