/*
 * Enumerates every element of one Enumeration and then every element of a second, acting as their
 * concatenation. Once the first is found empty its reference is dropped, so later calls go
 * straight to the second.
 */
package com.sap.sxe.sys.seq;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class enum_concat_2 implements Enumeration
{

private Enumeration m_e1;
private Enumeration m_e2;

/************************************************************************/
/*                                                                      */
/*               Constructor                                            */
/*                                                                      */
/************************************************************************/

public enum_concat_2(Enumeration e1, Enumeration e2)
   {
   m_e1 = e1;
   m_e2 = e2;
   } // End enum_concat_2(Enumeration, Enumeration)
   
   
/************************************************************************/
/*                                                                      */
/*               Implement Enumeration                                  */
/*                                                                      */
/************************************************************************/


synchronized public boolean hasMoreElements()
   {
   // m_e1 is set to null the first time it reports no elements, so it is not queried again after
   // running out.
   if (m_e1 != null)
      {
      if (m_e1.hasMoreElements()) return true;
      m_e1 = null;
      }

   // m_e2 must be non-null; a null second enumeration fails here with NullPointerException.
   return m_e2.hasMoreElements();
   }  // End hasMoreElements

synchronized public Object nextElement() throws NoSuchElementException
   {
   if (m_e1 != null)
      {
      // Locking m_e1 keeps its hasMoreElements and nextElement together as one step for other code
      // that also locks on it.
      synchronized(m_e1)
         {
         if (m_e1.hasMoreElements()) return m_e1.nextElement();
         }
      m_e1 = null;
      }

   // When both are used up, the result is whatever m_e2.nextElement does at its end.
   return m_e2.nextElement();
   } // End nextElement

   
}  //  End enum_concat_2 class
