/*
 * Adapts a read_write_sequence's Enumeration to Iterator. remove deletes the last returned element
 * from the sequence, then reopens the enumeration at the same place.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_write_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class read_write_sequence_iterator implements Iterator {
    private read_write_sequence m_sequence;
    private Enumeration m_enumeration;
    private Serializable m_current_element;
    /**
     * Number of elements the current enumeration has passed, so it can be restored after a
     * removal.
     */
    private int m_position;

    public read_write_sequence_iterator(read_write_sequence seq) {
        m_current_element = null;
        m_sequence = seq;
        m_enumeration = m_sequence.elements();
    }

    public boolean hasNext() {
        return m_enumeration.hasMoreElements();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        m_current_element = (Serializable)m_enumeration.nextElement();
        m_position++;
        return m_current_element;
    }

    public void remove() {
        if (m_current_element == null) {
            throw new IllegalStateException();
        }
        
        m_sequence.delete(m_current_element);
        m_current_element = null;
        m_position--;
        // Deleting changes the sequence under the old enumeration, so a fresh one is opened and
        // m_position elements are skipped. For example, with a,b,c, after returning a and b and
        // removing b, one element is skipped and next returns c.
        m_enumeration = m_sequence.elements();
        for (int i = 0; i < m_position && m_enumeration.hasMoreElements(); i++) {
            m_enumeration.nextElement();
        }
    }
}
