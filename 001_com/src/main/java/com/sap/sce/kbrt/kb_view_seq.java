package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 *  A sequence for kb_view entries
 */
public interface kb_view_seq
	extends read_only_sequence
{
}
