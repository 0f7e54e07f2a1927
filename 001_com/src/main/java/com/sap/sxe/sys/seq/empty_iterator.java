/*
 * Iterator over nothing, shared through the single C_INSTANCE because it holds no state; the
 * private constructor means no other instance is made.
 */
package com.sap.sxe.sys.seq;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class empty_iterator implements Iterator
{

/**
 * One shared instance is enough because every call gives the same result.
 */
public static final empty_iterator C_INSTANCE = new empty_iterator();

/************************************************************************/
/*                                                                      */
/*               Constructor                                            */
/*                                                                      */
/************************************************************************/

private empty_iterator()
   {
   }

/************************************************************************/
/*                                                                      */
/*               Implement                                              */
/*                                                                      */
/************************************************************************/

public boolean hasNext()
   {
   // Always false, so loops guarded by hasNext never reach next.
   return false;
   }

public void remove() throws UnsupportedOperationException
   {
   // Nothing is ever returned by next, so there is never an element to remove.
   throw new UnsupportedOperationException("Empty iterator.");
   }

public Object next() throws NoSuchElementException
   {
   // Matches the Iterator contract for calling next past the end.
   throw new NoSuchElementException("Empty iterator.");
   }

}  // End empty_iterator
