package com.sap.spc.document.rfc.configExchange;

import com.sap.vmc.exception.BaseException;

/**
 * exception in case of a configuration exchange problem.
 */
public class CrmConfigurationExchangeException extends BaseException
{
	/**
	 * Carries the message and the underlying cause of an exchange failure.
	 */
	public CrmConfigurationExchangeException(String s, Throwable cause)
	{
		super(s, cause);
	}
}
