/*
 * Wraps an IOException raised during cleanup, reusing its message and keeping the original in
 * m_ex.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

import java.io.IOException;

public class exc_ioexception_during_cleanup extends sce_runtime_exception
{
	IOException m_ex;

	public exc_ioexception_during_cleanup(IOException ex)
	{
		super(ex.getMessage());
		m_ex = ex;
	}

}
