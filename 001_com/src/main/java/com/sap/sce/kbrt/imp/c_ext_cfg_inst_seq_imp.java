package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sxe.sys.seq.ordered_set;

/**
 * The instances of one configuration, in the order of their instance ids.
 */
public class c_ext_cfg_inst_seq_imp
  extends ordered_set
  implements cfg_ext_inst_seq
{
  public c_ext_cfg_inst_seq_imp()
  {}

  /**
   * Shared empty instance; callers must not modify it.
   */
  final static c_ext_cfg_inst_seq_imp C_EMPTY = new c_ext_cfg_inst_seq_imp();

  /**
   * Adds an instance of the configuration config_id.
   */
  public void push( String config_id, c_ext_cfg_inst_imp inst )
  {
    // Placement in the ordered set is decided by the instances' lt, which compares instance ids.
    push( inst );
  }
}
