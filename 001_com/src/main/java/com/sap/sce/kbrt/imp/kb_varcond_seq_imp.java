/*
 * Hash table of variant conditions; C_EMPTY is one shared instance created with size one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_varcond_seq;
import com.sap.sxe.sys.seq.hashtable;

public class kb_varcond_seq_imp extends hashtable
  implements kb_varcond_seq
{
  
  public static final kb_varcond_seq_imp C_EMPTY = new kb_varcond_seq_imp(1);  
  
  public kb_varcond_seq_imp(int size)
  {
    super(size);
  }
}
