/*
 * Sequence of agenda entries that share one priority, with that priority kept as a boxed Integer
 * for use as the tree map key.
 */
package com.sap.sce.engine.pms;

import com.sap.sxe.util.imp.po.poc_node_seq;

public class pmsc_agenda_priority_collection extends poc_node_seq
{
	static final long serialVersionUID = 1L;
	
	Integer m_priority = null;

	//----------------------------------
	public pmsc_agenda_priority_collection( int priority )
	{
		this.m_priority = new Integer( priority );
	}

	//----------------------------------
	public Integer get_priority()
	{
		return this.m_priority;
	}
} // pmsc_agenda_priority_collection
