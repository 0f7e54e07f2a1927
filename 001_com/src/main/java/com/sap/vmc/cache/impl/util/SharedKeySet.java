package com.sap.vmc.cache.impl.util;

import java.util.Iterator;

/**
 * Set of strings kept in a shared closure. size is the memory size of that closure; count is the
 * number of strings it holds.
 */
public interface SharedKeySet {

	/**
	 * Returns the size of the shared closure holding this set.
	 * 
	 * @return the size of the underlying shared closure.
	 * @see #count()
	 */
	public int size();

	/**
	 * Returns <tt>true</tt> if this set contains no elements.
	 * 
	 * @return <tt>true</tt> if this set contains no elements.
	 */
	public boolean isEmpty();

	/**
	 * Returns the number of elements in this set (its cardinality).
	 * 
	 * @return the number of elements in this set.
	 */
	public int count();

	/**
	 * Adds the mentioned string to this set. If the set already contained the
	 * string, nothing happens.
	 * 
	 * @param str string to be added to this set.
	 * @return the change of the size of the underlying shared closure caused
	 *          by the request.
	 */
	public int add(String str);

	/**
	 * Returns <code>true</code> if this set contains the given string.
	 * 
	 * @param str string to be checked for containment in this set.
	 * @return <code>true</code> if this set contains the given string.
	 * @throws NullPointerException if the given string is <code>null</code>
	 */
	public boolean contains(String str);

	/**
	 * Removes the given string from this set if it is present. (This set will
	 * not contain the given string once the call returns.)
	 * 
	 * @param str string to be removed from this set, if present.
	 * @return the change of the size of the underlying shared closure caused
	 *          by the request.
	 */
	public int remove(String str);

	/**
	 * Removes all of the elements from this set. The set will be empty after
	 * this call returns.
	 * 
	 * @return the change of the size of the underlying shared closure caused
	 *          by the request.
	 */
	public int remove();

	/**
	 * Deletes the associated shared closure. Use this method for the final
	 * destruction of the keyset.
	 * 
	 * @return the size of the shared closure before it was deleted.
	 */
	public int delete();

	/**
	 * Returns an iterator over the elements in this set. 
	 * <p>
	 * Note: The returned iterator does not support the <tt>remove</tt> 
	 * operation.
	 * 
	 * @return An iterator over the elements in this set. 
	 */
	public Iterator iterator();
}
