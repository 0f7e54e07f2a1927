package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 * Sequence of profiles.
 */
public interface kb_profile_seq
	extends read_only_sequence
{
}
