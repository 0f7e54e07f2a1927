/*
 * Checked exception whose constructors each build one BaseExceptionInfo and whose message getters
 * delegate to it, so the text is resolved each time a getter runs, not at construction.
 * Constructors that take a cause also pass it to the superclass, which is what getCause and
 * getNestedException report; the other constructors leave the cause unset. The overloads with
 * loose arguments only pack them into an array in the order given.
 */
package com.sap.vmc.exception;

import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.localization.ResourceManager;

import java.util.Locale;

/**
 * Checked exception carrying a text, or a message class and number with arguments, and a cause.
 * The text of a message is found when it is asked for (see BaseExceptionInfo).
 */
public class BaseException extends Exception implements IBaseException {

	/**
	 * Set exactly once in each constructor; it supplies the text, message class, number and
	 * arguments for every getter below.
	 */
	private final BaseExceptionInfo info;

	public BaseException() {
		// With no text, class or key given, getMessage returns null.
		info = new BaseExceptionInfo((String) null, this);
	}

	public BaseException(String message) {
		info = new BaseExceptionInfo(message, this);
	}

	public BaseException(String message, Throwable cause) {
		// Unlike the cause-only constructor, a null message is not replaced by the cause's text
		// here, so getMessage then returns null.
		super(cause);
		info = new BaseExceptionInfo(message, this, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
		// The info takes the cause's toString as its text: an IOException with message "disk full"
		// gives getMessage "java.io.IOException: disk full".
		info = new BaseExceptionInfo(cause);
	}

	public BaseException(String messageClass, int messageNr, Object[] arguments, Throwable cause) {
		super(cause);
		// If no text is found for class XY, number 12 and arguments {"a", 3}, getMessage falls
		// back to "XY 12 [a, 3]".
		info = new BaseExceptionInfo(messageClass, messageNr, arguments, this, cause);
	}

	public BaseException(ResourceManager manager, String key) {
		// No cause reaches the superclass, so getNestedException stays null unless initCause sets
		// one later.
		info = new BaseExceptionInfo(manager, key, null, null);
	}

	public BaseException(ResourceManager manager, String key, Object arg0) {
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0}, null);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Object arg1) {
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0, arg1}, null);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Object arg1, Object arg2) {
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0, arg1, arg2}, null);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0, arg1, arg2, arg3}, null);
	}

	public BaseException(ResourceManager manager, String key, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, key, null, cause);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0}, cause);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Object arg1, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0, arg1}, cause);
	}

	public BaseException(ResourceManager manager, String key, Object arg0, Object arg1, Object arg2, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, key, new Object[] {arg0, arg1, arg2}, cause);
	}

	public BaseException(ResourceManager manager, String key, Object[] arguments, Throwable cause) {
		super(cause);
		// The array is stored as given; a null array becomes an empty argument list.
		info = new BaseExceptionInfo(manager, key, arguments, cause);
	}

	public BaseException(MessageResourceManager manager, int messageNr) {
		info = new BaseExceptionInfo(manager, messageNr, null, null);
	}

	public BaseException(MessageResourceManager manager, int messageNr, Object[] arguments) {
		info = new BaseExceptionInfo(manager, messageNr, arguments, null);
	}

	public BaseException(MessageResourceManager manager, int messageNr, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, messageNr, null, cause);
	}

	public BaseException(MessageResourceManager manager, int messageNr, Object[] arguments, Throwable cause) {
		super(cause);
		info = new BaseExceptionInfo(manager, messageNr, arguments, cause);
	}

	public String getMessage() {
		// Resolved in English whatever the default locale, so the result does not vary between
		// machines.
		return info.getMessage();
	}

	public String getLocalizedMessage() {
		// Same lookup as getMessage, but in the JVM default locale.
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
		return info.getNumberedArguments();
	}

	/**
	 * @return the exception this one was raised for, or null
	 */
	public Throwable getNestedException() {
		// Reads the Throwable cause, which the cause-taking constructors set together with the
		// info's own copy.
		return getCause();
	}
}
