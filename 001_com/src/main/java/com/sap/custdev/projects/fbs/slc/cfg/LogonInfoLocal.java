package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.vmc.runtime.info.AbapDateFormat;
import com.sap.vmc.runtime.info.LocaleSettings;
import com.sap.vmc.runtime.info.Logon;

import java.text.NumberFormat;
import java.util.Properties;

/**
 * Fixed logon data for local use: no user name, English language, the date format dd.MM.yyyy and
 * the other locale formats null.
 */
public class LogonInfoLocal implements Logon {

	private static Properties props = null;
	/**
	 * Static, so every instance shares one client value.
	 */
	private static String client;

	public LogonInfoLocal() {
		// Each construction resets the shared client to "000", overwriting any value set earlier
		// through setClient.
		client = "000";
	}

	public static void setClient(String client) {
		LogonInfoLocal.client = client;
	}

	@Override
	public String getClient() {
		return client;
	}

	@Override
	public LocaleSettings getLocaleSettings() {
		return new LocaleSettings() {

			@Override
			public AbapDateFormat getDateFormat() {
				return new AbapDateFormat("dd.MM.yyyy") {};
			}

			@Override
			public String getISOLanguage() {
				return null;
			}

			@Override
			public String getLanguage() {
				// Always reports "E", while the ISO language and the other formats return null.
				return "E";
			}

			@Override
			public NumberFormat getNumberFormat() {
				return null;
			}

			@Override
			public AbapDateFormat getTimeFormat() {
				return null;
			}

            @Override
            public NumberFormat getScientificNumberFormat() {
                return null;
            }
		};
	}

	@Override
	public String getUsername() {
		return null;
	}
}
