/*
 * Pairs a language with a text string; the constructor rejects null for either with a
 * NullPointerException, and no setter exists, so both getters always return non-null values.
 */
package com.sap.sxe.sys;

public class lang_pair {
  private language m_language;

  private String m_text;

  public lang_pair(language lang, String text) {
    if (null == lang) {
      throw new NullPointerException("lang");
    };

    if (null == text) {
      throw new NullPointerException("text");
    }

    m_language = lang;

    m_text = text;
  }

  public language get_language() {
    return m_language;
  }

  public String get_text() {
    return m_text;
  }

  public String toString() {
    return
      "#[" +
      "lang_pair" + ": " +
      m_language + ": " + m_text +
      " ]";
  }
}
