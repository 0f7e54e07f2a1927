/*
 * Reports the logged-on user's name, client and language and format settings.
 */
package com.sap.vmc.runtime.info;

/**
 * The logged-on user.
 */
public interface Logon {

	String getUsername();

	String getClient();

	LocaleSettings getLocaleSettings();
}
