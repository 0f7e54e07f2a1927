/*
 * Pairs a module name with a filter object to form one module-object filter entry. Equality needs
 * equal module strings and the very same object reference. The hash uses only the module, so equal
 * entries always hash alike.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.trc.trc_filter_obj;
import com.sap.sxe.trc.trc_mod_obj;

import java.io.Serializable;

class trc_module_obj implements trc_mod_obj, Serializable
{
  protected String module;
  protected trc_filter_obj object;

  protected trc_module_obj(String p_module, trc_filter_obj p_object)
  {
    module = p_module;
    object = p_object;
  }

  public int hashCode()
  {
    // A null module throws NullPointerException here and in equals.
    return module.hashCode();
  }

  public boolean equals(Object p_obj)
  {
    if (p_obj != null && p_obj instanceof trc_module_obj)
    {
      if (module.equals(((trc_module_obj)p_obj).module) &&
          object == (((trc_module_obj)p_obj).object))
      {
        return true;
      }
      return false;
    }
    else
    {
      return false;
    }
  }

  // ------------- trc_mod_obj ------------------------
  public String get_module() {
    return module;
  }

  public trc_filter_obj get_object() {
    return object;
  }
}
