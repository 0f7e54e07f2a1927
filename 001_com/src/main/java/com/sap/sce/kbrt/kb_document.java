/*
 * Pairs a document reference with the document's raw bytes and a length.
 */
package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Represents a document.
 */
public interface kb_document
	extends Serializable
{

	public kb_docref kb_get_docref();

	public int kb_get_length();

	public byte[] kb_get_data();

}
