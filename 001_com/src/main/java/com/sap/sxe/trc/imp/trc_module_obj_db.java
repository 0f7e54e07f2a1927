/*
 * Holds a module, an object and an optional class as plain strings, with value equality and a
 * matching hash.
 */
package com.sap.sxe.trc.imp;

import java.io.Serializable;

class trc_module_obj_db implements Serializable
{
  protected String object_class;
  protected String module;
  protected String object;

  public trc_module_obj_db(String p_mod, String p_obj)
  {
    module = p_mod;
    object = p_obj;
  }

  public trc_module_obj_db(String p_mod, String p_obj, String p_class)
  {
    module = p_mod;
    object = p_obj;
    object_class = p_class;
  }

  /**
   * Leaves every field null; equals and hashCode dereference module and object, so both must be
   * set first.
   */
  public trc_module_obj_db()
  {
      ;
  }

  public boolean equals(Object other)
  {
    boolean result = false;

    if (other instanceof trc_module_obj_db)
    {
      // Two null object_class values count as equal; otherwise String.equals decides.
      if(  module.equals(((trc_module_obj_db)other).module)
        && object.equals(((trc_module_obj_db)other).object)
        && (object_class == null
            ? ((trc_module_obj_db)other).object_class == null
            : object_class.equals(((trc_module_obj_db)other).object_class)))
      {
        result = true;
      }
   }
   return result;
  }

  public int hashCode()
  {
    int hash = 7;
    hash = 31 * hash + module.hashCode();
    hash = 31 * hash + object.hashCode();
    // With module hash m and object hash o the result is 31*(31*7+m)+o; a non-null class adds one
    // more 31* step.
    if (object_class != null)
    {
      hash = 31 * hash + object_class.hashCode();
    }
    return hash;
  }

}
