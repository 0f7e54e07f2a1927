/*
 * Hash set of module-object entries exposed as trc_mods_objs, built by passing 100 to the hash_set
 * constructor.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.trc.trc_mods_objs;

import java.io.Serializable;

class trc_modules_objs extends hash_set implements trc_mods_objs, Serializable
{
  trc_modules_objs()
  {
    super(100);
  }
}
