/*
 * Models an event as a PMS control: the constructor hands id, explanation text and knowledge base
 * to kbrtc_pms_control, and the class reports control type code 2.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_internal;

/**
  KBRT PMS event class implementation
*/

public class kbrtc_pms_event extends kbrtc_pms_control
  implements kbrti_pms_event
{
  public kbrtc_pms_event( Integer  cid,
                          String   expl_text,
                          kbrti_internal kb )
  { super( cid, expl_text, kb );
  }
                                                                                          
  public String toString()
  {
    // Calls toString() on get_kb(), so this throws if the knowledge base is null.
    return( "#[event:" + expl_get_text() + " uid " + get_uid() + 
             " in KB " + get_kb().toString() + "]" );
  }

  /** control type code of events */
  public int kbrt_get_control_type() { return( 2 ); }
  /**
   * Empty, so clean() has no effect on an event.
   */
  public void clean() {}
}
