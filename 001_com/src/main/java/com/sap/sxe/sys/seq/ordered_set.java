/*
 * Keeps unique elements sorted in a TreeSet held in _set, offering both the Set interface and
 * sequence-style calls such as push, memberp, delete, length and elements that forward to it.
 * Order and sameness of elements come from the comparator chosen at construction: a default from
 * comparator_constants, one built from a binary_predicate, or one passed in. Set operations either
 * return new ordered_set copies, which inherit the comparator of the operand copied, or write into
 * a caller-supplied result. Because TreeSet decides membership by the comparator returning 0, two
 * elements the comparator ties are treated as one.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

public class ordered_set implements read_only_sequence, read_write_sequence, Set
{
/**
 * The only storage; its comparator, fixed at construction, decides order, duplicates and lookups
 * for every method.
 */
TreeSet _set;


/************************************************************************/
/*                                                                      */
/*               Constructor functions and methods                      */
/*                                                                      */
/************************************************************************/

public ordered_set()
	{
	_set = new TreeSet(comparator_constants.C_SYS_COMPARABLE_COMPARATOR);
	}

public ordered_set(binary_predicate ord)
	{
	// Wraps ord in binary_predicate_comparator so that TreeSet can order elements with it.
	_set = new TreeSet(new binary_predicate_comparator(ord));
	}

public ordered_set(Comparator c)
	{
	_set = new TreeSet(c);
	}

public ordered_set(ordered_set rhs)
	{
	// Copies the elements from rhs's TreeSet as a SortedSet, so the new TreeSet keeps rhs's
	// comparator.
	_set = new TreeSet(rhs._set);
	}
	
public void copy(ordered_set rhs)
	{
	// Clearing first makes this set hold exactly the elements of rhs, re-sorted by this set's own
	// comparator rather than that of rhs.
	_set.clear();
	_set.addAll(rhs);
	}
	
/************************************************************************/
/*                                                                      */
/*               push                                                   */
/*                                                                      */
/************************************************************************/

public void push(Object obj)
	{
	// An element the comparator ties with one already present is not added, and the existing one
	// stays.
	_set.add(obj);
	}
   
/************************************************************************/
/*                                                                      */
/*               elements                                               */
/*                                                                      */
/************************************************************************/
   
public Enumeration elements()
	{
	// Yields elements in ascending comparator order.
	return new iterator_enumeration(_set.iterator());
	}
   
public Enumeration begin()
	{
	// Same enumeration as elements, starting at the smallest element.
	return elements();
	}
	
/*sapdoc**************************************************************
 *name:         member
 ********************************************************************
 *description: Rerturn non-nil if obj is a member of elements

 *****************sapdoc*************************************************/
public boolean memberp(Object obj)
	{
	// Found by comparator lookup, so an element that compares as 0 with a member counts as present
	// even if equals would say otherwise.
	return _set.contains(obj);
	}
   
/************************************************************************/
/*                                                                      */
/*               delete                                                 */
/*                                                                      */
/************************************************************************/
   
public boolean delete(Object obj)
	{
	return _set.remove(obj);
	}

/************************************************************************/
/*                                                                      */
/*               length                                                 */
/*                                                                      */
/************************************************************************/
   
public int length()
	{
	return _set.size();
	}
	
/************************************************************************/
/*                                                                      */
/*               set_equal_p                                            */
/*                                                                      */
/************************************************************************/

public boolean set_equal_p(ordered_set s)
	{
	// True when s has the same size and _set contains every element of s, tested with the
	// comparator of _set.
	return _set.equals(s);
	}
	
/************************************************************************/
/*                                                                      */
/*               set_difference                                         */
/*                                                                      */
/************************************************************************/

public ordered_set set_difference(ordered_set set)
	{
	// The copy keeps this set's comparator (see the copy constructor).
	ordered_set result = new ordered_set(this);
	// Removes every element of set from the copy; this and set are left unchanged.
	result.removeAll(set);
	return result;
	}
	
/************************************************************************/

public ordered_set intersection(ordered_set set)
	{
	ordered_set result;

	// Copies the smaller operand and keeps only what the larger contains, so the result uses the
	// copied operand's comparator; e.g. sizes 3 and 7 copy this, while equal sizes copy set.
	if (size() < set.size())
		{
		result = new ordered_set(this);
		result.retainAll(set);
		return result;
		}
									 
	result = new ordered_set(set);
	result.retainAll(this);
	return result;
	}

/************************************************************************/

public ordered_set union(ordered_set set)
	{
	ordered_set result;

	// Copies the larger operand and adds the smaller, so the result sorts by the larger operand's
	// comparator; e.g. sizes 4 and 9 copy set, while equal sizes copy this.
	if (size() < set.size())
		{
		result = new ordered_set(set);
		result.addAll(this);
		return result;
		}
									 
	result = new ordered_set(this);
	result.addAll(set);
	return result;
	}

/************************************************************************/
/*                                                                      */
/*               intersection                                           */
/*                                                                      */
/************************************************************************/

public ordered_set intersection(ordered_set set, ordered_set result)
	{
	// result keeps its own comparator; the smaller operand is added, then retainAll drops
	// everything not in the larger, including anything result held before.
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

public ordered_set union(ordered_set set, ordered_set result)
	{
	// Adds both operands into result on top of what it already holds, sorted by the comparator of
	// result.
	result.addAll(this);
	result.addAll(set);
	return result;
	}
	
/************************************************************************/

public void destructive_union(ordered_set rhs)
	{
	// Changes this set in place instead of building a copy; rhs is left unchanged.
	_set.addAll(rhs);
	}
	
/************************************************************************/
/*                                                                      */
/*               subsetp                                                */
/*                                                                      */
/************************************************************************/

public boolean subsetp(ordered_set set) 
	{
	// Asks set whether it contains every element of this, using the comparator of set; true
	// whenever this is empty.
	return set.containsAll(this);
	}

	
/************************************************************************/

public boolean proper_subset_p(ordered_set set)
	{
	// The size test runs first and short-circuits, so equal-sized sets return false without a
	// containment check; e.g. sizes 3 and 3 give false at once.
	return _set.size() < set.size() && subsetp(set);
	}

/************************************************************************/
/*                                                                      */
/*               first/last                                             */
/*                                                                      */
/************************************************************************/
	
public Object first() throws NoSuchElementException
  {
  // Smallest element by the comparator; TreeSet throws NoSuchElementException when the set is
  // empty.
  return _set.first();
  }   
  

public Object last() throws NoSuchElementException
  {
  // Largest element by the comparator; also throws NoSuchElementException on an empty set.
  return _set.last();
  }


/************************************************************************/
/*                                                                      */
/*               Implement Set inteface                                 */
/*                                                                      */
/************************************************************************/

public int size() 
	{
	// The Set methods from here on forward to _set, so return values and exceptions are those of
	// TreeSet.
	return _set.size();
	}

public void clear()
	{
	_set.clear();
	}
		
public boolean isEmpty()
	{
	return _set.isEmpty();
	}

public Object[] toArray()
   {
   return _set.toArray();
   }

public boolean add(Object o)
   {
   return _set.add(o);
   }
	  
public boolean contains(Object o)
   {
   return _set.contains(o);
   }

public boolean remove(Object o)
   {
   return _set.remove(o);
   }
	
public boolean addAll(Collection c)
   {
   return _set.addAll(c);
   }

public boolean containsAll(Collection c)
   {
   return _set.containsAll(c);
   }
	  
public boolean removeAll(Collection c)
   {
   return _set.removeAll(c);
   }

public boolean retainAll(Collection c)
   {
   return _set.retainAll(c);
   }
	  
public Iterator iterator()
   {
   return _set.iterator();
   }
   
public Object[] toArray(Object[] a)
   {
   return _set.toArray(a);
   }
   
public boolean equals(Object o)
   {
   // Equal to any Set of the same size whose elements _set contains, so an ordered_set can equal a
   // plain java.util.Set.
   return _set.equals(o);
   }
  
public int hashCode()
   {
   // Sum of element hash codes, as the Set contract requires, so equal sets give equal hash codes.
   return _set.hashCode();
   }
   
}  // End ordered_set class
