package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.sharing.NotShareableException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * This interface describes the distributed behavior of a {@link java.util.Map}.
 * The same operations that the well known VM-local map must provide, are
 * declared here, too.
 */
public interface SharedMap {

	// ---------------------------------------------------------
	// | Basic methods familiar from java.util.Map             |
	// ---------------------------------------------------------

	/**
	 * Returns the number of key-value pairs in this map.
	 * 
	 * @return the number of key-value pairs in this map.
	 */
	public int size();

	/**
	 * Returns <tt>true</tt> if this map contains no key-value pairs.
	 * @return <tt>true</tt> if this map contains no key-value pairs.
	 */
	public boolean isEmpty();

	/**
	 * Returns <tt>true</tt> if this map contains a key-value pair with the
	 * specified key.
	 * 
	 * @param key key whose presence in this map is to be tested
	 * @return <tt>true</tt> if this map contains a mapping for the specified
	 *          key
	 * @exception ClassCastException if the key is of an inappropriate type for
	 *            this map (optional)
	 * @exception NullPointerException if the key is <tt>null</tt> and this map
	 *            does not permit <tt>null</tt> keys (optional)
	 */
	public boolean containsKey(Object key);

	/**
	 * Returns <tt>true</tt> if this map maps one or more keys to the specified
	 * value. More formally, returns <tt>true</tt> if and only if this map
	 * contains a mapping to a value <tt>v</tt> such that
	 * <tt>v.equals(value)</tt>.
	 * 
	 * @param value value whose presence in this map is to be tested
	 * @return <tt>true</tt> if this map maps one or more keys to the specified
	 *          value
	 * @exception ClassCastException if the value is of an inappropriate type
	 *            for this map (optional)
	 * @exception NullPointerException if the value is <tt>null</tt> and this
	 *            map does not permit <tt>null</tt> values (optional)
	 */
	public boolean containsValue(Object value);

	/**
	 * Returns the value to which this map maps the specified key. Returns
	 * <tt>null</tt> if the map contains no mapping for this key.
	 * 
	 * @param key key whose associated value is to be returned.
	 * @return the value to which this map maps the specified key, or
	 *          <tt>null</tt> if the map contains no mapping for this key.
	 * @see #containsKey(Object)
	 * @exception ClassCastException if the key is of an inappropriate type for
	 *            this map (optional)
	 * @exception NullPointerException key is <tt>null</tt> and this map does
	 *            not permit <tt>null</tt> keys (optional)
	 */
	public Object get(Object key);

	/**
	 * Associates the specified value with the specified key in this map
	 * (optional operation). If the map previously contained a mapping for this
	 * key, the old value is replaced by the specified value. (A map <tt>m</tt>
	 * is said to contain a mapping for a key <tt>k</tt> if and only if
	 * {@link #containsKey(Object) m.containsKey(k)} would return
	 * <tt>true</tt>.)
	 * 
	 * @param key key with which the specified value is to be associated.
	 * @param value value to be associated with the specified key.
	 * 
	 * @return previous value associated with specified key, or <tt>null</tt>
	 *          if there was no mapping for key. A <tt>null</tt> return can
	 *          also indicate that the map previously associated <tt>null</tt>
	 *          with the specified key, if the implementation supports
	 *          <tt>null</tt> values.
	 * @exception UnsupportedOperationException if the <tt>put</tt> operation
	 *            is not supported.
	 * @exception ClassCastException if the class of the specified key or value
	 *            prevents it from being stored in this map.
	 * @exception NullPointerException if the specified key or value is
	 *            <tt>null</tt> and this map does not permit
	 *            <tt>null</tt> keys or values.
	 * @exception IllegalArgumentException if some property of the specified key
	 *            or value prevents it from being stored in this map.
	 * @throws NotShareableException if the passed value or key must be
	 *           distributed, but is not serializable
	 */
	public Object put(Object key, Object value) throws NotShareableException;

	/**
	 * Removes the mapping for this key from this map if present (optional
	 * operation).
	 * 
	 * @param key key whose mapping is to be removed from the map.
	 * 
	 * @return previous value associated with specified key, or <tt>null</tt>
	 *          if there was no mapping for key. A <tt>null</tt> return can
	 *          also indicate that the map previously associated <tt>null</tt>
	 *          with the specified key, if the implementation supports
	 *          <tt>null</tt> values.
	 * @exception UnsupportedOperationException if the <tt>remove</tt>
	 *            operation is not supported.
	 * @exception ClassCastException if the key is of an inappropriate type for
	 *            this map (optional).
	 * @exception NullPointerException if the key is <tt>null</tt> and this
	 *            map does not permit <tt>null</tt> keys (optional).
	 */
	public Object remove(Object key);

	/**
	 * Copies all of the mappings from the specified map to this map (optional
	 * operation). These mappings will replace any mappings that this map had
	 * for any of the keys currently in the specified map.
	 * 
	 * @param t Mappings to be stored in this map.
	 * @throws UnsupportedOperationException if the <tt>putAll</tt> operation
	 *           is not supported.
	 * @throws NotShareableException if the specified map cannot be distributed
	 *           (i.e. is not serializable)
	 */
	public void putAll(Map t) throws NotShareableException;

	/**
	 * Removes all mappings from this map (optional operation).
	 * 
	 * @throws UnsupportedOperationException clear is not supported by this map.
	 */
	public void clear();

	// --------------------------------------------------------------
	// | Collection view methods familiar from java.util.Map        |
	// --------------------------------------------------------------

	/**
	 * Returns a set view of the keys contained in this local map. The set is
	 * backed by the map, so changes to the map are reflected in the set, and
	 * vice-versa. If the map is modified while an iteration over the set is in
	 * progress (except through the iterator's own <tt>remove</tt> operation),
	 * the results of the iteration are undefined. The set supports element
	 * removal, which removes the corresponding mapping from the map, via the
	 * <tt>Iterator.remove</tt>, <tt>Set.remove</tt>,
	 * <tt>removeAll</tt>, <tt>retainAll</tt>, and
	 * <tt>clear</tt> operations. It does not support the add or
	 * <tt>addAll</tt> operations.
	 * 
	 * @return a set view of the keys contained in this local map.
	 */
	public Set keySet();

	/**
	 * Returns a collection view of the values contained in this local map. The
	 * collection is backed by the map, so changes to the map are reflected in
	 * the collection, and vice-versa. If the map is modified while an iteration
	 * over the collection is in progress (except through the iterator's own
	 * <tt>remove</tt> operation), the results of the iteration are undefined.
	 * The collection supports element removal, which removes the corresponding
	 * mapping from the map, via the <tt>Iterator.remove</tt>,
	 * <tt>Collection.remove</tt>, <tt>removeAll</tt>,
	 * <tt>retainAll</tt> and <tt>clear</tt> operations. It does not
	 * support the add or <tt>addAll</tt> operations.
	 * 
	 * @return a collection view of the values contained in this local map.
	 */
	public Collection values();

	/**
	 * Returns a set view of the mappings contained in this local map. Each
	 * element in the returned set is a {@link java.util.Map.Entry}. The set is
	 * backed by the map, so changes to the map are reflected in the set, and
	 * vice-versa. If the map is modified while an iteration over the set is in
	 * progress (except through the iterator's own <tt>remove</tt> operation,
	 * or through the <tt>setValue</tt> operation on a map entry returned by
	 * the iterator) the results of the iteration are undefined. The set
	 * supports element removal, which removes the corresponding mapping from
	 * the map, via the <tt>Iterator.remove</tt>, <tt>Set.remove</tt>,
	 * <tt>removeAll</tt>, <tt>retainAll</tt> and <tt>clear</tt>
	 * operations. It does not support the add or <tt>addAll</tt> operations.
	 * 
	 * @return a set view of the mappings contained in this local map.
	 */
	public Set entrySet();

	/**
	 * Compares this map with another for equality. Implementations should keep to the contract of
	 * java.util.Map.
	 */
	public boolean equals(Object o);

	/**
	 * Must agree with equals, so that maps which are equal return the same hash code.
	 */
	public int hashCode();

	/**
	 * A map entry (key-value pair). The <tt>Map.entrySet</tt> method returns
	 * a view of the map, whose elements are of this class. The only way to
	 * obtain a reference to a map entry is from the iterator of this
	 * collection-view. These <tt>Map.Entry</tt> objects are valid <i>only</i>
	 * for the duration of the iteration; more formally, the behavior of a map
	 * entry is undefined if the backing map has been modified after the entry
	 * was returned by the iterator, except through the <tt>setValue</tt>
	 * operation on the map entry.
	 * 
	 * @see java.util.Map#entrySet()
	 */
	public static interface Entry {

		/**
		 * Returns the key corresponding to this entry.
		 * 
		 * @return the key corresponding to this entry.
		 */
		public Object getKey();

		/**
		 * Returns the value corresponding to this entry.
		 * 
		 * @return the value corresponding to this entry.
		 */
		public Object getValue();

		/**
		 * Replaces the value corresponding to this entry with the specified
		 * value (optional operation).
		 * 
		 * @param value new value to be stored in this entry.
		 * 
		 * @return old value corresponding to the entry.
		 * @exception UnsupportedOperationException if the <tt>put</tt>
		 *            operation is not supported by the backing map.
		 * @exception ClassCastException if the class of the specified value
		 *            prevents it from being stored in the backing map.
		 * @exception NullPointerException if the backing map does not permit
		 *            <tt>null</tt> values, and the specified value is
		 *            <tt>null</tt>.
		 * @exception IllegalArgumentException if some property of this value
		 *            prevents it from being stored in the backing map.
		 */
		public Object setValue(Object value);

		/**
		 * Compares the specified object with this entry for equality. Returns
		 * <tt>true</tt> if the given object is also a map entry and the two
		 * entries represent the same mapping. More formally, two entries
		 * <tt>e1</tt> and <tt>e2</tt> represent the same mapping if
		 * <pre>
		 *     (e1.getKey()==null ?<br/>
		 *     e2.getKey()==null : e1.getKey().equals(e2.getKey()))<br/>
		 *     &amp;&amp;<br/>
		 *     (e1.getValue()==null ?<br/> e2.getValue()==null :
		 *     e1.getValue().equals(e2.getValue()))
		 * </pre>
		 * This ensures that the <tt>equals</tt> method works properly across
		 * different implementations of the <tt>Map.Entry</tt> interface.
		 * 
		 * @param o object to be compared for equality with this map entry.
		 * 
		 * @return <tt>true</tt> if the specified object is equal to this map
		 *          entry.
		 */
		public boolean equals(Object o);

		/**
		 * Returns the hash code value for this map entry. The hash code of a map
		 * entry <tt>e</tt> is defined to be: <pre>
		 *     (e.getKey()==null ? 0 : e.getKey().hashCode()) ^
		 *     (e.getValue()==null ? 0 : e.getValue().hashCode())
		 * </pre> This ensures that <tt>e1.equals(e2)</tt> implies that
		 * <tt>e1.hashCode()==e2.hashCode()</tt> for any two Entries
		 * <tt>e1</tt> and <tt>e2</tt>, as required by the general contract
		 * of <tt>Object.hashCode</tt>.
		 * 
		 * @return the hash code value for this map entry.
		 * @see java.lang.Object#hashCode()
		 * @see #equals(Object)
		 */
		public int hashCode();
	}

}
