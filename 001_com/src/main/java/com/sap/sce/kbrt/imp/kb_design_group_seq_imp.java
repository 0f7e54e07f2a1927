/*
 * An ordered map of design groups using ordered_map's C_NUM_ORDER; C_EMPTY is the shared instance
 * kb_design_imp returns when it has no group map.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sxe.sys.seq.ordered_map;

/**
 *  a seq of design groups
 */
public class kb_design_group_seq_imp extends ordered_map implements kb_design_group_seq
{
  static final kb_design_group_seq_imp C_EMPTY = new kb_design_group_seq_imp (1);

  /**
   * Constructor
   */
  public kb_design_group_seq_imp(int size)
  {
    
    super(C_NUM_ORDER);
  }
}
