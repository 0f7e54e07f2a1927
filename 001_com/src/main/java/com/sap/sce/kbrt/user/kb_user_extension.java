package com.sap.sce.kbrt.user;

import com.sap.sce.kbrt.imp.kbrti_working_set;
import com.sap.sxe.util.cleanable;

/**
* This is the actual implementation of the KB user extensions.
* Its constructor accepts a kbrti_working_set object.
*
*/

public class kb_user_extension implements cleanable
{
  /** a dummy attribute */
  private String m_name = "kb_user_extension" ;

  /** the constructor of kb extensions
  *   @param  new_kb the ws to which the kb_exten shall be added.
  */
  kb_user_extension(kbrti_working_set new_kb)
  {
  }


  /**
   * Clearing the name releases the only held reference; after clean(), toString() returns null.
   */
  public void clean()
  {
    m_name = null;
  }


  public String toString()
  {
    return m_name;
  }
}
