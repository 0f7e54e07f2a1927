package com.sap.vmc.classload.impl;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A name kept as UTF-8 bytes, optionally after a prefix that several names share (as resource
 * names share their package). Equal texts are equal whatever their prefixes.
 */
public final class Utf8String implements Serializable {

	private final Utf8String prefix;
	private final byte[] bytes;
	/**
	 * Not serialized; after deserialization it is 0 and is recomputed on the next call. A text
	 * whose hash is 0 is hashed again on every call.
	 */
	private transient int hash;

	public Utf8String(Utf8String prefix, String text) {
		this.prefix = prefix;
		this.bytes = utf8(text);
	}

	/**
	 * Converts the names; names with the same text up to the last of the separator characters
	 * share that prefix.
	 */
	public static Utf8String[] toUtf8(String[] names, String separators) {
		Utf8String[] result = new Utf8String[names.length];
		// Maps each head to its prefix object, so all names with the same head share one prefix
		// instance.
		Map prefixes = new HashMap();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			int end = -1;
			for (int j = 0; j < separators.length(); j++) {
				// The last position of any of the separators wins. With separators "/." the name
				// "a/b.c" gives end 3, prefix "a/b." and text "c".
				end = Math.max(end, name.lastIndexOf(separators.charAt(j)));
			}
			if (end < 0) {
				result[i] = new Utf8String(null, name);
			} else {
				String head = name.substring(0, end + 1);
				Utf8String prefix = (Utf8String) prefixes.get(head);
				if (prefix == null) {
					prefix = new Utf8String(null, head);
					prefixes.put(head, prefix);
				}
				result[i] = new Utf8String(prefix, name.substring(end + 1));
			}
		}
		return result;
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF8");
		} catch (UnsupportedEncodingException ex) {
			throw new InternalError("UTF8");
		}
	}

	private byte[] toBytes() {
		if (prefix == null) {
			return bytes;
		}
		byte[] head = prefix.toBytes();
		byte[] all = new byte[head.length + bytes.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(bytes, 0, all, head.length, bytes.length);
		return all;
	}

	public boolean equals(Object obj) {
		// Compares the full bytes, so prefix "a/" with text "b" equals a string with text "a/b"
		// and no prefix.
		return obj instanceof Utf8String && Arrays.equals(toBytes(), ((Utf8String) obj).toBytes());
	}

	public int hashCode() {
		if (hash == 0) {
			hash = Arrays.hashCode(toBytes());
		}
		return hash;
	}

	public String toString() {
		try {
			return new String(toBytes(), "UTF8");
		} catch (UnsupportedEncodingException ex) {
			throw new InternalError("UTF8");
		}
	}
}
