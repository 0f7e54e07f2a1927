/*
 * Holds the simple facts of one variable facet as a cons-cell list in a single field, which
 * callers such as ddbc_s_fact push to, delete from and search by binding or status. Searches walk
 * the list in order and return the first match, or null.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.util.binding;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

class ddbc_s_facts implements ddbi_fact_container, Serializable
{
	private Object m_facts;
	
	protected ddbc_s_facts()
	{
		// An empty list starts as C_NIL, so length is 0 and both finds return null.
		m_facts = cons_cell.C_NIL;
	}
	
	public void push( ddbi_fact obj )
	{
		// Null facts are silently skipped.
		if ( obj != null )
		{
			m_facts = cons_cell_ImprovementUtil.cons( obj, m_facts );
		}
	}
	
	public boolean delete( ddbi_fact obj )
	{
		// Membership is checked first so the caller learns whether anything was removed;
		// ddbc_s_fact reports an error on false for the default facet container.
		if ( !cons_cell_ImprovementUtil.memberp( obj, m_facts ) )
		{
			return false;
		}
		m_facts = cons_cell_ImprovementUtil.delete( obj, m_facts );
		return true;
	}
	
	public int length()
	{
		return cons_cell_ImprovementUtil.length( m_facts );
	}
	
	public boolean memberp( Object obj )
	{
		return cons_cell_ImprovementUtil.memberp( obj, m_facts );
	}
	
	public Enumeration elements()
	{
		return cons_cell_ImprovementUtil.elements( m_facts );
	}
	
	public Object first() throws NoSuchElementException
	{
		return cons_cell_ImprovementUtil.first( m_facts );
	}
	
	public ddbi_fact ddbx_find_by_binding( binding binding )
	{
		Object c = m_facts;
		Enumeration c_enum = cons_cell_ImprovementUtil.elements( c );
		while( c_enum.hasMoreElements() )
		{
			// Assumes every stored fact is a ddbc_s_fact; any other type throws
			// ClassCastException.
			ddbc_s_fact s_fact = ( ddbc_s_fact ) c_enum.nextElement();
			if ( s_fact.m_binding.equals( binding ) )
			{
				return s_fact;
			}
		}
		
		return null;
	}

	public ddbi_fact ddbx_find_by_status( ddbc_status status )
	{
		Object c = m_facts;
		Enumeration c_enum = cons_cell_ImprovementUtil.elements( c );
		while( c_enum.hasMoreElements() )
		{
			ddbc_s_fact s_fact = ( ddbc_s_fact ) c_enum.nextElement();
			// Facts with a null status never match.
			if ( s_fact.m_status != null && s_fact.m_status.equals(status) )
			{
				return s_fact;
			}
		}
		
		return null;
	}
}
