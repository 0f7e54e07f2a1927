package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/*sapdoc**************************************************************
 *name:		hashtable
 ********************************************************************
 *function:	Map backed by a lazily created java.util.Hashtable.
				Contains only syntactic sugar for sequencing.

 *****************sapdoc*************************************************/
public class hashtable implements read_only_sequence, Map 
{
/**
 * Created only on the first write. Every read method checks for null so that an unused hashtable
 * allocates nothing.
 */
private Hashtable table 			= null;
private static Enumeration emptyEnumeration = EmptyEnumeration.getInstance();
/**
 * Capacity used when the table is lazily created; the default of 3 keeps small maps small.
 */
int _initialCapacity = 3;

/*sapdoc**************************************************************
 *name:		hashtable
 ********************************************************************
 *function:	constructor

 *****************sapdoc*************************************************/
public hashtable()
   {
   }

public hashtable(int initialCapacity)
	 {
	 _initialCapacity = initialCapacity;
	 }

/**
 * loadFactor is ignored here, and the lazily created table uses the default load factor.
 */
public hashtable(int initialCapacity, float loadFactor)
	 {
	 _initialCapacity = initialCapacity;
	 }

public hashtable(Object[][] associations)
	{
	this(associations, 0.75f);
	}
	
public hashtable(Object[][] associations, float loadFactor) throws IllegalArgumentException
	{
	// Sized so that associations.length entries fit without a rehash. For example, 6 pairs at 0.75
	// give 6/0.75 + 1 = 9.
	this.table = new Hashtable((int)(associations.length/loadFactor) + 1, loadFactor);
	// Walks from the end; each row must hold at least a key at index 0 and a value at index 1.
	for (int i = associations.length; i-- > 0;)
		{
		Object[] pair = associations[i];
		
		Object key = pair[0];
		Object value = pair[1];
	
		// A duplicate key is rejected instead of being silently overwritten. Hashtable also throws
		// NullPointerException for a null key or value.
		if (table.containsKey(key))
			throw new IllegalArgumentException("Repeated key: " + key);

		table.put(key, value);
		}
	}
	
public static hashtable create_optimal(int numElem)
	{
	return create_optimal(numElem, 0.75f);
	}
	
public static hashtable create_optimal(int numElem, float loadFactor)
	{
	// Picks a capacity that avoids a rehash for numElem entries. For example, 12 at 0.75 gives 17.
	// The load factor passed in is dropped by the two-argument constructor.
	return new hashtable((int)(numElem/loadFactor) + 1, loadFactor);
	}
		
/**
 * Every write path must call this first, because table stays null until the first put.
 */
private void lazy_instantiate_hashtable()
	   {
	   if (table == null)
			table = new Hashtable(_initialCapacity);						
	   } // End lazy_instantiate_hashtable

/*sapdoc**************************************************************
 *name:		push
 ********************************************************************
 *description: push key value pair
			   
 *****************sapdoc*************************************************/
public void push(Object key, Object o)
	{
	lazy_instantiate_hashtable();
	table.put(key, o);
	}
	
public Enumeration elements()
    {
    // A shared empty enumeration avoids creating the table only to read it.
    if (table == null)
    	return emptyEnumeration;
    	
   	return table.elements();
    }
	
/*sapdoc**************************************************************
 *name:         member
 ********************************************************************
 *description: Rerturn non-nil if obj is a member of elements

 *****************sapdoc*************************************************/
public boolean memberp(Object obj)
  {
   // Hashtable.contains tests values, not keys, so this reports value membership.
   if (table == null)
   	return false;
   	
   return table.contains(obj);
  }
   
/*sapdoc**************************************************************
 *name:         delete
 ********************************************************************
 *description: delete key is present in the hashtable

 *returns: return if delete_ed

 *****************sapdoc*************************************************/
public boolean delete(Object key)
	{
	if (table == null)
		return false;
		
	// Since Hashtable never stores null values, a non-null result means the key was present.
	return table.remove(key) != null;
	}

   
/*sapdoc**************************************************************
 *name:         length
 ********************************************************************
 *description: return the number of elements

 *****************sapdoc*************************************************/
public int length()
	{
	if (table == null)
		return 0;
		
	return table.size();
	}

/*sapdoc**************************************************************
 *name:         find
 ********************************************************************
 *description: find a key from keys

 *****************sapdoc*************************************************/
public Object find(Object key) 
	{
	if (table == null)
		return null;
		
	return table.get(key);
	}
/*sapdoc**************************************************************
 *name:         first
 ********************************************************************
 *description: return the first element

 *****************sapdoc*************************************************/

public Object first() throws NoSuchElementException
  {
  // Gives whichever value the Hashtable enumeration yields first, which does not follow insertion
  // order.
  Enumeration elements = elements();
  
  if (!elements.hasMoreElements())
    throw new NoSuchElementException();
    
  return elements.nextElement();
  }

/*sapdoc**************************************************************
 *name:		empty_enumeration_impl
 ********************************************************************
 *function:	optimized enumeration which uses no resources.

 *****************sapdoc*************************************************/
static class EmptyEnumeration implements Enumeration 
   {
   protected EmptyEnumeration() {} // singleton pattern

   protected static Enumeration enumeration = new EmptyEnumeration();
   
   /*sapdoc************************************************************
    *name:		getInstance
    ********************************************************************
    *description: return Enumeration interface to this singleton.

    *returns: enumeration
    
    *****************sapdoc*************************************************/
   public static Enumeration getInstance() {
      return enumeration;
      }
   
   /*sapdoc************************************************************
    *name:		hasMoreElements
    ********************************************************************
    *description: indicate that there are no elements

    *returns: false
			  
    *****************sapdoc*************************************************/
   public boolean hasMoreElements() 
      {
      return false;
      }
		  
   /*sapdoc************************************************************
    *name:		nextElement
    ********************************************************************
    *description: exception is thrown

    *exceptions: NoSuchElementException
			     
    *****************sapdoc*************************************************/
   public Object nextElement() 
      {
      throw new NoSuchElementException("hashtable.EmptyEnumeration");
      }

   } // End EmptyEnumeration class

	public int size() 
		{
		if (table == null)
			return 0;
			
		return table.size();
		}

	public void clear() 
		{
		if (table == null)
			return;
			
		table.clear();
		}

	public boolean isEmpty() 
		{
		if (table == null)
			return true;
			
		return table.isEmpty();
		}

	public boolean containsKey(Object key) 
		{
		if (table == null)
			return false;
			
		return table.containsKey(key);
		}

	public boolean containsValue(Object value) 
		{
		if (table == null)
			return false;

		return table.containsValue(value);
		}

	public Collection values() 
		{
		// Returns an immutable empty set when table is null. The Collection returned before the
		// first write is therefore not a live view, and later puts do not show up in it.
		if (table == null)
			return Collections.EMPTY_SET;
			
		return table.values();
		}

	public void putAll(Map t) 
		{
		lazy_instantiate_hashtable();
		// copy
		table.putAll(t);
		}

	public Set entrySet() 
		{
		if (table == null)
			return Collections.EMPTY_SET;
			
		return table.entrySet();
		}

	/**
	 * Once the table exists, this is a live view of the Hashtable's keys. Before that it is an
	 * immutable empty set that never changes.
	 */
	public Set keySet() 
		{
		if (table == null)
			return Collections.EMPTY_SET;
		
		return table.keySet();
		}

	public Enumeration keys() 
		{
		if (table == null)
			return emptyEnumeration;
		
		return table.keys();
		}

	public Object get(Object key) 
		{
		if (table == null)
			return null;
			
		return table.get(key);
		}

	public Object remove(Object key) 
		{
		if (table == null)
			return null;
			
		return table.remove(key);
		}

	public Object put(Object key, Object value) 
		{
		lazy_instantiate_hashtable();
		return table.put(key, value);
		}

}  // End hashtable class
