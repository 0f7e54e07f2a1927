package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 * A sequence of keys to oo classes
 */
public interface kb_oo_class_key_seq
	extends read_only_sequence
{
}
