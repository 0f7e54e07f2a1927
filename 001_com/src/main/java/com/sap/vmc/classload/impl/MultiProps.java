package com.sap.vmc.classload.impl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads binding properties: UTF-8 lines <code>name=value</code> ('#' starts a comment line). A
 * value is a text or a list <code>[a,b,...]</code>; a text holding one of <code>" , [ ] { } = \</code>
 * is quoted, with <code>\"</code> and <code>\\</code> inside the quotes (the form of
 * Binding.toString). A name given on several lines gets all its values as a String[].
 */
public final class MultiProps {

	private MultiProps() {
	}

	/**
	 * @return the map of names to values (String or String[]), or null if the bytes are not in
	 *         this form
	 */
	public static Map read(byte[] bytes) {
		String text;
		try {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			text = new String(bytes, "UTF8");
		} catch (UnsupportedEncodingException ex) {
			return null;
		}
		Map map = new HashMap();
		String[] lines = text.split("\r\n|\r|\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			int[] pos = {0};
			String name = readText(line, pos);
			// Plain text is trimmed, so " a = b" gives the name "a". An empty name, as in "=x",
			// passes.
			if (name == null || pos[0] >= line.length() || line.charAt(pos[0]) != '=') {
				return null;
			}
			pos[0]++;
			Object value;
			if (pos[0] < line.length() && line.charAt(pos[0]) == '[') {
				pos[0]++;
				List items = new ArrayList();
				while (pos[0] < line.length() && line.charAt(pos[0]) != ']') {
					int start = pos[0];
					String item = readText(line, pos);
					if (item == null) {
						return null;
					}
					items.add(item);
					if (pos[0] < line.length() && line.charAt(pos[0]) == ',') {
						pos[0]++;
					} else if (pos[0] == start) {
						return null;
					}
				}
				// A list without a closing ']' rejects the whole input.
				if (pos[0] >= line.length()) {
					return null;
				}
				pos[0]++;
				// "[]" gives an empty array. "[a,]" gives {"a"}.
				value = items.toArray(new String[items.size()]);
			} else {
				value = readText(line, pos);
			}
			// Text left after the value rejects everything, as in "a=b]". A space before a quote
			// does the same: in a= "x" the value is read as plain text, stops at the quote, and
			// the line fails.
			if (value == null || pos[0] != line.length()) {
				return null;
			}
			// A repeated name joins its values in line order. "a=x" followed by "a=[y,z]" gives
			// {"x","y","z"}.
			map.put(name, add(map.get(name), value));
		}
		return map;
	}

	private static Object add(Object old, Object value) {
		if (old == null) {
			return value;
		}
		List all = new ArrayList();
		addAll(all, old);
		addAll(all, value);
		return all.toArray(new String[all.size()]);
	}

	private static void addAll(List list, Object value) {
		if (value instanceof String[]) {
			String[] array = (String[]) value;
			for (int i = 0; i < array.length; i++) {
				list.add(array[i]);
			}
		} else {
			list.add(value);
		}
	}

	/**
	 * Reads a plain or quoted text from pos[0] up to the next special character.
	 *
	 * @return the text, or null if a quote is not closed
	 */
	private static String readText(String line, int[] pos) {
		StringBuffer sb = new StringBuffer();
		int i = pos[0];
		if (i < line.length() && line.charAt(i) == '"') {
			for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
				// A backslash takes the next character literally, so "a\"b" in quotes reads as
				// a"b.
				if (line.charAt(i) == '\\' && i + 1 < line.length()) {
					i++;
				}
				sb.append(line.charAt(i));
			}
			if (i >= line.length()) {
				return null;
			}
			pos[0] = i + 1;
			return sb.toString();
		}
		// A backslash is not in this set, so in plain text it is kept literally.
		for (; i < line.length() && "=,[]{}\"".indexOf(line.charAt(i)) < 0; i++) {
			sb.append(line.charAt(i));
		}
		pos[0] = i;
		// Only plain text is trimmed; spaces inside quotes stay.
		return sb.toString().trim();
	}
}
