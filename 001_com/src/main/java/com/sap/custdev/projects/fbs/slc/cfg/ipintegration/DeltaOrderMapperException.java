package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

/**
 * 
 * The {@link DeltaOrderMapperException} is an exception which is thrown if
 * an unexpected or erroneous condition arises in the {@link DeltaOrderMapperHandler} class.
 *
 */
public class DeltaOrderMapperException extends Exception
{
    /**
     * Serial version UID 
     */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public DeltaOrderMapperException()
	{
		
	}

	/**
	 * Constructor with parameters
	 * @param msg A message describing the problem.
	 * @param cause A cause for the exception.
	 */
	public DeltaOrderMapperException(String msg, Throwable cause)
	{
		// Both message and cause are kept, so callers such as throwDOMException may pass a null
		// cause and still report the message.
		super(msg, cause);
	}

	/**
	 * Constructor with parameters
	 * @param msg A message describing the problem.
	 */
	public DeltaOrderMapperException(String msg)
	{
		super(msg);
	}

	/**
	 * Constructor with parameters
	 * @param cause A cause for the exception.
	 */
	public DeltaOrderMapperException(Throwable cause)
	{
		// With only a cause, the message is taken from the cause's toString, or is null if the
		// cause is null.
		super(cause);
	}
	
}
