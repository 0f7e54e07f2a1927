/*
 * Supplies abstract_multiple_map, through getMap, with one HashMap created at initial capacity 3.
 */
package com.sap.sxe.sys.seq;

import java.util.AbstractMap;
import java.util.HashMap;

public class hashed_multiple_map extends abstract_multiple_map
{

private HashMap m_map = new HashMap(3);

protected AbstractMap getMap()
   {
   return m_map;
   }

} // End hashed_multiple_map
