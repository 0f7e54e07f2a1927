package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

/**
 * Thrown when the pricing of a configuration session cannot be set up or changed.
 */
public class PricingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PricingException(String msg)
	{
		super(msg);
	}

	/**
	 * Keeps the underlying failure as the cause, so it is reported with this exception.
	 */
	public PricingException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
