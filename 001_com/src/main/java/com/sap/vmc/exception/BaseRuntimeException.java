package com.sap.vmc.exception;

import java.util.Locale;

/**
 * Unchecked counterpart of BaseException.
 */
public class BaseRuntimeException extends RuntimeException implements IBaseException {

	private final BaseExceptionInfo info;

	public BaseRuntimeException(String message) {
		// No cause is passed to super, so initCause may still set one once.
		info = new BaseExceptionInfo(message, this);
	}

	public BaseRuntimeException(Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(cause);
	}

	public BaseRuntimeException(String messageClass, int messageNr, Object[] arguments, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(messageClass, messageNr, arguments, this, cause);
	}

	public String getMessage() {
		return info.getMessage();
	}

	public String getLocalizedMessage() {
		return info.getLocalizedMessage();
	}

	public String getLocalizedMessage(Locale locale) {
		return info.getLocalizedMessage(locale);
	}

	public String getMessageClass() {
		return info.getMessageClass();
	}

	public int getMessageNr() {
		return info.getMessageNr();
	}

	/**
	 * @return the message arguments, an empty array if there are none
	 */
	public Object[] getNumberedArguments() {
		// The array given to the constructor, or an empty one for null.
		return info.getNumberedArguments();
	}

	/**
	 * @return the exception this one was raised for, or null
	 */
	public Throwable getNestedException() {
		// getCause, so a cause added by initCause is returned as well.
		return getCause();
	}
}
