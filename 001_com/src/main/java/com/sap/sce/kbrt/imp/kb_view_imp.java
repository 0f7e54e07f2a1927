/*
 * Value object for a view identified by a single character code; equality, hashing and the printed
 * form all depend only on that code.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_view;

import java.io.Serializable;

//**
  // This is the implementation of the interface kb_view.
  // *
public class kb_view_imp implements kb_view, Serializable 
{

  private char m_code;

  public kb_view_imp(char code) 
  {
    m_code = code;
  }

  @Override
  public char kb_get_code() 
  {
    return m_code;
  }

  @Override
  public boolean equals(Object rhs) 
  {
    if (rhs == null || !(rhs instanceof kb_view_imp))
      return false;
    else
      return (m_code == ((kb_view_imp) rhs).m_code);
  }

  @Override
  public int hashCode()
  {
    // The char widens to its numeric value, so 'A' hashes to 65; views that are equal by code
    // therefore hash alike.
    return m_code;
  }

  @Override
  public String toString()
  {
    return "kb_view(" + m_code + ")";
  }

}
