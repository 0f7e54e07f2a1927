/*
 * Pairs a kb_varcond_key with its variant condition string; both fields are set only in the
 * constructor and the getters return them unchanged.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_varcond;

public class kb_varcond_imp implements 
  kb_varcond
{
  private kb_varcond_key m_key = null;
  private String m_varcond = null;
  
  public kb_varcond_imp( kb_varcond_key key, String varcond)
  {
    m_key  = key;
    m_varcond  = varcond;
  }

  @Override
  public kb_varcond_key kb_get_key()
  {
    return  m_key;
  }
  
  @Override
  public String kb_get_varcond()
  {
    return  m_varcond;
  }
}
