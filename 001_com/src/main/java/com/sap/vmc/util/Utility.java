package com.sap.vmc.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Small helpers shared by the VMC packages: date texts for traces, arrays as collections, GUIDs
 * and hexadecimal forms of numbers and bytes.
 */
public final class Utility {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private Utility() {
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(date);
	}

	public static String formatDate(long time) {
		return formatDate(new Date(time));
	}

	/**
	 * @return the elements as a list, or null for a null array (for trace output)
	 */
	public static List toList(Object[] array) {
		return (array != null) ? Arrays.asList(array) : null;
	}

	public static Set toSet(Object[] array) {
		return new HashSet(Arrays.asList(array));
	}

	/**
	 * @return a new globally unique id: 32 upper-case hexadecimal digits
	 */
	public static String generateGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return the text after the last dot of the file name, or "" if it has none
	 */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return (dot >= 0) ? fileName.substring(dot + 1) : "";
	}

	/**
	 * @return the value in the given radix, padded with leading zeros to <code>width</code> digits
	 */
	public static String itoa(int value, int radix, int width) {
		String digits = Long.toString(value & 0xFFFFFFFFL, radix);
		StringBuffer sb = new StringBuffer(Math.max(width, digits.length()));
		for (int i = digits.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(digits).toString();
	}

	public static String getHexRepresentation(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(HEX_DIGITS[(bytes[i] >> 4) & 0xF]).append(HEX_DIGITS[bytes[i] & 0xF]);
		}
		return sb.toString();
	}

	/**
	 * Inverse of getHexRepresentation.
	 *
	 * @throws NumberFormatException if the text is not an even number of hexadecimal digits
	 */
	public static byte[] getByteRepresentation(String hex) {
		if (hex.length() % 2 != 0) {
			throw new NumberFormatException("odd number of hex digits: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
