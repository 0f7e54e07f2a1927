package com.sap.vmc.classload.impl;

// //////////////////////////////////////////////////////////////////////////
public class Res {

	public final static String PROT_UNSUP = "The protocol {0} is not supported.";
	/**
	 * Taken together, the URL_ messages state the URL rules checked elsewhere: a default
	 * namespace, bounded namespace and name lengths, a valid nested protocol, a non-empty path and
	 * component name, and a "|/" sequence that must come before any "!/".
	 */
	public final static String URL_NAMESPACE = "The name is invalid. Cannot find default namespace. URL: {0}.";
	public final static String URL_NAMESPACE_LEN = "The namespace length is out of bounds. URL: {0}.";
	public final static String URL_NAME_LEN = "The name length is out of bounds. URL: {0}.";
	public final static String URL_NESTED_PROT = "The nested protocol name is invalid. URL: {0}.";
	public final static String URL_NO_PATH = "The path part of the URL is empty. URL: {0}.";
	public final static String URL_NO_COMPONENT = "Missing component name in the URL. URL: {0}.";
	public final static String URL_NO_BANG_SLASH = "Missing \"!/\" sequence in the URL. URL: {0}.";
	public final static String URL_BAD_BANG_SLASH = "The \"!/\" sequence can't precede the \"|/\" sequence. URL: {0}.";
	public final static String URL_BAD_BANG_CHAR = "Unexpected '!' character at the end of name. URL: {0}.";
	public final static String URL_NO_PIPE_SLASH = "Missing \"|/\" sequence in the URL. URL: {0}.";
	public final static String URL_BAD_PIPE_SLASH = "The \"|/\" sequence can't follow the \"!/\" sequence. URL: {0}.";
	public final static String URL_BAD_PIPE_CHAR = "Unexpected '|' character at the end of name. URL: {0}.";
	public final static String REP_CREATE = "Failed to create repository for URL {0}.";
	public final static String MPS_UNTERM_STR = "Unterminated string.";// meaning non-balanced quotes
	public final static String MPS_UNI_ENCODE = "Malformed \\uxxxx encoding.";
	/**
	 * Takes the line number as argument 0 and the nested message as argument 2; argument 1 does
	 * not appear.
	 */
	public final static String MPS_LINE_NEST = "Line {0}: {2}";
	public final static String MPS_NO7B = "The name {0} contains non-7-bit-ASCII characters.";
}
// ///////////////////////
