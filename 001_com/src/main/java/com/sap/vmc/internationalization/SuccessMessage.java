package com.sap.vmc.internationalization;

import java.util.Map;

/**
 * SuccessMessage represents success messages.
 *
 **/
public class SuccessMessage extends Message {

	/**
	 * Constructor. Creates a success message with class msgClass and number msgNr.
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 */
	public SuccessMessage(String msgClass,int msgNr) {
		// All constructors pass straight to Message; this class only adds its own type code.
		super(msgClass,msgNr);
	}


	/**
	 * Constructor. Creates a success message with default text defaultMsg from class msgClass and number msgNr.
	 * @param defaultMsg     the default text
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 */
	public SuccessMessage(String defaultMsg, String msgClass,int msgNr) {
		// The default text is the first argument, ahead of the message class, unlike the Message
		// numbers which come last.
		super(defaultMsg,msgClass,msgNr);
	}

	/**
	 * Constructor. Creates a success message with class msgClass and number msgNr.
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param args           method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String msgClass,int msgNr,Object[] args)	{
		// Positional arguments substituted into the message text.
		super(msgClass,msgNr,args);
	}


	/**
	 * Constructor. Creates a success message with default text defaultMsg from class msgClass and number msgNr.
	 * @param defaultMsg     the default text will be used if message with number msgNr cannot be found.
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param args           method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String defaultMsg, String msgClass,int msgNr,Object[] args)	{
		super(defaultMsg,msgClass,msgNr,args);
	}

    
	/**
	 * Constructor. Creates a success message with class msgClass and number msgNr.
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param strArgs        method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String msgClass,int msgNr,Map strArgs)	{
		// Named arguments substituted into the message text.
		super(msgClass,msgNr,strArgs);
	}


	/**
	 * Constructor. Creates a success message with default text defaultMsg from class msgClass and number msgNr.
	 * @param defaultMsg     the default text
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param strArgs        method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String defaultMsg, String msgClass,int msgNr,Map strArgs)	{
		super(defaultMsg,msgClass,msgNr,strArgs);
	}

    
	/**
	 * Constructor. Creates a success message with class msgClass and number msgNr.
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param args           method call parameters, will be substituted into message text.
	 * @param strArgs        method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String msgClass,int msgNr,Object[] args,Map strArgs)	{
		// Positional and named arguments may be supplied together.
		super(msgClass,msgNr,args,strArgs);
	}


	/**
	 * Constructor. Creates a success message with default text defaultMsg from class msgClass and number msgNr.
	 * @param defaultMsg     the default text
	 * @param msgClass       the message class 
	 * @param msgNr          the message number
	 * @param args           method call parameters, will be substituted into message text.
	 * @param strArgs        method call parameters, will be substituted into message text.
	 */
	public SuccessMessage(String defaultMsg, String msgClass,int msgNr,Object[] args,Map strArgs)	{
		super(defaultMsg,msgClass,msgNr,args,strArgs);
	}


	/**
	 * @return Gets the type as defined in this class (SuccessMessage)
	 * @see com.sap.vmc.internationalization.Message#getType()
	 */
	public int getType() {
		// Fixed type code for success messages; code that tells message kinds apart by getType
		// depends on this value staying unique among the Message subclasses.
		return SUCCESS_MESSAGE;
	}

}
