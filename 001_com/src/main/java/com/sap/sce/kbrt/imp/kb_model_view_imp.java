/*
 * Pairs a usage code with an organisation id, comparing and hashing on both. It also maps usage
 * codes to and from the external names SALES and BASE.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_model_view;

public class kb_model_view_imp
  implements kb_model_view
{
  private String m_orgid;
  private Integer m_usage;

  /**
   * This is the intern generator.
   */
  public kb_model_view_imp (Integer usage, String orgid)
  {
    m_orgid = orgid;
    m_usage = usage;
  }

  @Override
public String toString ()
  {
    return getClass ().getName ()
    + "@" + hashCode ()
    + "[usage=" + m_usage
    + ", orgid=" + m_orgid.toString ()
    + "]";
  }

  @Override
public boolean equals (Object o)
  {
    if (o instanceof kb_model_view)
    {
      kb_model_view_imp rhs = (kb_model_view_imp) o;
      // Usage is compared by int value, so two separate Integer objects holding the same number
      // still match.
      return   rhs.m_usage.intValue () == m_usage.intValue ()
            && rhs.m_orgid.equals (m_orgid);
    }
    else
    {
      return false;
    }
  }

  @Override
public int hashCode ()
  {
    // If either field is null the hash is 0, so all such views land in one bucket.
    if (m_usage != null  &&  m_orgid != null)
    {
      return   m_usage.hashCode ()
             ^ m_orgid.hashCode ();
    }
    else
    {
      return 0;
    }
  }

  // implementation of kb_model_view

  @Override
public Integer kb_get_usage ()
  {
    return m_usage;
  }

  @Override
public String kb_get_orgid ()
  {
    return m_orgid;
  }

  public static String kb_get_usage_ext (Integer usage)
  {
    // Any code other than the sales code maps to BASE, including an unknown one.
    if (usage.equals (kb_model_view.C_USAGE_SALES))
    {
      return "SALES";
    }
    else if (usage.equals (kb_model_view.C_USAGE_BASE))
    {
      return "BASE";
    }
    else
    {
      return "BASE"; // default
    }
  }

  /**
   * Matching is case-sensitive. Any name other than SALES, including "sales", falls back to the
   * base usage code.
   */
  public static Integer kb_get_usage_int (String usage_ext)
  {
    if (usage_ext.equals ("SALES"))
    {
      return kb_model_view.C_USAGE_SALES;
    }
    else if (usage_ext.equals ("BASE"))
    {
      return kb_model_view.C_USAGE_BASE;
    }
    else
    {
      return kb_model_view.C_USAGE_BASE; // default
    }
  }

}
