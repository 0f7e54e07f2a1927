/*
 * Wraps java.util.Vector behind the read_only_sequence and read_write_sequence interfaces,
 * forwarding its calls, so indexing, bounds checks and exceptions are those of Vector.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class vector implements read_only_sequence, read_write_sequence, Serializable {
    private Vector m_vector;

    public vector() {
        m_vector = new Vector();
    }

    /**
     * Sets capacity only; length stays 0 until elements are pushed.
     */
    public vector(int initial_size) {
        m_vector = new Vector(initial_size);
    }

    public vector(Collection collection) {
        m_vector = new Vector(collection);
    }

    /**
     * Builds a new vector holding the sequence's elements in enumeration order.
     */
    public static vector copy(read_only_sequence sequence) {
        vector result = new vector(sequence.length());
        Enumeration elements = sequence.elements();
        while (elements.hasMoreElements()) 
            result.pushz(elements.nextElement());
        return result;
    }

    public void copy_into(Object[] an_array) {
        m_vector.copyInto(an_array);
    }

    public void push(Object o) {
        m_vector.addElement(o);
    }

    /**
     * Appends only when no element equal by equals is already present.
     */
    public void pushnew(Object o) {
        if (!m_vector.contains(o))
            m_vector.addElement(o);
    }


    public void push_seq(Enumeration e) {
        while (e.hasMoreElements())
            push(e.nextElement());
    }

    public void pusha(Object o) {
        // Inserts at the front, shifting the others up by one.
        m_vector.insertElementAt(o, 0);
    }

    public void pushz(Object o) {
        m_vector.addElement(o);
    }

    public Object first() {
        // Throws NoSuchElementException when the vector is empty.
        return m_vector.firstElement();
    }

    public boolean memberp(Object obj) {
        return m_vector.contains(obj);
    }

    /**
     * Removes the first equal element and returns whether one was found.
     */
    public boolean delete(Object obj) {
        return m_vector.removeElement(obj);
    }

    public void deleteAt(int index) throws ArrayIndexOutOfBoundsException { 
        m_vector.removeElementAt(index);
    }

    public int length() {
        return m_vector.size();
    }

    /**
     * Index of the first equal element, or -1 if there is none.
     */
    public int find(Object obj) {
        return m_vector.indexOf(obj);
    }

    public Object elementAt(int i) {
        return m_vector.elementAt(i);
    }

    public Object nth_element_p(int i) {
        return m_vector.elementAt(i);
    }

    /**
     * Replaces an existing cell, so i must be below length; fill the cells first with a push or
     * setSize.
     */
    public void set_nth_element(Object o, int i) {
        m_vector.setElementAt(o, i);
    }
    public void insertElementAt(Object o, int i) {
        m_vector.insertElementAt(o, i);
    }
     
    public void sort(binary_predicate predicate) {
        Collections.sort(m_vector, new binary_predicate_comparator(predicate));
     }
     
    public void sort(Comparator comparator) {
        Collections.sort(m_vector, comparator);
     }

    /**
     * Grows the vector with null cells or cuts off its tail.
     */
    public void setSize(int size) {
        m_vector.setSize(size);
    }

    public Enumeration elements() {
        return m_vector.elements();
    }

    public Iterator iterator() {
        return m_vector.iterator();
    }

    public String toString() {
        return m_vector.toString();
    }

    public void clear() {
        m_vector.removeAllElements();
    }
}
