package com.sap.vmc.exception;

import java.util.Locale;

/**
 * Common view of the exceptions that carry a message class and number: those that extend
 * BaseException or BaseRuntimeException and those that keep a BaseExceptionInfo of their own.
 */
public interface IBaseException {

	String getLocalizedMessage();

	/**
	 * Lets a locale be passed down to a cause, whichever base class it extends.
	 */
	String getLocalizedMessage(Locale locale);
}
