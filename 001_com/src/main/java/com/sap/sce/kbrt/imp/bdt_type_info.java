/*
 * Holds a characteristic's type descriptor and an optional template. The constructor wraps a
 * non-null template string in a kb_cstic_template_imp, so kb_get_template returns null when none
 * was given, until kb_set_template supplies one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_template;
import com.sap.sxe.util.cstic_type_descriptor;

public class bdt_type_info
  implements kb_cstic_type_info
{

  // members
  private cstic_type_descriptor m_type_descriptor;
  private kb_cstic_template_imp m_template;


  // interface implementation
  public bdt_type_info( cstic_type_descriptor type_descriptor, String template )
  {
    m_type_descriptor = type_descriptor;

    if( template != null )
    {
      m_template = new kb_cstic_template_imp( template );
    }
  }


  public cstic_type_descriptor kb_get_type_descriptor()
  {
    return m_type_descriptor;
  }



  // templates
  public kb_cstic_template kb_get_template()
  {
    return m_template;
  }

  public void kb_set_template( kb_cstic_template_imp template )
  {
    m_template = template;
  }
}
