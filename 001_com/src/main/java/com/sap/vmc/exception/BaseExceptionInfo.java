/*
 * Holds what an exception needs to produce its text later: a fixed text, a message class and
 * number, a manager with a number or key, the arguments and the cause. getLocalizedMessage does
 * the work: it tries the configured lookup, swallows lookup failures, then falls back to the fixed
 * text and last to an identifier built from key or class and number plus the arguments. getMessage
 * and getLocalizedMessage() only choose the locale, English or the default.
 */
package com.sap.vmc.exception;

import com.sap.vmc.internationalization.Message;
import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.localization.ResourceManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/**
 * Message and cause of an exception. The text is given directly, or found when asked for: by
 * message class and number, by a number in a MessageResourceManager, or by a key in a
 * ResourceManager. A text that cannot be found is replaced by its class, number or key and the
 * arguments.
 */
public class BaseExceptionInfo implements Serializable {

	/**
	 * One shared empty array, so arguments is never null and the fallback in getLocalizedMessage
	 * can read its length without a check.
	 */
	private static final Object[] NO_ARGS = new Object[0];

	private String message;
	private String messageClass;
	private int messageNr;
	private Object[] arguments = NO_ARGS;
	private MessageResourceManager messageResourceManager;
	private ResourceManager resourceManager;
	private String messageKey;
	private Throwable nestedException;

	public BaseExceptionInfo(String messageClass, int messageNr, Object[] arguments, Throwable exception, Throwable nestedException) {
		this.messageClass = messageClass;
		this.messageNr = messageNr;
		setArguments(arguments);
		this.nestedException = nestedException;
	}

	public BaseExceptionInfo(String message, Throwable exception) {
		this.message = message;
	}

	public BaseExceptionInfo(String message, Throwable exception, Throwable nestedException) {
		this.message = message;
		this.nestedException = nestedException;
	}

	public BaseExceptionInfo(Throwable nestedException) {
		this.nestedException = nestedException;
		if (nestedException != null) {
			// A null cause leaves the fixed text null, so the fallback then has neither text nor
			// identifier and yields null.
			this.message = nestedException.toString();
		}
	}

	BaseExceptionInfo(MessageResourceManager manager, int messageNr, Object[] arguments, Throwable nestedException) {
		this.messageResourceManager = manager;
		// The class is copied from the manager so getMessageClass and the fallback identifier
		// still work when the lookup fails; a null manager leaves both lookup and class unset.
		this.messageClass = (manager != null) ? manager.getMessageClass() : null;
		this.messageNr = messageNr;
		setArguments(arguments);
		this.nestedException = nestedException;
	}

	BaseExceptionInfo(ResourceManager manager, String messageKey, Object[] arguments, Throwable nestedException) {
		this.resourceManager = manager;
		this.messageKey = messageKey;
		setArguments(arguments);
		this.nestedException = nestedException;
	}

	private void setArguments(Object[] arguments) {
		this.arguments = (arguments != null) ? arguments : NO_ARGS;
	}

	Object[] getNumberedArguments() {
		return arguments;
	}

	public String getMessageClass() {
		return messageClass;
	}

	public int getMessageNr() {
		return messageNr;
	}

	public Throwable getNestedException() {
		return nestedException;
	}

	public String getNestedMessage() {
		return (nestedException != null) ? nestedException.getMessage() : null;
	}

	public String getMessage() {
		return getLocalizedMessage(Locale.ENGLISH);
	}

	public String getLocalizedMessage() {
		return getLocalizedMessage(Locale.getDefault());
	}

	public String getLocalizedMessage(Locale locale) {
		String text = null;
		try {
			// The branches exclude each other and are tried in this order: key lookup, numbered
			// lookup, then a Message built from class and number, which is tried only when no
			// fixed text was given.
			if (resourceManager != null) {
				text = resourceManager.getMessageResource(locale).getMessage(messageKey, arguments);
			} else if (messageResourceManager != null) {
				text = messageResourceManager.getMessageResource(locale).getMessage(messageNr, arguments);
			} else if (message == null && messageClass != null) {
				text = new Message(messageClass, messageNr, arguments).getLocalizedMessage(locale);
			}
		} catch (com.sap.vmc.localization.ResourceException ex) {
			// text not found: the fallback below is used
		} catch (com.sap.vmc.internationalization.ResourceException ex) {
			// text not found: the fallback below is used
		} catch (RuntimeException ex) {
			// a missing bundle or key: the fallback below is used
		}
		// An empty lookup result counts as not found, so the fallback below still applies.
		if (text != null && text.length() > 0) {
			return text;
		}
		if (message != null) {
			return message;
		}
		// Example: no key, class XY, number 12 and arguments {"a", 3} give "XY 12 [a, 3]"; with no
		// arguments it stays "XY 12", and with neither key nor class the result is null.
		String id = (messageKey != null) ? messageKey : (messageClass != null) ? messageClass + " " + messageNr : null;
		if (id != null && arguments.length > 0) {
			id = id + " " + Arrays.asList(arguments);
		}
		return id;
	}

	public String getNestedLocalizedMessage() {
		return (nestedException != null) ? nestedException.getLocalizedMessage() : null;
	}

	public String getNestedLocalizedMessage(Locale locale) {
		if (nestedException instanceof IBaseException) {
			// An IBaseException resolves its own text in the given locale; any other cause falls
			// back to its getLocalizedMessage, which takes no locale.
			return ((IBaseException) nestedException).getLocalizedMessage(locale);
		}
		return getNestedLocalizedMessage();
	}
}
