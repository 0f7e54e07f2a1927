package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Provides methods to handle zipping and unzipping  of strings and byte arrays.
 *
 */
public class SAPZip implements Serializable {

	/**
	 * Component name for logging purpose.
	 */
	public static final String COMP_SAP_ZIP = SAPZip.class.getName();

	/**
	 * ILoggingHandle to write logs to.
	 */
	public final static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(COMP_SAP_ZIP);

	/**
	 * Level of zipping required.
	 */
	private int _level = 4;

	/**
	 * Limit under which no zipping required.
	 */
	private int _limit = 4000;

	/**
	 * Buffer byte array to write input stream.
	 */
	private byte[] _buffer;

	/**
	 * JDK's Character Encoding Scheme.
	 */
	private static final String CHARACTER_ENCODING = "UTF-8";

	/**
	 * Constructor for SAPZip.
	 *
	 * @param compressionLevel
	 *            Level of compression.
	 */
	public SAPZip(int compressionLevel) {
		// The level is passed to ZipOutputStream.setLevel, so it must be -1 (default) or 0 to 9,
		// or zipping fails with a ZipException.
		_level = compressionLevel;
		// One shared buffer per instance, starting at 1,000,000 bytes and grown when needed,
		// backs every unzipBytes call.
		_buffer = new byte[1000000];
	}

	/**
	 * This method zips a given string.
	 *
	 * @param uncompressed
	 *            String to be zipped.
	 * @return Zipped string
	 * @throws ZipException
	 *             if zip fails
	 */
	public String zipString(final String uncompressed) throws ZipException {

		String zipstring = "zipString";
		byte[] compressed = null;
		String result = null;

		// Strings shorter than _limit (4000 chars) are stored as "U" plus the text; a null input
		// throws NullPointerException here.
		if (uncompressed.length() < _limit) {
			return ("U" + uncompressed);
		}
		try {
			// Encoding to UTF-8 first means non-Latin text survives; the zipped bytes are then
			// mapped one byte per char.
			final byte[] data = uncompressed.getBytes(CHARACTER_ENCODING);
			compressed = zipBytes(data);
			// The "C" prefix tells unzipString to decode; for example, zipped bytes 0x50 0x4B
			// become "C" followed by the chars 'P' and 'K'.
			result = "C" + _convertToString(compressed);
			return result;
		} catch (ZipException f) {
			logging.errorT(f.getClass().getName() + " occured in "
					+ zipstring + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				f.printStackTrace();
			}
			// A ZipException from zipBytes is passed on, while any other exception falls back to
			// the "U" form below.
			throw f;
		} catch (Exception e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ zipstring + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
			// zip failed, so return the uncompressed string
			return ("U" + uncompressed);
		}

	}

	/**
	 * This method unzips a given string.
	 *
	 * @param compressed
	 *            Zipped String
	 * @return Unzipped String
	 * @throws ZipException
	 *             if unzip fails
	 */
	public String unzipString(final String compressed) throws ZipException {
		String unzipstring = "unzipString";

		// Any input not starting with "U" is treated as zipped, whatever its first char, and that
		// char is dropped.
		if (compressed.startsWith("U")) {
			return compressed.substring(1);
		}

		try {

			final byte[] data = _convertToBytes(compressed.substring(1));

			final byte[] uncompressed = unzipBytes(data);

			return new String(uncompressed, CHARACTER_ENCODING);
		} catch (ZipException e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ unzipstring + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
			throw e;
		} catch (Exception f) {
			logging.errorT(f.getClass().getName() + " occured in "
					+ unzipstring + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				f.printStackTrace();
			}
			// Every non-zip failure is turned into a ZipException so callers need handle only one
			// type.
			throw new ZipException("String zip failed: " + f.getMessage());
		}

	}

	/**
	 * This method converts a byte array to a String.
	 *
	 * @param bytes
	 *            byte array to be converted
	 * @return converted string
	 */
	private static String _convertToString(final byte[] bytes) {
		final StringBuffer buffer = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF keeps each char in 0 to 255, so byte -1 becomes char 255 and
			// _convertToBytes can cast it back.
			buffer.append((char) (bytes[i] & 0xFF));
		}
		return buffer.toString();
	}

	/**
	 * This method converts a String to an array of bytes.
	 *
	 * @param text
	 *            String to be converted
	 * @return byte array
	 */
	private static byte[] _convertToBytes(final String text) {
		final char[] chars = text.toCharArray();
		final byte[] result = new byte[chars.length];

		for (int i = 0; i < chars.length; i++) {
			// The cast keeps only the low 8 bits, so this reverses _convertToString only for chars
			// 0 to 255.
			result[i] = (byte) chars[i];
		}
		return result;
	}

	/**
	 * This method zips a byte array.
	 *
	 * @param uncompressed
	 *            byte array to be zipped
	 * @return zipped byte array
	 * @throws ZipException
	 *             if zip fails
	 */
	public byte[] zipBytes(final byte[] uncompressed) throws ZipException {
		String zipbytes = "zipBytes";
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream zos = null;
			zos = new ZipOutputStream(bos);
			ZipEntry entry = null;
			// One entry is written; unzipBytes reads only the first entry and ignores its name.
			entry = new ZipEntry("X");
			zos.putNextEntry(entry);

			// The level is set after putNextEntry, so it applies to this entry's data.
			zos.setLevel(_level);
			zos.write(uncompressed, 0, uncompressed.length);

			// close finishes the entry and the archive; bos holds the full archive only after this
			// call.
			zos.close();

			return bos.toByteArray();

		} catch (Exception e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ zipbytes + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
			throw new ZipException("Zip Failed: " + e.getMessage());
		}
	}

	/**
	 * This method unzips a given byte array.
	 *
	 * @param compressed
	 *            zipped byte array to be unzipped
	 * @return unzipped byte array
	 * @throws ZipException
	 *             if unzip fails
	 */
	public synchronized byte[] unzipBytes(final byte[] compressed)
			throws ZipException {
		String unzipbytes = "unzipBytes";
		byte[] result;
		try {
			final ByteArrayInputStream bis = new ByteArrayInputStream(
					compressed);
			final ZipInputStream zis = new ZipInputStream(bis);
			zis.getNextEntry();

			int size = 0;

			boolean finished = false;
			while (!finished) {
				// The buffer is doubled before reading 1024 bytes at offset size would pass its end.
				if (size + 1024 > _buffer.length) {
					final byte[] grown = new byte[_buffer.length * 2];
					System.arraycopy(_buffer, 0, grown, 0, size);
					_buffer = grown;
				}
				final int num = zis.read(_buffer, size, 1024);
				if (num == -1) {
					finished = true;
				} else {
					size += num;
				}
			}

			zis.close();
			result = new byte[size];
			// Only the bytes read are copied, so the result length equals the unzipped size and
			// not the buffer size.
			System.arraycopy(_buffer, 0, result, 0, size);

			return result;
		} catch (Exception e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ unzipbytes + " in " + logging.getClass().getName());
			if (logging.beDebug()) {
				e.printStackTrace();
			}
			throw new ZipException("Unzip failed: " + e.getMessage());
		}
	}

	/**
	 * This method gives the string representation of the byte array
	 * passed as argument.
	 *
	 * @param data
	 *            byte array to converted to a string.
	 * @return string representation of the byte array
	 */
	public static String convertToString(final byte[] data) {
		return _convertToString(data);
	}

	/**
	 * This method gives the byte array representation of the String
	 * passed as argument.
	 *
	 * @param data
	 *            String to converted to bye array.
	 * @return byte array representation of the String
	 */
	public static byte[] convertToBytes(final String data) {
		return _convertToBytes(data);
	}

	/**
	 * This method splits a byte array of output data and converts into a
	 * string array.
	 *
	 * @param source
	 *            byte array of raw data.
	 * @return String array of source
	 * @throws Exception
	 *             Source is null or invalid.
	 */
	public static String[] split(final byte[] source) throws Exception {

		if (source != null) {
			final List list = new ArrayList();
			if (source.length == 0) {
				// An empty array returns null, the same as a null input, rather than an empty
				// array.
				return null;
			} else {
				// The source is decoded as a whole and then cut into 1024-char pieces, so a
				// multi-byte UTF-8 char is never split between two pieces.
				final String text = new String(source, CHARACTER_ENCODING);

				int i = 0;
				for (i = 0; i < text.length() / 1024; i++) {
					list.add(text.substring(i * 1024, i * 1024 + 1024));
				}
				// The tail holds the remainder; for a length of 2048 chars it is empty and one ""
				// is added at the end.
				list.add(text.substring(i * 1024));

				return (String[]) list.toArray(new String[0]);
			}
		} else {
			return null;
		}
	}

	/**
	 * This method takes a string array as input and converts it into a string.
	 *
	 * @param inputArr
	 *            String array
	 * @return String from String array
	 * @throws Exception
	 *             Invalid inputArr
	 */
	public static String join(final String[] inputArr) throws Exception {
		String result = null;

		if (inputArr != null) {
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] input = null;

			for (int i = 0; i < inputArr.length; i++) {
				String string = inputArr[i];
				// A piece of exactly 1023 chars gets a space appended before re-encoding; any
				// other length is written unchanged.
				if (string.length() == 1023) {
					string = string + " ";
				}
				input = string.getBytes(CHARACTER_ENCODING);
				byteOut.write(input);
			}
			// A null element throws NullPointerException above; an empty array gives "".
			result = byteOut.toString(CHARACTER_ENCODING);
		}
		return result;
	}
}
