package com.fenrivio.platform.ssc.ipc;

import com.sap.sxe.sys.language;
import com.sap.vmc.runtime.info.AbapDateFormat;
import com.sap.vmc.runtime.info.LocaleSettings;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Default implementation of {@link LocaleSettings} based on {@link Properties}.
 */
public class PropertiesLocaleSettings implements LocaleSettings {

	/**
	 * Date and time format derived from the "en_US" short date and medium time patterns.<br/>
	 */
	public static class IMCAbapDateFormatImpl extends AbapDateFormat {

		private static final long serialVersionUID = 1L;

		private static String getAbapUserDateFormat() {
			// Language and country are given as separate parts of the US English locale.
			final Locale locale = Locale.US;
			final Calendar calendar = Calendar.getInstance(locale);
			// Clearing removes current time fields so the formatted output depends only on the
			// values set below.
			calendar.clear();
			// fixed date whose digits map to pattern letters: 1 -> M, 2 -> d, 3 -> y
			calendar.set(2033, Calendar.NOVEMBER, 22);
			final Date fixedDate = calendar.getTime();
			return DateFormat
					.getDateInstance(DateFormat.SHORT, locale).format(fixedDate)
					.replace('3', 'y').replace('2', 'd').replace('1', 'M');
		}

		private static String getAbapUserTimeFormat() {

			final Locale locale = Locale.US;
			final Calendar calendar = Calendar.getInstance(locale);
			calendar.clear();
			// fixed time whose digits map to pattern letters: 1 -> H, 2 -> m, 3 -> s
			calendar.set(2033, Calendar.NOVEMBER, 22, 11, 22, 33);
			final Date fixedTime = calendar.getTime();

			final String TIME_FORMAT = DateFormat
					.getTimeInstance(DateFormat.MEDIUM, locale)
					.format(fixedTime).replace('1', 'H').replace('2', 'm')
					.replace('3', 's');
			// Keeps the first 8 characters, "HH:mm:ss", dropping any trailing am/pm marker; output
			// shorter than 8 characters would throw.
			return TIME_FORMAT.substring(0, 8);

		}

		IMCAbapDateFormatImpl(final boolean forTime) {
			// The pattern is recomputed for every instance.
			super(forTime ? getAbapUserTimeFormat() : getAbapUserDateFormat());
		}

	}
	
	private static final String SAP_LANG_ENGLISH = "E";

	private final Properties properties;

	/**
	 * Creates a new instance.
	 * @param properties source to use as configuration holder
	 */
	public PropertiesLocaleSettings(final Properties properties) {
		this.properties = properties;
	}

	@Override
	public AbapDateFormat getDateFormat() {
		return new IMCAbapDateFormatImpl(
				false);
	}

	/**
	 * Returns the value associated with {@link PropertiesRuntimeInformation#JCO_CLIENT_LANG} as configured via the provided {@link Properties}.
	 * @return Two-digit, lowercase ISO code language identification
	 * @see Locale#getLanguage()
	 */
	protected String getISOLang() {
		return this.properties.getProperty(PropertiesRuntimeInformation.JCO_CLIENT_LANG);
	}

	@Override
	public String getISOLanguage() {
		// Returns the SAP language ID, not the ISO code, the same as getLanguage.
		return getSapLang();
	}
	
	@Override
	public String getLanguage() {
		return getSapLang();
	}
	
	@Override
	public NumberFormat getNumberFormat() {
		// Number formats are not provided; callers receive null.
		return null;
	}
	
	/**
	 * Returns the SAP language.
	 * @return SAP language identification in uppercase as referenced by {@link language#get_id()}, "null" is replaced by "en"
	 */
	protected String getSapLang() {
		try {
			final String isoLang = getISOLang();
			// A missing language falls back to "en"; the lookup requires uppercase, so "de"
			// becomes "DE".
			final String isoLangUpperCase = (isoLang != null ? isoLang : Locale.ENGLISH.getLanguage()).toUpperCase();
			// specific version since this method requires an all-uppercase input
			final language lang = language.find_language_for_id2(isoLangUpperCase);
			// An unknown code falls back to "E" just as any exception does, so callers never
			// receive null.
			return lang != null ? lang.get_id() : SAP_LANG_ENGLISH;
		} catch (final Exception e) {
			return SAP_LANG_ENGLISH;
		}
	}

	@Override
	public NumberFormat getScientificNumberFormat() {
		
		return null;
	}

	@Override
	public AbapDateFormat getTimeFormat() {
		return new IMCAbapDateFormatImpl(
				true);
	}

}
