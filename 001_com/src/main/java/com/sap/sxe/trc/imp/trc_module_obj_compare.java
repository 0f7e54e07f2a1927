/*
 * Predicate over two trc_module_obj values. It is true when the first module sorts before the
 * second, or when the modules are equal but the objects are different references; otherwise it is
 * false.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.binary_predicate;

import java.io.Serializable;

class trc_module_obj_compare implements binary_predicate, Serializable
{
  public boolean execute(Object p_first, Object p_second)
  {
    if (((trc_module_obj)p_first).module.compareTo(((trc_module_obj)p_second).module) < 0) {
      return true;
    }
    else if (((trc_module_obj)p_first).module.compareTo(((trc_module_obj)p_second).module) == 0) {
      if (((trc_module_obj)p_first).object != ((trc_module_obj)p_second).object) {
        return true;
      }
    }
    return false;
  }
}
