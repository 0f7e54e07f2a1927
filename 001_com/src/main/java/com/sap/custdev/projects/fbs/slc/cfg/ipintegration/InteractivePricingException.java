package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

/**
 * 
 * The {@link InteractivePricingException} is an exception which is thrown if
 * an unexpected or erroneous condition arises in an {@link InteractivePricingIntegration}.
 *
 */
public class InteractivePricingException extends Exception
{
    /**
     * Serial version UID 
     */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public InteractivePricingException()
	{
		
	}

	/**
	 * Constructor with parameters
	 * @param msg A message describing the problem.
	 * @param cause A cause for the exception.
	 */
	public InteractivePricingException(String msg, Throwable cause)
	{
		// Both message and cause are kept, so the original failure stays reachable through
		// getCause.
		super(msg, cause);
	}

	/**
	 * Constructor with parameters
	 * @param msg A message describing the problem.
	 */
	public InteractivePricingException(String msg)
	{
		super(msg);
	}

	/**
	 * Constructor with parameters
	 * @param cause A cause for the exception.
	 */
	public InteractivePricingException(Throwable cause)
	{
		// With only a cause, the message is taken from the cause's toString, or is null if the
		// cause is null.
		super(cause);
	}
	
}
