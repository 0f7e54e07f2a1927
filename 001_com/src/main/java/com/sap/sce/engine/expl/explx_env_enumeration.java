package com.sap.sce.engine.expl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is an enumeration of explc_environment objects.
 */
public class explx_env_enumeration implements java.util.Enumeration, java.io.Serializable
{
  /**
   * Enumerates a snapshot of the vector's elements; the cast in nextElement assumes they are all
   * explc_environment.
   */
  private java.util.Enumeration m_env_enumeration;

  /**
   * explx_env_enumeration constructor.
   *
   * @param vect Vector containing the explc_environment objects to be enumerated over.
   */
  explx_env_enumeration(java.util.Vector vect)
  {
    m_env_enumeration = vect.elements();
  }

  /**
   * Returns true if more explc_environment objects are to be enumerated over.
   */
  public boolean hasMoreElements()
  {
    return m_env_enumeration.hasMoreElements();
  }

  /**
   * Returns the next explc_environment object in the enumeration.
   */
  public Object nextElement()
  {
    return (explc_environment) m_env_enumeration.nextElement();
  }
}
