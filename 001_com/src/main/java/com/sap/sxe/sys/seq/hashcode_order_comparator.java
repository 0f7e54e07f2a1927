/*
 * Orders objects by hashCode, placing null before any object.
 */
package com.sap.sxe.sys.seq;

import java.io.Serializable;
import java.util.Comparator;

class hashcode_order_comparator implements Comparator, Serializable
{

public int compare(Object obj_1, Object obj_2)
   {
   if (obj_1 == null && obj_2 == null)
      return 0;
   
   if (obj_1 == null && obj_2 != null)
      return -1;
   
   if (obj_1 != null && obj_2 == null)   
      return 1;
   
   // Equal hash codes compare as 0 even for unequal objects; comparing with < avoids the overflow
   // that subtracting hash codes could cause.
   if (obj_1.hashCode() == obj_2.hashCode())
      return 0;
      
   if (obj_1.hashCode() < obj_2.hashCode()) 
      return -1;
      
   return 1;
   }

} // End hashcode_order_comparator
