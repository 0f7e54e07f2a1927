package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 *  A sequence for kb_varcond entries
 */
public interface kb_varcond_seq
	extends read_only_sequence
{
}
