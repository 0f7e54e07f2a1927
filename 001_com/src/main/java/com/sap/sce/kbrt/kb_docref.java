/*
 * Names a document by document, type, part and version strings, with its MIME type and serving
 * service.
 */
package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kbrti_document_service;

import java.io.Serializable;

/**
 * Reference to a document.
 */
public interface kb_docref
	extends Serializable
{

	public kbrti_document_service get_service();

	public String get_mime_type();

	public String get_document();

	public String get_doctype();

	public String get_docpart();

	public String get_docvers();

}
