package com.sap.vmc.internationalization.impl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces the placeholders of message and text templates by their arguments.
 * <p>
 * Templates of the ABAP system use <code>&amp;1</code> to <code>&amp;9</code> for the numbered
 * arguments, a lone <code>&amp;</code> for the next argument in turn, <code>&amp;NAME&amp;</code>
 * for named arguments and <code>&amp;&amp;</code> for an ampersand. Templates of resource bundles
 * use the placeholders of java.text.MessageFormat (<code>{0}</code>, ...), formatted for the
 * locale. A placeholder without an argument stays as it is.
 */
public final class TextParser {

	private TextParser() {
	}

	/**
	 * Replaces both the ABAP placeholders and <code>{n}</code> placeholders of a text.
	 */
	public static String parseTextAndReplaceParameters(String text, Object[] args, Map namedArgs, Locale locale) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length() + 32);
		int next = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '&') {
				if (i + 1 < length && text.charAt(i + 1) == '&') {
					out.append('&');
					i++;
				} else if (i + 1 < length && Character.isDigit(text.charAt(i + 1))) {
					// "&3" gives index 2. "&0" gives -1, so it stays as written.
					int index = text.charAt(i + 1) - '1';
					appendArgument(out, args, index, text.substring(i, i + 2), locale);
					i++;
				} else {
					int end = namedEnd(text, i + 1);
					// The name must be closed by '&' and be a key of the map. Otherwise the '&'
					// takes the next argument, and the name is copied as plain text.
					if (end > 0 && namedArgs != null && namedArgs.containsKey(text.substring(i + 1, end))) {
						appendValue(out, namedArgs.get(text.substring(i + 1, end)), locale);
						i = end;
					} else {
						// Lone ampersands count on their own, apart from numbered ones: in "& &2
						// &" the three placeholders take arguments 0, 1 and 1.
						appendArgument(out, args, next++, "&", locale);
					}
				}
			} else if (c == '{') {
				int end = text.indexOf('}', i);
				// With no closing brace, indexOf gives -1, so the brace is copied. "{}" is copied
				// too.
				int index = (end > i + 1) ? parseIndex(text.substring(i + 1, end)) : -1;
				if (index >= 0 && args != null && index < args.length) {
					appendValue(out, args[index], locale);
					i = end;
				} else {
					out.append(c);
				}
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Replaces the parameters of a text read from a resource bundle: named ABAP placeholders
	 * first, then the placeholders of MessageFormat (or the numbered ABAP ones if the text has
	 * no MessageFormat placeholder).
	 */
	public static String parseBundleTextAndReplaceParameters(String text, Object[] args, Map namedArgs, Locale locale) {
		if (text == null || text.indexOf('{') < 0) {
			return parseTextAndReplaceParameters(text, args, namedArgs, locale);
		}
		String pattern = text;
		if (namedArgs != null && !namedArgs.isEmpty() && text.indexOf('&') >= 0) {
			// Named values are quoted first, because MessageFormat would otherwise read quotes and
			// braces inside them as pattern syntax. With args null, numbered and lone placeholders
			// are left as they are.
			pattern = parseTextAndReplaceParameters(text, null, quoteNamedArgs(namedArgs), locale);
		}
		try {
			// A null args array becomes an empty one, so every {n} has no argument and is printed
			// as is.
			return new MessageFormat(pattern, locale).format(args != null ? args : new Object[0]);
		} catch (IllegalArgumentException ex) {
			// If MessageFormat rejects the pattern, the original text is replaced the ABAP way
			// instead.
			return parseTextAndReplaceParameters(text, args, namedArgs, locale);
		}
	}

	/**
	 * Turns an ABAP message text into a pattern of MessageFormat: <code>&amp;n</code> becomes
	 * <code>{n-1}</code>, a lone <code>&amp;</code> the next argument, and quotes and braces are
	 * escaped.
	 */
	public static String parseBundleTextAndPrepareParameters(String text) {
		// text must not be null.
		StringBuffer out = new StringBuffer(text.length() + 16);
		int next = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '&') {
				if (i + 1 < length && text.charAt(i + 1) == '&') {
					out.append('&');
					i++;
				} else if (i + 1 < length && text.charAt(i + 1) >= '1' && text.charAt(i + 1) <= '9') {
					// "&3" becomes "{2}".
					out.append('{').append(text.charAt(i + 1) - '1').append('}');
					i++;
				} else {
					out.append('{').append(next++).append('}');
				}
			} else if (c == '\'') {
				// MessageFormat reads a single quote as an escape, so it is doubled.
				out.append("''");
			} else if (c == '{' || c == '}') {
				out.append('\'').append(c).append('\'');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/** @return the index of the closing '&amp;' of a named placeholder starting at start, or -1 */
	private static int namedEnd(String text, int start) {
		int i = start;
		while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
			i++;
		}
		return (i > start && i < text.length() && text.charAt(i) == '&') ? i : -1;
	}

	private static Map quoteNamedArgs(Map namedArgs) {
		Map quoted = new HashMap();
		for (Iterator it = namedArgs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String value = String.valueOf(entry.getValue());
			StringBuffer sb = new StringBuffer(value.length() + 8);
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '\'') {
					sb.append("''");
				} else if (c == '{' || c == '}') {
					sb.append('\'').append(c).append('\'');
				} else {
					sb.append(c);
				}
			}
			quoted.put(entry.getKey(), sb.toString());
		}
		return quoted;
	}

	private static int parseIndex(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	private static void appendArgument(StringBuffer out, Object[] args, int index, String placeholder, Locale locale) {
		if (args != null && index >= 0 && index < args.length) {
			appendValue(out, args[index], locale);
		} else {
			out.append(placeholder);
		}
	}

	private static void appendValue(StringBuffer out, Object value, Locale locale) {
		out.append(value);
	}
}
