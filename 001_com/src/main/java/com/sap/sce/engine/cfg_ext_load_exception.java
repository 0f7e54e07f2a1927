package com.sap.sce.engine;

import com.sap.sxe.sys.sce_runtime_exception;

/**
 * Exception signalling a problem while loading an external configuration.
 */
public class cfg_ext_load_exception extends sce_runtime_exception 
{
	/**
	 * Codes for get_err_id. C_UNSPECIFIED_ERROR is used when the message-only constructor is
	 * called.
	 */
	public final static int C_UNSPECIFIED_ERROR			= 0x00000000;
	
    /* kb version and profile */
	public final static int C_INVALID_KB_VERSION		= 0x00000004;
	public final static int C_INVALID_KB_PROFILE		= 0x00000008;

    /* types of instances */
	public final static int C_UNKNOWN_TYPE				= 0x0000000C;
	public final static int C_INVALID_SUBTYPE			= 0x0000000D;

    /* cstics and their values */
	public  final static int C_UNKNOWN_CSTIC			= 0x00000010;
	public final static int C_INVALID_CSTIC_VALUE		= 0x00000012;
	
    /* decomposition items */
	public final static int C_UNKNOWN_DECOMP_ITEM		= 0x00000014;	

	private int m_err_id;

	/**
	 * Without an error id the code defaults to C_UNSPECIFIED_ERROR.
	 */
	public cfg_ext_load_exception (String message) { super (message); m_err_id = C_UNSPECIFIED_ERROR; }
	public cfg_ext_load_exception (int err_id, String message) { super (message); m_err_id = err_id; }
	
	public int get_err_id () { return m_err_id; }
}
