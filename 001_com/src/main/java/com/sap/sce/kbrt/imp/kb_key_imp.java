/*
 * Identifies a knowledge base by name, version and logical system, with a model view carried
 * alongside. Equality and hashing use only name and version, plus the logical system when both
 * keys have one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_model_view;

public class kb_key_imp
 implements kb_key
{
  private String m_logsys;
  private String m_lang_neut_name;
  private String m_version;
  private kb_model_view m_model_view;

  public kb_key_imp (String logsys,
                     String lang_neut_name,
                     String version,
                     kb_model_view model_view)
  {
    m_logsys        = logsys;
    m_lang_neut_name = lang_neut_name;
    m_version       = version;
    m_model_view    = model_view;
  }

  @Override
public String toString ()
  {
    return "#[kb_key: " + m_lang_neut_name + "/" +
                          m_version + "/" + m_logsys + "]";
  }

  @Override
public boolean equals (Object o)
  {
    if (o instanceof kb_key)
    {
      kb_key_imp rhs = (kb_key_imp) o;
      // The logical system takes part only when both keys carry one. If either side is null, keys
      // with the same name and version are equal whatever the other side's logical system is.
      if (m_logsys != null  &&  rhs.m_logsys != null)
      {
        return      rhs.m_logsys       .equals (m_logsys)
          &&  rhs.m_lang_neut_name.equals (m_lang_neut_name)
          &&  rhs.m_version       .equals (m_version);
      }
      else
      {
        return      rhs.m_lang_neut_name.equals (m_lang_neut_name)
          &&  rhs.m_version       .equals (m_version);
      }
    }
    else
    {
      return false;
    }
  }

  @Override
public int hashCode ()
  {
    // The logical system is left out because equals can ignore it, and keys that are equal must
    // hash alike. The model view takes part in neither equals nor hashCode.
    return m_lang_neut_name.hashCode ()
    ^       m_version      .hashCode ();
  }

  @Override
public String kb_get_logsys ()
  {
    return m_logsys;
  }

  @Override
public String kb_get_name ()
  {
    return m_lang_neut_name;
  }

  @Override
public String kb_get_version ()
  {
    return m_version;
  }

  @Override
public kb_model_view kb_get_model_view ()
  {
    return m_model_view;
  }

}
