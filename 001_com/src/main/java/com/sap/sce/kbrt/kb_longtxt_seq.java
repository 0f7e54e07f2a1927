package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;

/**
 * Provides access to a list of {@link kb_longtxt_line} objects.
 */
public interface kb_longtxt_seq
	extends read_only_sequence
{
	/**
	 * Returns all line contents joined into one string.
	 * 
	 * @param with_textform return the lines with textform, if not set return the "normal"
	 *                      lines from kb_get_line
	 *
	 * @return the whole longtxt as string.
	 */
	public String kb_get_text_as_string( boolean with_textform );
}
