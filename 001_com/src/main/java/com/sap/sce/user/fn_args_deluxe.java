package com.sap.sce.user;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.imp.tmsc_trigger;

/**
 * Extension to the extension of fn_args
 * Contains all the fn_args available and a TMS trigger
 */
public class fn_args_deluxe extends fn_args_extended
{
	private tmsc_trigger m_trigger = null;
	
	/**
	 * Constructs the parameter envelope
	 * @param args the args passed from outside
	 * @param self the instance on which the function is executed
	 * @param parent the parent of self
	 * @param root the root of self
	 * @param trigger the TMS trigger
	 */
	public fn_args_deluxe(cons_cell args, ddb_inst self, ddb_inst parent, ddb_inst root, tmsc_trigger trigger)
	{
		// The instance context is stored by fn_args_extended; this class only adds the trigger.
		super(args, self, parent, root);
		m_trigger = trigger;
	}
	
	/**
	 * 
	 * @return the TMS trigger
	 */
	public tmsc_trigger get_trigger()
	{
		return m_trigger;
	}
}
