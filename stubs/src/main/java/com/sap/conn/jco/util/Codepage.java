// Stand-in for the RFC connector (com.sap.conn.jco.util): maps a numeric code page to the MIME
// charset and the Java encoding of it.
package com.sap.conn.jco.util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class Codepage {
  private static final Map<String, String> CHARSETS = new HashMap<String, String>();

  static {
    CHARSETS.put("1100", "ISO-8859-1");
    CHARSETS.put("1160", "windows-1252");
    CHARSETS.put("1401", "ISO-8859-2");
    CHARSETS.put("1500", "ISO-8859-5");
    CHARSETS.put("1610", "ISO-8859-9");
    CHARSETS.put("1700", "ISO-8859-7");
    CHARSETS.put("1800", "ISO-8859-8");
    CHARSETS.put("4102", "UTF-16BE");
    CHARSETS.put("4103", "UTF-16LE");
    CHARSETS.put("4110", "UTF-8");
    CHARSETS.put("8000", "Shift_JIS");
    CHARSETS.put("8300", "Big5");
    CHARSETS.put("8400", "GB2312");
    CHARSETS.put("8500", "EUC-KR");
  }

  private Codepage() {
  }

  /** The MIME name of the code page, or null if it is not known. */
  public static String getMimeCharset(String codepage) {
    return codepage == null ? null : CHARSETS.get(codepage.trim());
  }

  /** The Java (historical) name of the code page's charset, or null if it is not known. */
  public static String getEncoding(String codepage) {
    String mime = getMimeCharset(codepage);
    if (mime == null) {
      return null;
    }
    Charset cs = Charset.forName(mime);
    for (String alias : cs.aliases()) {
      if (alias.matches("(?i)(cp|iso8859_|utf|big|gb|euc_|sjis|unicode).*") && alias.indexOf('-') < 0
          && alias.indexOf(':') < 0) {
        return alias;
      }
    }
    return cs.name();
  }
}
