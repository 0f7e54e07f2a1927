package com.sap.custdev.projects.fbs.slc.cfg.exception;

/**
 * General exception class for IPC commands
 */
public class IpcCommandException extends Exception {
	public IpcCommandException() {
	}
	
	public IpcCommandException(final Throwable rootCause)
	{
		super(rootCause);
	}

	/**message, will be used to be displayed**/
	private String msg = null;
	
	/** key into messagefile **/
	private String msgKey = null;
	
	/**Name of message file**/
	private String messageClass = null;
	
	/** Parameter used to enhance messages **/
	private Object[] arguments = null;
	
	/**
	 * Kept alongside the Throwable cause; the four-argument constructor sets only this field, so
	 * getCause() stays null there.
	 */
	private Throwable rootCause = null;

	public IpcCommandException(String theMsg) {
		super(theMsg);
		this.msg = theMsg;
	}
	/**
	 * Does not call super with the text, so getMessage() returns null; only getMsg() holds the
	 * text.
	 */
	public IpcCommandException(String theMsg, Object[] args) {
		this.msg = theMsg;
		this.arguments = args;
	}
	public IpcCommandException(String message, Throwable theRootCause) {
		super(message, theRootCause);
		this.msg = message;
		this.rootCause = theRootCause;
	}
	
	/**
	 * Leaves msg null; the text is meant to be resolved from messageClass and msgKey with the
	 * arguments.
	 */
	public IpcCommandException(String messageClass, String messageKey,
			Object[] args) {
		this.messageClass = messageClass;
		this.msgKey = messageKey;
		this.arguments = args;
	}
    /**
	 * Constructor to be used to set message information
	 * Since information is used to look up a text message argument
	 * containing a null is allowed.
	 */
	public IpcCommandException(String messageClass, String messageKey,
			Object[] args, Throwable cause) {
		this.messageClass = messageClass;
		this.msgKey = messageKey;
		this.arguments = args;
		this.rootCause=cause;
	} 
	/**
	 * @return Text-arguments
	 */
	public Object[] getArguments() {
		return this.arguments;
	}

    /**
	 * Returns the name of the message-file
	 */
	public String getMessageClass() {
		return this.messageClass;

	}
	/**
	 * Returns message text
	 */
	public String getMsg() {
		return msg;
	}

    /**
	 * Returns message resource key
	 */
	public String getMsgKey() {
		return this.msgKey;
	}

    /**
	 * Sets message text-arguments
	 */
	public void setArguments(Object[] objects) {
		arguments = objects;
	}

    /**
	 * Sets the messagefile-name
	 */
	public void setMessageClass(String className) {
		this.messageClass = className;
	}

    /**
	 * Sets message text
	 */
	public void setMsg(String text) {
		msg = text;
	}

    /**
	 * Sets the key of the message
	 */
	public void setMsgNr(String key) {
		// Despite the name, this sets the message key read by getMsgKey().
		this.msgKey = key;
	}
	
	public Throwable getRootCause()
	{
		return rootCause;
	}
	
	public void setRootCause(final Throwable rootCause)
	{
		this.rootCause = rootCause;
	}

}
