package com.sap.sce.kbrt.imp;

import java.io.Serializable;

/**
 * Interface implemented by java objects containing documents.
 *
 */
public interface kbrti_document_service extends Serializable
{
	/** Content types supported internally. */
	public static final String mime_types[][] = 
	{
		{"image/gif", "gif"}, 
		{"image/jpeg", "jpg"},
		{"image/bmp", "bmp"},
		{"application/pdf", "pdf"},
		{"application/doc", "doc"},
		{"application/o2c", "o2c"},
		{"", ""}
	};
	
	/** Content types corresponding to external supported types. */
	public static final String extentions[][] = 
	{
		{"gif", "image/gif"}, 
		{"jpg", "image/jpeg"},
		{"bmp", "image/bmp"},
		{"pdf", "application/pdf"},
		{"doc", "application/doc"},
		{"o2c", "application/o2c"},
		{"", ""}
	};
	
	/**
	 * Location of the document held by this object.
	 */
	public String get_document_uri();
}
