/*
 * Runtime failure for an argument of an unsuitable type, carrying a message and optionally the
 * underlying cause.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_illegal_type_arg extends sce_runtime_exception
{

	private static final long serialVersionUID = 2325743114943518439L;

	public exc_illegal_type_arg(String s)
	{
		super(s);
        
	}

	public exc_illegal_type_arg(String message, Throwable cause) {
		super(message, cause);

	}

}
