/*
 * Wraps a java.util.LinkedList as both a read-only and a read-write sequence: push puts an element
 * before all others, while pushz and addLast put it after all others, so pushing a then b gives b,
 * a, and pushz gives a, b.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A doubly linked sequence: push adds at the front, pushz at the end.
 */
public class linked_list implements read_only_sequence, read_write_sequence
{
    private final LinkedList m_list = new LinkedList();

    public void push(Object obj)
    {
        m_list.addFirst(obj);
    }

    public void pushz(Object obj)
    {
        m_list.addLast(obj);
    }

    public void addLast(Object obj)
    {
        m_list.addLast(obj);
    }

    /**
     * Removes only the first element equal to obj by equals, and returns whether one was found.
     */
    public boolean delete(Object obj)
    {
        return m_list.remove(obj);
    }

    public Enumeration elements()
    {
        return Collections.enumeration(m_list);
    }

    public Iterator iterator()
    {
        return m_list.iterator();
    }

    /**
     * Throws NoSuchElementException on an empty list rather than returning null.
     */
    public Object first() throws NoSuchElementException
    {
        return m_list.getFirst();
    }

    public boolean memberp(Object obj)
    {
        return m_list.contains(obj);
    }

    public int length()
    {
        return m_list.size();
    }

    public int size()
    {
        return m_list.size();
    }
}
