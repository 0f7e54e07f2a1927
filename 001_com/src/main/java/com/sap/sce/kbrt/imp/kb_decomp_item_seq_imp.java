/*
 * An ordered_set typed as a decomposition item sequence, with C_EMPTY as one shared instance built
 * by the implicit constructor.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_decomp_item_seq;
import com.sap.sxe.sys.seq.ordered_set;

public
class kb_decomp_item_seq_imp extends ordered_set implements kb_decomp_item_seq
{
  /*public access -----------------------------------------------------------*/
  
  public static final kb_decomp_item_seq_imp  C_EMPTY
    = new kb_decomp_item_seq_imp ();
}
