/*
 * Wraps a java.util.HashSet in m_set and exposes it both through the Set interface and through
 * sequence-style calls such as push, memberp, delete, find and length, which forward to the
 * matching Set method, so every path reads and changes the same m_set. Set algebra either builds
 * new hash_set copies or fills a caller-supplied result, choosing which operand to copy by size.
 * Iteration order is whatever HashSet gives, not insertion order, and that order decides first,
 * last and elements.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * ACS class <CODE>hash_set</CODE> contains unique elements.
 * The underlying data structure for this class is a <code>HashSet</code>. It is
 * optimized for very fast random element access.
 */
public class hash_set implements Set, read_only_sequence, read_write_sequence
{

/**
 * Holds every element; each method reads or changes this one HashSet, and every constructor
 * replaces the null start value.
 */
private HashSet m_set = null;

/************************************************************************/
/*                                                                      */
/*               Constructor functions and methods                      */
/*                                                                      */
/************************************************************************/

public hash_set()
   {
   m_set = new HashSet();
   }

public hash_set(hash_set set)
   {
   // Copies the elements of set into a fresh HashSet, so later changes to either set do not affect
   // the other.
   m_set = new HashSet(set);
   }

public hash_set(int initial_size)
   {
   // Load factor 0.75 is the HashSet default, so only the starting capacity differs from the
   // no-argument constructor.
   m_set = new HashSet(initial_size, .75f);
   }

protected hash_set clone_me()
   {
   return new hash_set(); 
   }


/************************************************************************/
/*                                                                      */
/*               push/push_seq                                          */
/*                                                                      */
/************************************************************************/

public void push(Object obj)
  {
  // Goes through add, so pushing an element already present leaves the set unchanged.
  add(obj);
  }

public void push_seq(read_only_sequence seq)
  {
  // Drains the enumeration of seq once; duplicates within seq or already in this set are absorbed
  // by add.
  for(Enumeration e = seq.elements(); e.hasMoreElements();)
    {
    push(e.nextElement());
    }
  }


/************************************************************************/
/*                                                                      */
/*               memberp                                                */
/*                                                                      */
/************************************************************************/

public boolean memberp(Object obj)
  {
  return contains(obj);
  }


/************************************************************************/
/*                                                                      */
/*               delete                                                 */
/*                                                                      */
/************************************************************************/

public boolean delete(Object obj)
  {
  // Returns true only if obj was present and has now been removed.
  return remove(obj);
  }

/************************************************************************/
/*                                                                      */
/*               find                                                   */
/*                                                                      */
/************************************************************************/

public Object find(Object obj)
  {
  // The contains check lets an absent element return null without a full scan.
  if (!contains(obj))
    return null;

  // Linear scan to return the stored instance that equals obj, which may be a different object
  // from the argument; e.g. for two equal keys built separately, the one held in the set comes
  // back.
  for(Iterator i=iterator(); i.hasNext();)
    {
    Object objc = i.next();
    if (obj.equals(objc)) return objc;
    }

  return null;
  }

/************************************************************************/
/*                                                                      */
/*               length                                                 */
/*                                                                      */
/************************************************************************/

public int length()
   {
   return size();
   }

/************************************************************************/
/*                                                                      */
/*                       set_equal_p()                                  */
/*                                                                      */
/* Checks to see if two sets contain exactly the same elements.         */
/*                                                                      */
/* Arguments:                                                           */
/*     hash_set hs               The set being tested for equality.     */
/*                                                                      */
/* Assumptions:                                                         */
/*     none                                                             */
/*                                                                      */
/* Returns:                                                             */
/*     boolean                   True if the sets are equal             */
/*                                                                      */
/************************************************************************/

public boolean set_equal_p(hash_set hs)
  {
  // Uses HashSet set equality: hs must hold the same number of elements and m_set must contain all
  // of them, so insertion order plays no part.
  return m_set.equals(hs);
  }


/************************************************************************/
/*                                                                      */
/*                       subsetp()                                      */
/*                                                                      */
/* Checks to see if the possible superset contains all the elements of  */
/* this set.                                                            */
/*                                                                      */
/* Arguments:                                                           */
/*     hash_set         A possible superset of this set.                */
/*                                                                      */
/* Assumptions:                                                         */
/*     none                                                             */
/*                                                                      */
/* Returns:                                                             */
/*     boolean                   True if possible_superset contains     */
/*                               all of the elements of this set.       */
/************************************************************************/


public boolean subsetp(hash_set set)
   {
   // Reverses the roles and asks set whether it contains every element of this, which holds at
   // once when this is empty.
   return set.containsAll(this);
   }


/************************************************************************/

public hash_set union(hash_set set)
   {
   hash_set result;

   // Copies the larger operand and adds the smaller, so fewer add calls are made; e.g. sizes 2 and
   // 10 copy the 10-element set and add 2 elements. Neither operand changes.
   if (size() < set.size())
      {
      result = new hash_set(set);
      result.addAll(this);
      return result;
     }

   result = new hash_set(this);
   result.addAll(set);
   return result;
   }


/************************************************************************/

public hash_set union(hash_set set, hash_set result)
   {
   // Adds into the caller's result, so anything result already held stays in the union; result is
   // returned for chaining.
   result.addAll(set);
   result.addAll(this);
   return result;
   }

/************************************************************************/

public hash_set intersection(hash_set set)
   {
   hash_set result;

   // Copies the smaller operand and filters it against the larger, so retainAll walks fewer
   // elements; e.g. sizes 3 and 8 copy the 3 and test each against the 8. On equal sizes set is
   // copied.
   if (size() < set.size())
      {
      result = new hash_set(this);
      result.retainAll(set);
      return result;
      }

   result = new hash_set(set);
   result.retainAll(this);
   return result;
   }


/************************************************************************/

public hash_set intersection(hash_set set, hash_set result)
   {
   // Same size rule as the copying intersection, but the smaller operand is added to result before
   // retainAll, so earlier contents of result that are not in the larger operand are dropped too.
   if (size() < set.size())
      {
      result.addAll(this);
      result.retainAll(set);
      return result;
      }

   result.addAll(set);
   result.retainAll(this);
   return result;
   }

   
/************************************************************************/

public Enumeration elements()
   {
   // Adapts the HashSet iterator to the Enumeration interface that read_only_sequence callers use;
   // changing the set during enumeration may make the iterator throw
   // ConcurrentModificationException.
   return new iterator_enumeration(m_set.iterator());
   }
   
/*sapdoc**************************************************************
 *name:         first
 ********************************************************************
 *description: return the first element

 *****************sapdoc*************************************************/

public Object first() throws NoSuchElementException
   {
   // Returns whichever element HashSet iterates first; on an empty set the iterator's next throws
   // NoSuchElementException.
   return iterator().next();
   }   
  
/*sapdoc**************************************************************
 *name:         last
 ********************************************************************
 *description: return the last element

 *****************sapdoc*************************************************/

public Object last() throws NoSuchElementException
  {
  Object result = null;
  
  // Walks the whole set to reach the final element in HashSet iteration order, so the cost is one
  // step per element.
  for(Iterator i=iterator(); i.hasNext();)
    {
    result = i.next();
    }
    
  // An empty set leaves result null and ends here with NoSuchElementException.
  if (result == null)
    throw new NoSuchElementException();
    
  return result;
  }


public int size() 
   {
   return m_set.size();
   }

public void clear()
   {
   m_set.clear();
   }
   
public boolean isEmpty()
   {
   return m_set.isEmpty();
   }

public Object[] toArray()
   {
   return m_set.toArray();
   }

/**
 * The Set methods from here on forward straight to m_set, so their return values and exceptions
 * are those of HashSet.
 */
public boolean add(Object o)
   {
   return m_set.add(o);
   }
   
public boolean contains(Object o)
   {
   return m_set.contains(o);
   }

public boolean remove(Object o)
   {
   return m_set.remove(o);
   }
   
public boolean addAll(Collection c)
   {
   return m_set.addAll(c);
   }

public boolean containsAll(Collection c)
   {
   return m_set.containsAll(c);
   }
   
public boolean removeAll(Collection c)
   {
   return m_set.removeAll(c);
   }

public boolean retainAll(Collection c)
   {
   return m_set.retainAll(c);
   }
   
/**
 * Removal through this iterator changes m_set directly.
 */
public Iterator iterator()
   {
   return m_set.iterator();
   }
   
public Object[] toArray(Object[] a)
   {
   return m_set.toArray(a);
   }

}  // End hash_set
