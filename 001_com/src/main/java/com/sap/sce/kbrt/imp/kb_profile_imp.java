package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

class kb_profile_imp
  implements kb_profile
{
  private oo_class    m_class;
  private symbol_value m_name;
  /**
   * Language-dependent texts keyed by language, with an initial capacity of 4.
   */
  private hashtable text = new hashtable(4);
  private String m_ui_name;

  kb_profile_imp (oo_class object, String name, String ui_name)
  {
    m_class = object;
    // The name is held as a symbol value and is returned through toString.
    m_name = symbol_value_imp.get_symbol_value(name);
    m_ui_name = ui_name;
  }

  // implementation of kb_profile

  @Override
public java.lang.String kb_get_name ()
  {
    return m_name.toString();
  }


  @Override
public oo_class kb_get_class ()
  {
    return m_class;
  }


  @Override
public String kb_get_ui_name ()
  {
    return m_ui_name;
  }

  // extended handling

  @Override
public String toString ()
  {
    return "#[kb_profile " + m_name + " " + m_class + "]";
  }

  // api extension ancestor

  /**
   * kbrt is the owner of the object.
   *
   * @return                                  The kb which is owned by this object
   *
   */

  @Override
  public kb get_kb ()
  {
    // The kb comes from the owning class, which must be an oo_class_imp.
    return ((oo_class_imp) m_class).kbrtx_get_kb ();
  }

  // text access - conformant to object_with_kb_text in sxe util

  /**
   * return a explanation text in the requested language. If no
   * object specific text exists in the current language the language
   * independant text is returned.
   *
   * @param lang                              The language of the text
   *
   * @return                                  The explanation text
   *
   */

  @Override
  public String expl_get_text (language lang)
  {
    // With no text for the language, this falls back to the language-independent text, which is
    // toString.
    String text = (String) this.text.find(lang);
    if (text == null) {
      text = expl_get_text();
    }
    return text;
  }

  /**
   * return a explanation text. The language independant text
   * is returned.
   *
   * @return                                  The explanation text
   *
   */

  @Override
  public String expl_get_text ()
  {
    return toString();
  }

  @Override
  public void kbrtx_set_text(String lang_dep_text, language lang) {
    // Replaces any text already stored for this language.
    text.put(lang, lang_dep_text);
  }

}
