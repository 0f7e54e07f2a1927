package com.sap.sxe.util.imp;

import java.util.Enumeration;

/** Utility class to provide more convenient ways to access enumeration
  * classes.
  */
public class util_enumeration {

  /** 
    * Utility returning the next element from an enumeration
    *           or null if there are no more elements.
    */
  
  public static Object next_element_or_null(Enumeration itr) {
    // Never throws for an exhausted enumeration; a null element is indistinguishable from the end.
    if (itr.hasMoreElements()) {
      return itr.nextElement();
    }
    else {
      return null;
    }
  }

}
