/*
 * Keeps the agenda as a sorted map from priority to a pmsc_agenda_priority_collection, so entries
 * are grouped by priority and served from the first key in the comparator's order. push files an
 * entry under its own priority and creates the bucket when none exists. pop and purge remove a
 * bucket as soon as it becomes empty, so keys added by push and left by these methods always hold
 * non-empty buckets. length sums the bucket lengths.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class pmsc_agenda_tree_map extends TreeMap<Integer, pmsc_agenda_priority_collection>
{
	static final long serialVersionUID = 1L;
	
	//---------------------------------
	pmsc_agenda_tree_map( Comparator<Integer> comparator )
	{
		super( comparator );
	}

	//---------------------------------
	public void push( Object object )
	{
		// The object must be a pmsc_agenda_entry; anything else fails this cast.
		int priority = ((pmsc_agenda_entry)object).get_priority();
		pmsc_agenda_priority_collection entry = this.get( new Integer(priority) );
		if ( entry == null )
		{
			entry = new pmsc_agenda_priority_collection( priority );
			this.put( new Integer(priority), entry );
		}
		entry.push( object );
	}

	//---------------------------------
	public Object pop()
	{
		if ( this.isEmpty() )
			return null;
		// With pmsc_agenda_priority_collection_comparator the first key is the numerically
		// smallest priority; for example, entries at priorities 3 and 1 make pop serve priority 1
		// first.
		Integer firstKey = this.firstKey();
		pmsc_agenda_priority_collection priority_collection = this.get( firstKey );
		// A key mapped to null, which only the inherited TreeMap put can create, is dropped and
		// null is returned, so a null result does not by itself mean the map is empty.
		if ( priority_collection == null )
		{
			this.remove( firstKey );
			return null;
		}
		pmsc_agenda_entry agenda_entry = (pmsc_agenda_entry)priority_collection.pop();
		if ( priority_collection.nilp() )
			this.remove( firstKey );
		return agenda_entry;
	}

	//---------------------------------
	public boolean nilp()
	{
		return this.isEmpty();
	}

	//---------------------------------
	public void empty()
	{
		this.clear();
	}

	//---------------------------------
	public int length()
	{
		int totalLength = 0;
		
		Iterator<pmsc_agenda_priority_collection> entry_iterator = this.values().iterator();
		while( entry_iterator.hasNext() )
		{
			pmsc_agenda_priority_collection entry = entry_iterator.next();
			totalLength += entry.length();
		}
		
		return totalLength;
	}

	//---------------------------------
	public pmsc_agenda_entry purge(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm )
	{
		pmsc_agenda_priority_collection priority_collection = null;
		pmsc_agenda_entry agenda_entry = null;

		Set<Integer> keys = this.keySet();
		Iterator<Integer> keys_iterator = keys.iterator();
		while( keys_iterator.hasNext() )
		{
			Integer key =  keys_iterator.next();
			priority_collection = this.get( key );

			Enumeration<pmsc_agenda_entry> agenda_entry_enum = priority_collection.elements();

			while( agenda_entry_enum.hasMoreElements() )
			{
				agenda_entry = agenda_entry_enum.nextElement();
				// Matches by reference identity on pattern, tuple and segment, and removes only
				// the first matching entry found.
				if ( (agenda_entry.m_pattern == pattern) &&
					 (agenda_entry.m_tuple == tuple) &&
					 (agenda_entry.m_segm == segm) )
				{
					priority_collection.delete( agenda_entry );
					if ( priority_collection.nilp() )
						this.remove( key );
					return agenda_entry;
				}
			}
		}
		return null;
	}

} // pmsc_agenda_tree_map
