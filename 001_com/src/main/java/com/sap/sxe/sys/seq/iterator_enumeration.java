/*
 * Adapts an Iterator to the Enumeration interface by forwarding hasMoreElements and nextElement;
 * removal is not offered.
 */
package com.sap.sxe.sys.seq;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class iterator_enumeration implements Enumeration
{

private Iterator  m_iterator;


public iterator_enumeration(Iterator it)
   {
   m_iterator = it;
   }   

public boolean hasMoreElements()
   {
   return m_iterator.hasNext();
   }
   
public Object nextElement() throws NoSuchElementException
   {
   // At the end, the exception thrown is that of the wrapped iterator.
   return m_iterator.next();
   }

} // End iterator_enumeration
