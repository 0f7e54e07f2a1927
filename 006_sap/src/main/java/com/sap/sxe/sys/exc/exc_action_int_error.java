/*
 * Internal-error counterpart of the external action error that carries the same cleanup bit mask
 * plus up to four diagnostic arguments, which the superclass folds into the message. Each
 * constructor first passes the message and arguments up, then stores the initial cleanup status.
 */
package com.sap.sxe.sys.exc;

public class exc_action_int_error extends exc_internal_error implements exi_action_error
{
	/*---------------------------------------------------------------------*/
	/*  parts of the exc_action_int_error that implement the functionality */
	/*---------------------------------------------------------------------*/
	
    protected int           m_cleanup_status; // state of target/current object after exception
    
	public exc_action_int_error(int cleanup_status, String s)
	{
	    super(s);
        m_cleanup_status = cleanup_status;
		
	}
	
	public exc_action_int_error(int cleanup_status, String s, Object arg1)
	{
	    super(s, arg1);
        m_cleanup_status = cleanup_status;
		
	}
	public exc_action_int_error(int cleanup_status, String s, Object arg1, Object arg2)
	{
	    super(s, arg1, arg2);
        m_cleanup_status = cleanup_status;
		
	}
	public exc_action_int_error(int cleanup_status, String s, Object arg1, Object arg2, Object arg3)
	{
	    super(s, arg1, arg2, arg3);
	    m_cleanup_status = cleanup_status;
		
	}
	public exc_action_int_error(int cleanup_status, String s, Object arg1, Object arg2, Object arg3, Object arg4)
	{
	    super(s, arg1, arg2, arg3, arg4);
	    m_cleanup_status = cleanup_status;
		
	}
	/**
	 * Exact comparison: a status that also holds other bits, such as C_WRONGSTATE 0x03, reports
	 * neither rewound nor corrupted.
	 */
	public boolean ex_target_rewound() {
		return (m_cleanup_status == exi_action_error.C_REWOUND);
	}
	public boolean ex_target_corrupted() {
		return (m_cleanup_status == exi_action_error.C_CORRUPTION);
	}
	/**
	 * Bitwise OR never clears bits, so repeated calls with the same value change nothing.
	 */
	public void ex_worsen_status(int minimum_badness) {
		m_cleanup_status |= minimum_badness ;
	}
}
