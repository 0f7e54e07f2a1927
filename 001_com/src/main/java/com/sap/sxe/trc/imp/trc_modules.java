/*
 * Ordered set of module name strings, sorted with trc_module_compare and exposed as trc_mods.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.trc.trc_mods;

import java.io.Serializable;

class trc_modules extends ordered_set implements trc_mods, Serializable
{
  trc_modules()
  {
    super(new trc_module_compare());
  }
}
