package com.sap.sce.kbrt;

import com.sap.sxe.sys.language;
import com.sap.sxe.sys.translatable;

/**
 * Interface for the profile class.
 */
public interface kb_profile
	extends translatable, kb_entity
{

	/**
	 * Returns the name of the profile.
	 * 
	 * @return The name of the profile.
	 */
	public String kb_get_name();

	/**
	 * Returns the classification class defined for this profile.
	 * 
	 * @return The classification class defined for this profile.
	 */
	public oo_class kb_get_class();

	/**
	 * Returns the UI name of the profile.
	 * 
	 * @return The UI name of the profile.
	 */
	public String kb_get_ui_name();

	/**
	 * Sets the text of the profile in the given language.
	 * 
	 * @param text
	 *            The text.
	 * @param lang
	 *            The language of the text.
	 */
	public void kbrtx_set_text( String text, language lang );

}
