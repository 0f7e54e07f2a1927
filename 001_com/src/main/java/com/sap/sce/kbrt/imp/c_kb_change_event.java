/*
 * An EventObject that also carries a knowledge base reference, supplied with the source and
 * returned by get_kb.
 */
package com.sap.sce.kbrt.imp;

import java.util.EventObject;

public class c_kb_change_event
  extends EventObject
{
  private kbrti_internal m_kb;


  public c_kb_change_event( Object source, kbrti_internal kb )
  {
    super( source );
    m_kb = kb;
  }


  public kbrti_internal get_kb()
  {
    return m_kb;
  }
}
