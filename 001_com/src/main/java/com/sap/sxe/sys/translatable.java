/*
 * Serializable contract for expl_get_text, either for a given language or with no language
 * argument.
 */
package com.sap.sxe.sys;

import java.io.Serializable;

public interface translatable extends Serializable {

	String expl_get_text(language lang);

	String expl_get_text();

}
