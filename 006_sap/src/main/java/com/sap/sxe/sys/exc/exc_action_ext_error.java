/*
 * Action failure that records how the target object was left, as a bit mask in m_cleanup_status
 * that can only gain bits.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_action_ext_error extends sce_runtime_exception implements exi_action_error {
	/*---------------------------------------------------------------------*/
	/*  parts of the exc_action_ext_error that implement the functionality */
	/*---------------------------------------------------------------------*/
	protected int m_cleanup_status;
	
	public exc_action_ext_error(int cleanup_status, String s) {
	    super(s);
	    m_cleanup_status = cleanup_status;
	}
	public boolean ex_target_rewound() {
		return (m_cleanup_status == exi_action_error.C_REWOUND);
	}
	public boolean ex_target_corrupted() {
		return (m_cleanup_status == exi_action_error.C_CORRUPTION);
	}
	/**
	 * OR-ing means the status only grows: rewound 0x01 worsened by 0x07 gives 0x07, after which
	 * ex_target_rewound is false and ex_target_corrupted is true.
	 */
	public void ex_worsen_status(int minimum_badness) {
		m_cleanup_status |= minimum_badness ;
	}

}
