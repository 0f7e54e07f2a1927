package com.sap.sce.kbrt;

/**
 * View of a cstic, identified by a one-character code.
 */
public interface kb_view
{
	/**
	 * Gets the code of the view (one character)
	 * @return the code of the view
	 */
   public char kb_get_code();
}
