/*
 * Describes a session change by a type code plus the affected config, a default flag and a
 * language, each set once in the constructor and read through getters.
 */
package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Config;

import java.util.EventObject;

/**
 * Session event.
 */

public class SessionEvent extends EventObject
{
	public static final int CONFIG_CREATED = 0;
	public static final int LANGUAGE_CHANGED = 1;

	private int _type;
	private Config _config;
	private Boolean _default;
	private String _language;

	public SessionEvent(Object source, int type, Config c, Boolean isdefault, String lang)
	{
		super(source);
		_type = type;
		_config = c;
		_default = isdefault;
		_language = lang;
	}

	public int getType()
	{ return _type; }

	public Config getConfig()
	{ return _config; }

	/**
	 * Returns a boxed Boolean, which may be null.
	 */
	public Boolean isConfigDefault()
	{ return _default; }

	public String getLanguage()
	{ return _language; }
}
