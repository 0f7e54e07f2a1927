package com.sap.sxe.sys.seq;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * A <CODE>hash_multiple_map</CODE> associates multiple values with a key.
 * The values are stored in a <CODE>HashMap</CODE>.
 */
public class hash_multiple_map extends abstract_multiple_map
{

/**
 * Backing store handed to abstract_multiple_map through getMap; each constructor mirrors the
 * matching HashMap constructor.
 */
private HashMap  m_map;

public hash_multiple_map()
   {
   m_map = new HashMap();
   }
   
/**
 * Copies the entries of map into a new HashMap, so later puts on one map do not change the other's
 * key set.
 */
public hash_multiple_map(Map map)
   {
   m_map = new HashMap(map);
   }
   
public hash_multiple_map(int initialCapacity)
   {
   m_map = new HashMap(initialCapacity);
   }
   
public hash_multiple_map(int initialCapacity, float loadFactor)
   {
   m_map = new HashMap(initialCapacity, loadFactor);
   }
   
protected AbstractMap getMap()
   {
   return m_map;
   } // End getMap

}  // End hash_multiple_map
