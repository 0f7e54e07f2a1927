/*
 * Key that identifies a variant condition by class, characteristic and value, and so can be used
 * in hash tables through its equals and hashCode.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.cstic_value;

import java.io.Serializable;

public class kb_varcond_key implements Serializable {

  protected oo_class m_class = null;
  protected kb_cstic m_cstic = null;
  protected cstic_value m_value = null;
  
  public kb_varcond_key( oo_class class_param
              , kb_cstic cstic_param
              , cstic_value value_param ) 
  {
    m_class = class_param;
    m_cstic = cstic_param;
    m_value = value_param;
  }
  
  @Override
  public boolean equals ( Object o )
  {
    // Class and characteristic must be the very same objects, while the values only need to be
    // equal; any argument that is not a kb_varcond_key, null included, gives false.
    if ( o instanceof kb_varcond_key )
    {
      kb_varcond_key tmp_key = (kb_varcond_key)o;
      return (  m_class == tmp_key.m_class
            && m_cstic == tmp_key.m_cstic
            && m_value.equals( tmp_key.m_value ));
    }
    else return false;
  }

  public oo_class get_oo_class() {
    return m_class;
  }

  public kb_cstic get_cstic() {
    return m_cstic;
  }

  public cstic_value get_value() {
    return m_value;
  }

  @Override
  public int hashCode() {
    // XORs the three hash codes; equal keys share class and characteristic objects and have equal
    // values, so they hash alike as long as cstic_value keeps its equals and hashCode consistent.
    return (m_class.hashCode() ^ m_cstic.hashCode() ^ m_value.hashCode());
  }

  @Override
  public String toString() {
    return getClass().getName() + "[class=" + m_class.toString() + ",cstic=" + m_cstic.toString() + ",value=" + m_value.toString() + "]";
  }
}
