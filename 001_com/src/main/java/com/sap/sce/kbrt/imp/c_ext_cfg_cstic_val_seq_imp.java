/*
 * An ordered set of characteristic values, with one shared empty instance kept in C_EMPTY.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sxe.sys.seq.ordered_set;

public class c_ext_cfg_cstic_val_seq_imp
  extends ordered_set
  implements cfg_ext_cstic_val_seq
{
  public c_ext_cfg_cstic_val_seq_imp()
  {}

  final static c_ext_cfg_cstic_val_seq_imp C_EMPTY = new c_ext_cfg_cstic_val_seq_imp();
}
