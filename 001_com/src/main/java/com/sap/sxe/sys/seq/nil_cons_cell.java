package com.sap.sxe.sys.seq;

import java.util.Enumeration;

/**
 * Singleton end-of-list cell. equals and hashCode treat every nil_cons_cell as the same value.
 */
class nil_cons_cell extends cons_cell
{

private static final int C_HASHCODE = 1111;
private static nil_cons_cell c_nil = new nil_cons_cell();

/************************************************************************/
/*                                                                      */
/*               Constructor                                            */
/*                                                                      */
/************************************************************************/
   
static cons_cell get_nil_cons_cell()
   {
   // Recreates the singleton if it is still null, which guards against calls made before static
   // initialisation has finished.
   if (c_nil == null)
      c_nil = new nil_cons_cell();
      
   return c_nil;
   }
   
private nil_cons_cell()
   {
   super(C_NIL_CAR, null);
   }
   
/*sapdoc**************************************************************
 *name:		nilp
 ********************************************************************
 *description: test for the nil cons cell

 *returns: non-nil if true
			   
 *****************sapdoc*************************************************/
public boolean nilp() 	
   {
   return true;
   }
   	
/*sapdoc**************************************************************
 *name:		elements
 ********************************************************************
 *description: enumeration over the empty list

 *returns: optimized enumeration
			   
 *****************sapdoc*************************************************/
   
public Enumeration elements()
   {
   return nil_cons_cell_enumeration.C_ENUMERATION;
   }
   
/*sapdoc**************************************************************
 *name:		hashCode
 ********************************************************************
 *description: return a constant hashcode

 *returns: the constant hashcode
			   
 *****************sapdoc*************************************************/
public int hashCode()
   {
   // A fixed hash code keeps hashCode consistent with equals, since all nil cells are equal.
   return C_HASHCODE;
   }
   
/*sapdoc**************************************************************
 *name:		equals
 ********************************************************************
 *description: determine whether or not obj is a nil cons cell

 *returns: non-nil if true
			   
 *****************sapdoc*************************************************/
public boolean equals(Object obj)
   {
   if (obj instanceof nil_cons_cell)
      return true;
      
   return false;
   }
   
} // End nil_cons_cell
