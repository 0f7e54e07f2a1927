package com.sap.spe.base.exception;

import com.sap.vmc.exception.BaseExceptionInfo;
import com.sap.vmc.exception.IBaseException;

import java.util.Locale;

/**
 * Illegal argument exception carrying a message class and number.
 *
 */
public class PRCIllegalArgumentException extends java.lang.IllegalArgumentException implements IBaseException
{
	/**
	 * The info object is set in the only constructor, so every getter below delegates to it and
	 * never sees null.
	 */
	private BaseExceptionInfo info = null;
    
	/**
	 * @param MessageClass Message class of the message to be returned (e.g. IPC_PRICING)
	 * @param MessageNr  Number of message
	 * @param MessageArguments Arguments of the message
	 * @param NestedException Exception that caused this exception
	 */
	public PRCIllegalArgumentException(String MessageClass, int MessageNr, Object[] MessageArguments, Throwable NestedException)
	{
		// Passing this to the info object lets it build the message for this exception before
		// construction has finished.
		this.info = new BaseExceptionInfo(MessageClass, MessageNr, MessageArguments, this, NestedException);
	} 
    
	/**
	 * @return Throwable    Nested exception
	 */
	public Throwable getNestedException() 
	{
		// getCause delegates here, so the standard cause chain uses the same nested exception.
		return this.info.getNestedException();
	}

	/**
	 * @return String    Nested Message
	 */
	public String getNestedMessage() 
	{  	
		return this.info.getNestedMessage();
	}            
    
	/**
	 * @return String    Message text
	 */
	public String getMessage() 
	{
		// This overrides Throwable.getMessage; the superclass message is never set, so all text
		// comes from the info object.
		return this.info.getMessage();
	}
    	
	/**
	 * @return String    Message class
	 */
	public String getMessageClass() 
	{
		return this.info.getMessageClass();
	}
	
	/**
	 * @return int    Message number
	 */
	public int getMessageNr() 
	{  	
		return this.info.getMessageNr();
	}
	
	/**
	 * @return String    Localized Message text
	 */
	public String getLocalizedMessage()
	{
		return this.info.getLocalizedMessage();
	}

	/**
	 * @param Locale    User's Locale
	 * @return String    Localized Message text
	 */
	public String getLocalizedMessage(Locale Locale)
	{
		return this.info.getLocalizedMessage(Locale);
	}

	/**
	 * @return String    Localized nested Message text
	 */
	public String getNestedLocalizedMessage()
	{
		return this.info.getNestedLocalizedMessage();
	}

	/**
	 * @param Locale    User's Locale
	 * @return String    Localized nested Message text
	 */
	public String getNestedLocalizedMessage(Locale Locale)
	{
		return this.info.getNestedLocalizedMessage(Locale);
	}

	/**
	 * @return Throwable   Nested exception (or null if none)
	 */
	public Throwable getCause()
	{
		// The nested exception is exposed as the standard cause without calling initCause.
		return this.getNestedException();
	}	
}
