package com.sap.sxe.sys.seq;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * A <CODE>ordered_multiple_map</CODE> associates multiple values with a unique key.
 * The keys are kept in a <CODE>TreeMap</CODE>, ordered by hashcode unless a
 * comparator is given.
 */
public class ordered_multiple_map extends abstract_multiple_map 
implements Serializable
{

private TreeMap m_map;

public ordered_multiple_map()
   {
   // The default orders keys by hashCode. Keys that are not equal but share a hash code collapse
   // into a single entry.
   m_map = new TreeMap(comparator_constants.C_HASHCODE_ORDER_COMPARATOR);
   }

public ordered_multiple_map(Comparator comparator)
   {
   m_map = new TreeMap(comparator);   
   }

protected AbstractMap getMap()
   {
   return m_map;
   }
} // End ordered_multiple_map
