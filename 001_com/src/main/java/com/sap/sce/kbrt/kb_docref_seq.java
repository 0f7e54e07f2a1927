/*
 * Read-only sequence that kb_documentable.kb_get_docrefs returns for document references.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

public interface kb_docref_seq
	extends read_only_sequence
{
}
