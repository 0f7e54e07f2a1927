package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Comparator;

/**
 * Compares class characteristics by their local position.
 */
public class cstic_order implements java.util.Comparator
{
   static private final int C_LOCAL_ORDER_INT=1;

   /**
    * The kind of order we establish.
    * One of the static constants specifying the order.
    */
   private int m_kind=0;


   /**
    * Compare by position in local cstic sequence.
    * That is, the first cstics added to the class have
    * the lowest position.
    */
   public static final cstic_order C_LOCAL_ORDER=
   	new cstic_order(C_LOCAL_ORDER_INT);


   private cstic_order(int kind_i) {
   	m_kind = kind_i;
   }

   /**
	* Specified in Comparator.
    */
   public int compare(Object first, Object second) {
      // Only the local-order kind exists; any other kind is an internal error. Unset positions of
      // -1 sort first, and the subtraction can overflow on extreme positions.
      if (m_kind==C_LOCAL_ORDER_INT) {
       	kbrti_class_cstic_internal first_cstic = (kbrti_class_cstic_internal) first;
       	kbrti_class_cstic_internal second_cstic = (kbrti_class_cstic_internal) second;

       	return first_cstic.kbrtx_get_local_position() - second_cstic.kbrtx_get_local_position();
   	}
   	else {
   		throw new exc_internal_error("wrong cstic_order kind");
   	}
   }
}
