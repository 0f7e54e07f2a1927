package com.er.util;

import com.google.common.base.Charsets;
import com.google.common.base.Converter;
import com.google.common.base.Splitter;
import com.google.common.base.Verify;
import com.google.common.collect.ImmutableMap;
import com.google.common.escape.Escaper;
import com.google.common.net.PercentEscaper;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility methods for percent-encoding and decoding URI fragments, and for packing a map of
 * string keys and values into a single fragment string and back.
 */
public final class FragmentUtil {
  // Stateless converter between a raw fragment and its percent-encoded form:
  // * Encoding escapes every character except alphanumerics and URL_PATH_OTHER_SAFE_CHARS.
  // * Decoding turns each '%' followed by two hex digits into one byte and reads the bytes as
  //   UTF-8; a '%' not followed by two hex digits is rejected.
  private static final class FragmentConverter extends Converter<String, String> {
    static final String URL_PATH_OTHER_SAFE_CHARS = "-._~!$'()*,;&=@:+?";

    private static final FragmentConverter INSTANCE = new FragmentConverter();

    // Characters in URL_PATH_OTHER_SAFE_CHARS are left as they are; spaces become "%20".
    private static final Escaper ESCAPER = new PercentEscaper(URL_PATH_OTHER_SAFE_CHARS, false);

    /**
     * Given an input fragment, this method is a simple state machine that converts any
     * percent-encoded bytes in the input back to proper UTF-16 characters.
     * @throws IllegalArgumentException if the given String is malformed in such a way that
     * cannot reasonably have been produced through a valid URI encoding.
     */
    @Override
    protected String doBackward(final String encoded) {
      // ByteArrayOutputStream grows as needed; decoded output is never longer than the input.
      final int length = encoded.length();
      // An initial guess that can let us skip a few realloc.
      final ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
      boolean changed = false;
      for (int i = 0; i < length; i++) {
        int ch = encoded.charAt(i);
        if (ch == '%') {
          // A '%' needs two following characters, so i + 2 must be a valid index; "%4" at the end
          // is rejected.
          if (i + 2 >= length) {
            throw new IllegalArgumentException(
                "Invalid encoded sequence " + "\"" + encoded.substring(i) + "\"");
          }
          char hex1 = encoded.charAt(i + 1);
          char hex2 = encoded.charAt(i + 2);
          int upper = Character.digit(hex1, 16);
          int lower = Character.digit(hex2, 16);
          if (upper == -1 || lower == -1) {
            throw new IllegalArgumentException(
                "Invalid encoded sequence " + "\"" + encoded.substring(i) + "\"");
          }
          // Writes a single raw byte; multi-byte UTF-8 sequences such as "%C3%A9" are reassembled
          // by the final decode.
          bos.write((char) ((upper << 4) + lower));
          i += 2;
          changed = true;
        } else {
          // Unescaped characters are written as their low byte only, which keeps ASCII intact.
          bos.write(ch);
        }
      }
      // Input without any '%' is returned as is, skipping the byte round-trip.
      return changed ? new String(bos.toByteArray(), Charsets.UTF_8) : encoded;
    }

    /**
     * Produce a URI-compliant representation of the provided input fragment.
     */
    @Override
    protected String doForward(final String fragment) {
      return ESCAPER.escape(fragment);
    }
  }

  // Converts a map into a single string of the form "<index>~<payload>":
  // * The payload is every key directly followed by its value, in map order.
  // * The index has one entry per map entry, separated by "_". An entry is the total length of
  //   key and value, followed by "-" and the key length when the value is non-empty.
  // * A string that does not match PATTERN unpacks to an empty map.
  // EG: {a=bc, d=""} packs to "3-1_1~abcd".
  private static final class MapConverter extends Converter<ImmutableMap<String, String>, String> {
    private static final MapConverter INSTANCE = new MapConverter();

    private static final String IDX_KEYLENGTH_SEP = "-";
    /**
     * Lengths never start with zero, so an entry of length zero, an empty key, cannot be
     * expressed.
     */
    private static final String NZ_NUMBER = "[1-9][0-9]*";
    private static final String IDX_ENTRY = NZ_NUMBER + "(" + IDX_KEYLENGTH_SEP + NZ_NUMBER + ")?";
    private static final String IDX_ENTRY_SEP = "_";
    private static final String PAYLOAD_SEP = "~";

    /**
     * The payload must be non-empty, and the index may not contain "~", so the first "~" always
     * ends the index even when keys or values contain "~".
     */
    private static final Pattern PATTERN = Pattern.compile(
        IDX_ENTRY + "(" + IDX_ENTRY_SEP + IDX_ENTRY + ")*" + PAYLOAD_SEP + ".+");

    @Override
    protected ImmutableMap<String, String> doBackward(final String packed) {
      final ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();

      if (PATTERN.matcher(packed).matches()) {
        // PATTERN has already guaranteed a "~" exists, so indexOf cannot return -1.
        final int idxPayloadSep = packed.indexOf(PAYLOAD_SEP);
        final String idxPart = packed.substring(0, idxPayloadSep);
        final String payload = packed.substring(idxPayloadSep + 1);

        int offset = 0;
        for (final String idxEntry : Splitter.on(IDX_ENTRY_SEP).split(idxPart)) {
          final int idxKeylengthSep = idxEntry.indexOf(IDX_KEYLENGTH_SEP);
          final int entryLength;
          final String key;
          final String value;
          if (idxKeylengthSep != -1) {
            entryLength = Integer.parseInt(idxEntry.substring(0, idxKeylengthSep));
            int keyLength = Integer.parseInt(idxEntry.substring(idxKeylengthSep + 1));
            // Example: entry "3-1" over payload "abc" gives key "a" (length 1) and value "bc"
            // (length 2).
            int valueLength = entryLength - keyLength;
            int valueOffset = offset + keyLength;
            // Index lengths that exceed the payload, or a key length above the entry length, make
            // substring throw instead of returning an empty map.
            key = payload.substring(offset, valueOffset);
            value = payload.substring(valueOffset, valueOffset + valueLength);
            // A key repeated in the input makes ImmutableMap.Builder fail on build.
            builder.put(key, value);
          } else {
            entryLength = Integer.parseInt(idxEntry);
            key = payload.substring(offset, offset + entryLength);
            builder.put(key, "");
          }
          // Entries are read back to back, so each entry's lengths must match exactly or every
          // later key shifts.
          offset += entryLength;
        }
      }

      return builder.build();
    }

    @Override
    protected String doForward(final ImmutableMap<String, String> map) {
      StringBuilder idxBuilder = new StringBuilder();
      StringBuilder payloadBuilder = new StringBuilder();

      for (Map.Entry<String, String> me : map.entrySet()) {
        final String key = me.getKey();
        final String value = me.getValue();
        final int keyLength;
        final int valueLength;
        final int entryLength;

        // An empty key would pack to length 0, which PATTERN rejects, so packing refuses it up
        // front.
        Verify.verify(!key.isEmpty(), "empty keys not permitted for packing");
        keyLength = key.length();
        valueLength = value.length();
        entryLength = keyLength + valueLength;

        if (idxBuilder.length() > 0) {
          idxBuilder.append("_");
        }
        idxBuilder.append(entryLength);
        // The key length is left out when the value is empty, since the whole entry is then the
        // key.
        if (valueLength != 0) {
          idxBuilder.append(IDX_KEYLENGTH_SEP).append(keyLength);
        }
        payloadBuilder.append(key).append(value);
      }

      // An empty map packs to "~", which does not match PATTERN and unpacks to an empty map.
      return idxBuilder.toString() + PAYLOAD_SEP + payloadBuilder.toString();
    }
  }

  /**
   * Decodes a fragment that was previously processed via {@link #encode(String)} back to its
   * original form.
   */
  public static String decode(final String fragment) {
    return FragmentConverter.INSTANCE.reverse().convert(fragment);
  }

  /**
   * Transforms a provided String fragment into a URI-compliant fragment component.
   */
  public static String encode(final String fragment) {
    return FragmentConverter.INSTANCE.convert(fragment);
  }

  /**
   * Converts the provided map into its packed string representation, keeping the map's order.
   */
  public static String pack(final ImmutableMap<String, String> map) {
    return MapConverter.INSTANCE.convert(map);
  }

  /**
   * Restores a map from a string produced by {@link #pack(ImmutableMap)}; returns an empty map
   * if the string is not in the packed format.
   */
  public static ImmutableMap<String, String> unpack(final String fragment) {
    return MapConverter.INSTANCE.reverse().convert(fragment);
  }
}
