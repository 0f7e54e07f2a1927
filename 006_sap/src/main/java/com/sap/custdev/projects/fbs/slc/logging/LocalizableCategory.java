/*
 * Holds a category name and subcategory and formats log messages before handing them to an
 * ILoggingHandle. Messages join the message class, a number and the text with the static
 * separator. formatMessage produces the text by turning 1-based &n placeholders into MessageFormat
 * {n-1} placeholders and filling them from an argument array. When conversion or formatting fails,
 * or leaves the text unchanged, the arguments are appended instead, joined by the separator. The
 * category and subcategory names are stored but not used in any message.
 */
package com.sap.custdev.projects.fbs.slc.logging;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalizableCategory {

	private String categoryName;
	private String subCategoryName;
	/**
	 * Public, static and mutable; changing it alters every message built afterwards, including the
	 * joins inside objTabToString.
	 */
	public static String sep = " : ";

	/**
	 * Private, so instances come only from the getCategory factories.
	 */
	private LocalizableCategory(final String categoryName,
			final String subCategoryName) {

		this.categoryName = categoryName;
		this.subCategoryName = subCategoryName;

	}

	public String getName() {
		return this.categoryName;
	}

	public String getSubCategory() {
		return this.subCategoryName;
	}

	public static LocalizableCategory getCategory(final String str,
			final String str1) {

		return new LocalizableCategory(str, str1);
	}

	public static LocalizableCategory getCategory(final String str) {
		// Uses an empty subcategory.
		return getCategory(str, "");
	}

	public void logT(final int alevel, final ILoggingHandle loc, final String msgclass) {

		loc.logT(alevel, msgclass);

	}

	public void log(final int alevel, final ILoggingHandle loc,
			final String msgclass, final int msgnumber, final String msgcleard,
			final Object[] amsgs) {

		// Example: msgclass "Cfg", number 12, text "Item &1 missing" and args {"A"} log "Cfg : 12
		// : Item A missing".
		loc.logT(alevel, msgclass + sep + msgnumber + sep + formatMessage(msgcleard, amsgs));
	}

	public void logThrowable(final int alevel, final ILoggingHandle loc,
			final String msgclass, final int msgNumber,
			final String msgcleard, final Throwable t) {

		// The throwable is appended through string concatenation, which uses its toString, so no
		// stack trace is included.
		loc.logT(alevel, msgclass + sep + msgNumber + sep + msgcleard + sep + t);
	}

	public void logThrowable(final int alevel, final ILoggingHandle loc,
			final String msgclass, final int msgNumber,
			final String msgcleard, final Object[] amsgs, final Throwable t) {

		loc.logT(alevel, msgclass + sep + msgNumber + sep
				+ formatMessage(msgcleard, amsgs) + sep + t);
	}

	public void logThrowable(final int alevel, final ILoggingHandle loc,
			final String msgclass, final int msgNumber,
			final String msgcleard, final Object pmsg, final Throwable t) {

		// Wraps the single argument in an array so it fills &1.
		loc.logT(alevel, msgclass + sep + msgNumber + sep
				+ formatMessage(msgcleard, new Object[] { pmsg }) + sep + t);
	}

	public void fatal(final ILoggingHandle loc, final String msgclass,
			final int asstartnumber, final Object[] amsgs) {

		// Overloads without message text log the arguments themselves, joined by the separator.
		loc.fatalT(msgclass + sep + asstartnumber + sep + objTabToString(amsgs));
	}

	public void fatal(final ILoggingHandle loc, final String msgclass,
			final int asstartnumber, final String msgClear, final Object[] amsgs) {

		loc.fatalT(msgclass + sep + asstartnumber + sep + formatMessage(msgClear, amsgs));
	}

	public void error(final ILoggingHandle loc, final String msgclass,
			final int asstartnumber, final Object[] amsgs) {

		loc.errorT(msgclass + sep + asstartnumber + sep + objTabToString(amsgs));
	}

	public void warning(final ILoggingHandle loc, final String msgclass,
			final int asstartnumber, final Object[] amsgs) {

		loc.warningT(msgclass + sep + asstartnumber + sep
				+ objTabToString(amsgs));
	}

	
	public void warningT(final ILoggingHandle loc,final String msg){
		
		loc.warningT(msg);
	}
	
	public void warning(final ILoggingHandle loc, final String msgclass,
			final int asstartnumber, final String cleardMsg,
			final Object[] amsgs) {

		loc.warningT(msgclass + sep + asstartnumber + sep
				+ formatMessage(cleardMsg, amsgs));
	}

	public void warning(ILoggingHandle loc, String msgclass, int msgCode, String msgClear, Object msg1, Object msg2) {

		loc.warningT(msgclass + sep + msgCode + sep + formatMessage(msgClear, new Object[] { msg1, msg2 }));
	}

	public void infoT(final ILoggingHandle loc, final String info){
		
		loc.infoT(info);
	}
	
	public void warinigT(final ILoggingHandle loc, final String msg) {
		loc.warningT(msg);
	}

	public void degugT(final ILoggingHandle loc, final String msg) {
		loc.debugT(msg);
	}

	public void errorT(final ILoggingHandle loc, final String msg) {
		loc.errorT(msg);
	}

	public void fatalT(final ILoggingHandle loc, final String msg) {
		loc.fatalT(msg);
	}

	public boolean beError(final ILoggingHandle loc) {

		return loc.beError();
	}

	public boolean beInfo(final ILoggingHandle loc) {

		return loc.beInfo();
	}

	public boolean bePath(final ILoggingHandle loc) {

		return loc.bePath();
	}

	public boolean beWarning(final ILoggingHandle loc) {

		return loc.beWarning();
	}

	public boolean beFatal(final ILoggingHandle loc) {

		return loc.beFatal();
	}

	public boolean beALL(final ILoggingHandle loc) {

		return loc.beAll();
	}

	/**
	 * Returns the formatted text, or the original message followed by the joined arguments when
	 * conversion yields null or MessageFormat throws.
	 */
	public static String formatMessage(String messageString, Object[] args) {
		String result = "";
		String formatString = convertMessageFormat(messageString);
		try {
			if (formatString != null) {
				// Single quotes are doubled because MessageFormat treats a lone quote as the start
				// of quoted literal text, which would hide any placeholder after an apostrophe.
				MessageFormat msf = new MessageFormat(formatString.replace("'", "''"));
				result = msf.format(args);
				// If formatting changed nothing, no placeholder was filled, so the arguments are
				// appended to keep them visible; example "Done" with {"x"} gives "Done : x".
				if (result != null && result.equalsIgnoreCase(formatString)) {
					result = result + sep + objTabToString(args);
				}
			} else {
				result = messageString + sep + objTabToString(args);
			}
		} catch (Exception e) {
			result = messageString + sep + objTabToString(args);
		}

		return result;
	}

	// converts 1-based "&n" placeholders into 0-based MessageFormat "{n-1}" placeholders
	private static String convertMessageFormat(String message) {
		try {
			// Only single digits match, so &1 to &9 convert, and "&10" becomes "{0}0". &0 becomes
			// {-1}, which MessageFormat rejects, sending formatMessage to its fallback.
			Pattern p = Pattern.compile("(&\\d{1})");
			Matcher m = p.matcher(message);
			String token;
			String newValue;
			String t2;
			while (m.find()) {
				token = m.group(1);
				t2 = token.substring(1);
				newValue = new Integer(new Integer(t2).intValue() - 1).toString();
				// replaceAll replaces every occurrence of the token at once; the matcher still
				// walks the original text, so a repeated token is found again but has nothing left
				// to replace.
				message = message.replaceAll(token, "{" + newValue + "}");
			}
			return message;
		} catch (Exception e) {
			// A null message throws on the matcher call and ends here, and formatMessage treats
			// the null result as not convertible.
			return null;
		}
	}

	private static String objTabToString(Object objTab[]) {
		try {
			String result = "";
			// A null array yields an empty string, and null elements become empty strings, so
			// {"a", null, "b"} gives "a :  : b".
			if (objTab == null) {
				return result;
			}
			boolean first = true;
			for (Object o : objTab) {

				if (o == null) {
					o = "";
				}

				if (!first) {
					o = sep + o;
				} else {
					first = false;
				}

				result = result + o;
			}
			return result;
		} catch (Exception e) {
			return "";
		}
	}

}
