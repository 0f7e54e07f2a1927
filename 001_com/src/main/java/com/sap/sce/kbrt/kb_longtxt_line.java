package com.sap.sce.kbrt;

import java.io.Serializable;

/**
 * Provides access to one line of a long text.
 */
public interface kb_longtxt_line
	extends Serializable
{

	/**
	 * Returns the id of the line.
	 * 
	 * @return the id of the line.
	 */
	public Integer kb_get_lineid();

	/**
	 * Returns the content of the line.
	 * 
	 * @return the content of the line.
	 */
	public String kb_get_line();

	/**
	 * Returns the textform of the line.
	 * 
	 * @return the content of textform.
	 */
	public String kb_get_textform();

}
