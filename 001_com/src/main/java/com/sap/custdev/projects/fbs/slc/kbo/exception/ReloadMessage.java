package com.sap.custdev.projects.fbs.slc.kbo.exception;

import java.io.Serializable;

/**
 * ReloadMessage holds the message prefixes used for configuration reload failures.
 */
public interface ReloadMessage
	extends Serializable
{
	/**
	 * INPUT_ERROR denotes an error while reading the input
	 */
	public final static String INPUT_ERROR = "File Error:";

	/**
	 * XML_DOC_ERROR denotes error from XML, i.e. ill formed XML
	 */
	public final static String XML_DOC_ERROR = "Xml document Error:";

	/**
	 * INTERNAL_KB_ERROR denotes an internal knowledgebase error
	 */
	public final static String INTERNAL_KB_ERROR = "Knowledgebase Error:";

	/**
	 * INTERNAL_ENGINE_ERROR denotes an internal error
	 */
	public final static String INTERNAL_ENGINE_ERROR = "Internal Error:";

	/**
	 * DECOMPRESSION_FAILURE_ERROR denotes a failure while decompressing the input
	 */
	public final static String DECOMPRESSION_FAILURE_ERROR = "Decompression Error:";

}
