package com.sap.sce.user;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.sys.seq.cons_cell;

/**
 * The same as the fn_args class, but adds the capability to get
 * access to the current instance (to call instance methods),
 * to get access to the parent and the root of the current instance.
 */

public class fn_args_extended extends fn_args
{
	private ddb_inst m_inst = null;
	// parent
	private ddb_inst m_parent = null;
	private ddb_inst m_root = null;
	
	/**
	 * Any of self, parent or root may be null. The getters return them unchanged.
	 */
	public fn_args_extended( cons_cell args, ddb_inst self, ddb_inst parent, ddb_inst root )
	{
		super( args );
		m_inst = self;
		m_parent = parent;
		m_root = root;
	}
	
	public ddb_inst get_instance( )
	{
		return m_inst;
	}
	
	public ddb_inst get_parent()
	{
		return m_parent;
	}

	public ddb_inst get_root()
	{
		return m_root;
	}
}
