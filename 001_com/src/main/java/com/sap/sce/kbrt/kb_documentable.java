package com.sap.sce.kbrt;

import com.sap.sxe.sys.language;

import java.io.Serializable;

/**
 * Interface that has to implemented by all {@link kb_entity}s that are documentable. Handles
 * documentation in the form of {@link kb_longtxt_seq} objects and in the form of document
 * references of type {@link kb_docref}.
 */
public interface kb_documentable
	extends Serializable
{
	/**
	 * Returns the long text lines of this entity in the given language.
	 */
	public kb_longtxt_seq kb_get_longtxt( language lang );

	public kb_docref_seq kb_get_docrefs();

	/**
	 * Fetches the document content for one of the references from kb_get_docrefs.
	 */
	public kb_document kb_get_document( kb_docref doc_ref );
}
