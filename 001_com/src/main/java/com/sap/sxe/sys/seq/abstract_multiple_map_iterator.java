/*
 * Enumerates every value in an abstract_multiple_map, key by key, by holding an iterator over the
 * current key's values and loading the next key's values from the map when it runs dry. Removal
 * goes through the current value iterator, and once a key's last value is removed the key itself
 * is removed through the key iterator.
 */
package com.sap.sxe.sys.seq;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Supports removal.
 */
public class abstract_multiple_map_iterator implements Iterator {
  private abstract_multiple_map m_map;

  private Iterator m_key_iterator;
  private Iterator m_memories_iterator = null;
  private boolean m_remove_enabled = false;

  /**
   * Values still stored under the current key; reaching zero after a remove triggers dropping the
   * key.
   */
  private int m_memories_count;

  public abstract_multiple_map_iterator(abstract_multiple_map map) {
    m_map = map;
    m_key_iterator = m_map.keySetIterator();
    if (m_key_iterator.hasNext()) {
      setMemoriesVariables(m_map.getMap().get(m_key_iterator.next()));
    }
  }

  /**
   * Picks the value iterator for the three storage forms push produces: a HashSet, a cons sequence
   * or array, or a single bare value.
   */
  private void setMemoriesVariables(Object memories) {
    if (memories instanceof HashSet) {
        Collection memoriesCollection = (Collection) memories;
        m_memories_count = memoriesCollection.size();
        m_memories_iterator = memoriesCollection.iterator();
    }

    if ((memories.getClass() == cons_cell.class) ||
        (memories.getClass() == cons_cell_array.class) ||
        (memories.getClass().isArray())) {
        m_memories_count = cons_cell_ImprovementUtil.length(memories);
        m_memories_iterator = cons_cell_ImprovementUtil.iterator(memories);
    }

    if (!((memories.getClass() == cons_cell.class)
             || (memories.getClass() == cons_cell_array.class)
             || memories.getClass().isArray() || (memories instanceof HashSet))) {
        //a single value is stored directly
        m_memories_count = 1;
        m_memories_iterator = new single_value_iterator(memories);
    }
  }

    public boolean hasNext() {
      if(m_memories_iterator == null){
	      return false;
      }
      // Assumes each remaining key holds at least one value, so any further key guarantees a next
      // element.
      return m_memories_iterator.hasNext() || m_key_iterator.hasNext();
    }

    public Object next() {
	if (!m_memories_iterator.hasNext()) {
	    if (!m_key_iterator.hasNext()) {
		throw new NoSuchElementException();
	    }
        setMemoriesVariables(m_map.getMap().get(m_key_iterator.next()));
	}

	// Allows exactly one remove per call to next, since remove clears the flag again.
	m_remove_enabled = true;
	return m_memories_iterator.next();
    }

    public void remove() {
	if (!m_remove_enabled) {
	    throw new IllegalStateException();
	}
	if(m_memories_iterator != null){
	    m_memories_iterator.remove();
	    m_memories_count--;
	    if(m_memories_count == 0 ) { //no value left for key?
	      m_key_iterator.remove(); //removals autocommit up to map
	    }
	}
	m_remove_enabled = false;
    }
}
