/*
 * Orders module names with String.compareTo; non-String arguments fail with ClassCastException.
 */
package com.sap.sxe.trc.imp;

import java.io.Serializable;
import java.util.Comparator;

class trc_module_compare implements Comparator, Serializable
{
  public int compare(Object p_first,Object p_second)
  {
    return ((String)p_first).compareTo((String)p_second);
  }
}
