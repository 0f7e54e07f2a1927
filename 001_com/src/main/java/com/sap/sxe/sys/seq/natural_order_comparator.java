/*
 * Orders objects by their own compareTo, placing null before any object.
 */
package com.sap.sxe.sys.seq;

import java.io.Serializable;
import java.util.Comparator;

class natural_order_comparator implements Comparator, Serializable
{

public int compare(Object obj_1, Object obj_2)
   {
   if (obj_1 == null && obj_2 == null)
      return 0;
   
   if (obj_1 == null && obj_2 != null)
      return -1;
   
   if (obj_1 != null && obj_2 == null)   
      return 1;
   
   // obj_1 must be Comparable, otherwise the cast throws ClassCastException.
   return ((Comparable)obj_1).compareTo(obj_2);
   }

} // End natural_order_comparator
