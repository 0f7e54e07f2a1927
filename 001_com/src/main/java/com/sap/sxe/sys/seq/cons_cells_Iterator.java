/*
 * Adapts the Enumeration from cons_cell_ImprovementUtil.elements into an Iterator, and remove
 * deletes the last returned element through cons_cell_ImprovementUtil.delete, keeping the result
 * in m_sequence.
 */
package com.sap.sxe.sys.seq;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class cons_cells_Iterator implements Iterator {
	private Object m_sequence;
	private Enumeration m_enumeration;
	private Serializable m_current_element = null;
	
	public cons_cells_Iterator(final Object existingConsCell) {
		m_sequence = existingConsCell;
		m_enumeration = cons_cell_ImprovementUtil.elements(m_sequence);
	}

	@Override
	public boolean hasNext() {
		return m_enumeration.hasMoreElements();
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		
		// Each element is cast to Serializable, so an element that is not Serializable raises
		// ClassCastException.
		m_current_element = (Serializable) m_enumeration.nextElement();
		return m_current_element;
	}

	@Override
	public void remove() {
		// Calling remove before next, or twice in a row, throws, because m_current_element is
		// cleared after each removal.
		if (m_current_element == null) {
			throw new IllegalStateException();
		}
		m_sequence = cons_cell_ImprovementUtil.delete(m_current_element, m_sequence);
		m_current_element = null;
	}
}
