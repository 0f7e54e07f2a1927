package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * A map kept in key order; as a sequence it holds the values in the order of their keys.
 * The comparator decides both order and equality of keys.
 */
public class ordered_map implements read_only_sequence
{
    /** Orders numeric keys. */
    public static final binary_predicate C_NUM_ORDER = binary_predicate.c_num_order;

    /**
     * Keys the comparator finds equal share one entry, even if equals tells them apart.
     */
    private final TreeMap m_map;

    public ordered_map(Comparator c)
    {
        m_map = new TreeMap(c);
    }

    public ordered_map(binary_predicate ord)
    {
        // The predicate alone decides the order, through binary_predicate_comparator.
        this(new binary_predicate_comparator(ord));
    }

    /** Stores value under key, replacing any value the key had. */
    public void push(Object key, Object value)
    {
        // A key already present keeps its place and gets the new value.
        m_map.put(key, value);
    }

    public Object get(Object key)
    {
        return m_map.get(key);
    }

    public Enumeration elements()
    {
        // Values come in ascending key order.
        return new iterator_enumeration(m_map.values().iterator());
    }

    public int length()
    {
        return m_map.size();
    }

    public boolean memberp(Object value)
    {
        // Scans all values, so it costs time linear in the size.
        return m_map.containsValue(value);
    }

    public Object first() throws NoSuchElementException
    {
        // The value of the smallest key. On an empty map firstKey throws NoSuchElementException.
        return m_map.get(m_map.firstKey());
    }
}
