/*
 * A hashtable of UI designs; the package-private constructor passes its size argument to
 * hashtable, and C_EMPTY is built with 1.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_design_seq;
import com.sap.sxe.sys.seq.hashtable;

public class kb_design_seq_imp extends hashtable implements kb_design_seq
{
  
  /** 
   * Empty list of designs.
   */
  static final kb_design_seq_imp C_EMPTY= new kb_design_seq_imp(1);
  
  kb_design_seq_imp (int n)
  {
    super(n);
  }

}
