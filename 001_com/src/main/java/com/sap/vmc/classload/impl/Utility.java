package com.sap.vmc.classload.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.jar.Manifest;

/**
 * Helpers of the class loading: names of components and resources, URL specs, bytes and files.
 * <p>
 * Component names have the form /NAMESPACE/NAME; a name without a namespace belongs to the default
 * namespace of its first character: CUSTOMER for names starting with Y or Z (the customer's
 * names), SAP for the other letters and digits.
 */
public class Utility {

	/**
	 * Shared empty array; nobody can change its contents because it has no elements.
	 */
	public static final byte[] NO_BYTES = new byte[0];

	private static final String CUSTOMER_NAMESPACE = "CUSTOMER";
	private static final String SAP_NAMESPACE = "SAP";

	protected Utility() {
	}

	/**
	 * Formats a message with MessageFormat ({0}, {1}, ...).
	 */
	public static String format(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}

	/**
	 * @param withSlashes whether the result is enclosed in slashes ("/SAP/")
	 * @return the default namespace of names starting with the character, or null if there is none
	 */
	public static String getDefaultNamespace(char c, boolean withSlashes) {
		String namespace;
		char upper = Character.toUpperCase(c);
		// Checked before the letter test, so y and z in either case give CUSTOMER. Other letters
		// and digits give SAP.
		if (upper == 'Y' || upper == 'Z') {
			namespace = CUSTOMER_NAMESPACE;
		} else if (Character.isLetterOrDigit(c)) {
			namespace = SAP_NAMESPACE;
		} else {
			return null;
		}
		// The char joins the String, so the result is "/SAP/" or "/CUSTOMER/".
		return withSlashes ? '/' + namespace + '/' : namespace;
	}

	/**
	 * The name of a component directory is the component name with '#' for '/' (e.g.
	 * #SAP#NAME for /SAP/NAME).
	 *
	 * @return the component name, or null if the file name is no component name
	 */
	public static String getNameFromFileName(String fileName) {
		// Empty names and names starting with '.' (such as "." and "..") are no component names.
		if (fileName.length() == 0 || fileName.charAt(0) == '.') {
			return null;
		}
		return fileName.replace('#', '/');
	}

	/**
	 * @return the protocol at the start of the spec (the text before the first ':', if it is a
	 *         valid protocol name), or null
	 */
	public static String getProtocol(String spec) {
		int colon = spec.indexOf(':');
		// No colon, an empty protocol or a first character that is not a letter gives null. The
		// first colon ends the protocol, so "jar:file:/x" gives "jar".
		if (colon <= 0 || !Character.isLetter(spec.charAt(0))) {
			return null;
		}
		for (int i = 1; i < colon; i++) {
			char c = spec.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
				return null;
			}
		}
		return spec.substring(0, colon);
	}

	/**
	 * @return the index of the last occurrence of the character that separates the location from
	 *         the path of a spec, or -1
	 */
	public static int lastIndexOfCharSlash(String spec, char c) {
		return spec.lastIndexOf(c);
	}

	/**
	 * @return the path with '/' for '\', without empty and "." segments and with ".." segments
	 *         applied
	 */
	public static String canonizePath(String path) {
		String p = path.replace('\\', '/');
		boolean leading = p.startsWith("/");
		// Only a path longer than "/" keeps a trailing slash; "/" alone comes back as "/" through
		// the leading slash.
		boolean trailing = p.endsWith("/") && p.length() > 1;
		String[] segments = p.split("/");
		StringBuffer sb = new StringBuffer(p.length());
		java.util.LinkedList kept = new java.util.LinkedList();
		for (int i = 0; i < segments.length; i++) {
			String s = segments[i];
			if (s.length() == 0 || s.equals(".")) {
				continue;
			}
			// ".." is kept when there is nothing to remove or the last kept segment is "..". So
			// "../a/../../b" gives "../../b", and "/../a" gives "/../a".
			if (s.equals("..") && !kept.isEmpty() && !"..".equals(kept.getLast())) {
				kept.removeLast();
			} else {
				kept.add(s);
			}
		}
		if (leading) {
			sb.append('/');
		}
		for (java.util.Iterator it = kept.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append('/');
			}
		}
		// No trailing slash without a segment, so "./" gives "".
		if (trailing && !kept.isEmpty()) {
			sb.append('/');
		}
		return sb.toString();
	}

	/**
	 * @return the text without leading and trailing slashes
	 */
	public static String trimSlashes(String s) {
		int start = 0;
		int end = s.length();
		while (start < end && s.charAt(start) == '/') {
			start++;
		}
		// Stops at start, so "///" gives "".
		while (end > start && s.charAt(end - 1) == '/') {
			end--;
		}
		return s.substring(start, end);
	}

	/**
	 * @return the directory of the resource (without the trailing '/'), or the name itself if it
	 *         has no directory
	 */
	public static String getParentOrThis(String name) {
		int slash = name.lastIndexOf('/');
		return (slash >= 0) ? name.substring(0, slash) : name;
	}

	public static boolean isFileSystemCaseSensitive() {
		// The two files are equal only where the platform compares path names ignoring case.
		return !new File("a").equals(new File("A"));
	}

	/**
	 * Deletes the files and directories inside the directory.
	 *
	 * @throws IOException if one cannot be deleted
	 */
	public static void clearDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a directory or cannot be read; then nothing is
		// deleted.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			// A directory is emptied before its own delete, because a non-empty directory cannot
			// be deleted. The first failure stops the loop and leaves the remaining files in
			// place.
			if (files[i].isDirectory()) {
				clearDirectory(files[i]);
			}
			if (!files[i].delete()) {
				throw new IOException("cannot delete " + files[i]);
			}
		}
	}

	/**
	 * @return a copy of the string, not sharing its characters
	 */
	public static String copy(String s) {
		// new String(char[]) copies the characters.
		return (s == null) ? null : new String(s.toCharArray());
	}

	public static String nn(String s) {
		return (s == null) ? "" : s;
	}

	public static byte[] nn(byte[] bytes) {
		return (bytes == null) ? NO_BYTES : bytes;
	}

	/**
	 * Marks an exception that is ignored on purpose.
	 */
	public static void ignore() {
	}

	/**
	 * @return the manifest written in the bytes
	 */
	public static Manifest getManifest(byte[] bytes) throws IOException {
		return new Manifest(new ByteArrayInputStream(bytes));
	}

	/**
	 * @param bytes the encoded X.509 certificates, one after the other, or null
	 * @return the certificates, null if there are none or they cannot be read
	 */
	public static Certificate[] getCertificates(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		try {
			Collection certs = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(bytes));
			return (Certificate[]) certs.toArray(new Certificate[certs.size()]);
		} catch (CertificateException ex) {
			return null;
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 *
	 * @param length the number of bytes if known, otherwise -1
	 */
	public static byte[] readStream(InputStream in, long length) throws IOException {
		try {
			// The length is only a capacity hint; an unknown or zero length starts with 4096
			// bytes.
			ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? (int) length : 4096);
			byte[] buffer = new byte[4096];
			// Ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
