/*
 * Maps language keys to localized strings. getLanguages returns the map's live key set, so
 * removing a language there removes its entry, and getValue returns null for a language that is
 * absent.
 */
package com.er.platform.datatransferobjects;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LocaleDTO extends HashMap<String, String> {

	private static final long	serialVersionUID	= 1L;

	public LocaleDTO() {
		super();
	}

	public LocaleDTO(Map<String, String> values) {
		super(values);
	}

	public Set<String> getLanguages() {
		return keySet();
	}

	public String getValue(String lang) {
		return this.get(lang);
	}
}
