/*
 * Walks a cons_cell chain from front to back: each nextElement returns the current cell's first
 * element and moves to its rest, and iteration stops once the current cell reports nilp.
 */
package com.sap.sxe.sys.seq;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class cons_cell_enumeration implements Enumeration {
	private cons_cell m_current_cell;
	
	cons_cell_enumeration(cons_cell cons) {
		m_current_cell = cons;
	}
	
	@Override
	public boolean hasMoreElements() {
		return !m_current_cell.nilp();
	}

	@Override
	public Object nextElement() {
		if (!hasMoreElements())
			throw new NoSuchElementException();
		
		Object result = m_current_cell.first();
		m_current_cell = m_current_cell.rest();
		return result;
	}
}
