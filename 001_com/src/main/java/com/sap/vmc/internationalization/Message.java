package com.sap.vmc.internationalization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The <code>Message</code> class provides access to both the default message
 * text and the localized message text. It also provides access to both
 * numbered and named arguments.
 * 
 */
public class Message {

    /**
     * 0 - the message is the default one. The error type is unknown.
     */
    public static final int DEFAULT_MESSAGE = 0;

    /**
     * 1 - the error type is: Error. The message is issued because of an internal
     * error.
     */
    public static final int ERROR_MESSAGE = 1;

    /**
     * 2 - the error type is: Abort. The message is issued because of failure of
     * the application.
     */
    public static final int ABORT_MESSAGE = 2;

    /**
     * 3 - the error type is: Exception. The message is issued because of some
     * problem with the interface data.
     */
    public static final int EXCEPTION_MESSAGE = 3;

    /**
     * 4 - the error type is: Warning. The message is issued because of some
     * deviation (e.g. some fields were corrected).
     */
    public static final int WARNING_MESSAGE = 4;

    /**
     * 5 - the error type is: Info. The message is issued as information.
     */
    public static final int INFO_MESSAGE = 5;
    
    /**
     * 6 - the error type is: Success. The message is issued as success.
     */
    public static final int SUCCESS_MESSAGE = 6;
    
    
    /**
     * idc value for "no message text available".
     */
    private static final String DEFAULT_MESSAGE_TEXT = "";

    /**
     * Stays "" unless a constructor receives a non-null text, so the fallback paths in the getters
     * never return null from this field.
     */
    private String defaultMsg = "";
    private String msgClass;
    private int msgNr;
    /**
     * Every constructor replaces this with an array, never null, so callers of
     * getNumberedArguments can read its length directly.
     */
    private Object args[] = null;
    @SuppressWarnings("unchecked")
    private Map strArgs = null;
    /**
     * When true, lookups call the argument-free resource methods and both argument containers are
     * ignored.
     */
    private boolean no_parameters = false;

    /**
     * Construct a new Message with the specified default message text,
     * message class and message number.
     * 
     * @param defaultMsg
     *            the default message text
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String defaultMsg, String msgClass, int msgNr) {
	// Checked first, because the class is later used to pick the MessageResourceManager for every
	// lookup.
	if (msgClass == null) {
	    throw new NullPointerException(
		    "The parameter \"msgClass\" is null");
	}
	if ((msgNr > 999) || (msgNr < 0)) {
	    throw new IllegalArgumentException(
		    "Invalid message number. The number must be "
			    + "greater than 0 and less than 1000.");
	}
	// A null text keeps the "" field default, so the getters can fall back to this value without a
	// null check.
	if (defaultMsg != null)
	    this.defaultMsg = defaultMsg;
	// This constructor takes no arguments, so lookups always use the argument-free resource
	// methods.
	no_parameters = true;
	this.msgClass = msgClass;
	this.msgNr = msgNr;
	// Empty containers instead of null keep the getters non-null for callers.
	this.args = new Object[0];
	this.strArgs = new HashMap();
    }

    /**
     * Construct a new Message with the specified default message text,
     * message class, message number, and a list of arguments (for generating
     * the message text).
     * 
     * @param defaultMsg
     *            the default message text
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param args
     *            a list of arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String defaultMsg, String msgClass, int msgNr, Object[] args) {
	if (msgClass == null) {
	    throw new NullPointerException(
		    "The parameter \"msgClass\" is null");
	}
	if ((msgNr > 999) || (msgNr < 0)) {
	    throw new IllegalArgumentException(
		    "Invalid message number. The number must be "
			    + "greater than 0 and less than 1000.");
	}
	if (defaultMsg != null)
	    this.defaultMsg = defaultMsg;
	this.msgClass = msgClass;
	this.msgNr = msgNr;

	// A null array marks the message as having no parameters. An empty but non-null array still
	// takes the argument path.
	if (args == null) {
	    no_parameters = true;
	    this.args = new Object[0];
	} else {
	    // The caller's array is stored as given, so later changes to it show up in the formatted
	    // text.
	    this.args = args;
	}
	// No named arguments here; the empty map stands in for them when the argument path is used.
	this.strArgs = new HashMap();
    }

    /**
     * Construct a new Message with the specified default message text,
     * message class, message number, and a map of named arguments (for
     * generating the message text).
     * 
     * @param defaultMsg
     *            the default message text
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param strArgs
     *            the map of named arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String defaultMsg, String msgClass, int msgNr, Map strArgs) {
	if (msgClass == null) {
	    throw new NullPointerException(
		    "The parameter \"msgClass\" is null");
	}
	if ((msgNr > 999) || (msgNr < 0)) {
	    throw new IllegalArgumentException(
		    "Invalid message number. The number must be "
			    + "greater than 0 and less than 1000.");
	}
	if (defaultMsg != null)
	    this.defaultMsg = defaultMsg;
	this.msgClass = msgClass;
	this.msgNr = msgNr;

	// A null map marks the message as having no parameters. An empty but non-null map still takes
	// the argument path.
	if (strArgs == null) {
	    no_parameters = true;
	    this.strArgs = new HashMap();
	} else {
	    // The caller's map is stored as given, so later changes to it show up in the formatted
	    // text.
	    this.strArgs = strArgs;
	}
	this.args = new Object[0];
    }

    /**
     * Construct a new Message with the specified default message text,
     * message class, message number, list of arguments, and a map of named
     * arguments (for generating the message text).
     * 
     * @param defaultMsg
     *            the default message text
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param args
     *            the list of arguments
     * @param strArgs
     *            the map of named arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String defaultMsg, String msgClass, int msgNr,
	    Object[] args, Map strArgs) {
	if (msgClass == null) {
	    throw new NullPointerException(
		    "The parameter \"msgClass\" is null");
	}
	if ((msgNr > 999) || (msgNr < 0)) {
	    throw new IllegalArgumentException(
		    "Invalid message number. The number must be "
			    + "greater than 0 and less than 999.");
	}
	if (defaultMsg != null)
	    this.defaultMsg = defaultMsg;
	this.msgClass = msgClass;
	this.msgNr = msgNr;

	// Only when both are null does the message count as having no parameters. If either one is
	// present, the argument path is used and the missing side is replaced by an empty container.
	if ((args == null) && (strArgs == null)) {
	    no_parameters = true;
	    this.args = new Object[0];
	    this.strArgs = new HashMap();
	} else if (args == null) {
	    this.strArgs = strArgs;
	    this.args = new Object[0];
	} else if (strArgs == null) {
	    this.strArgs = new HashMap();
	    this.args = args;
	} else {
	    this.strArgs = strArgs;
	    this.args = args;
	}
    }

    /**
     * Construct a new Message with the specified message class and message
     * number.
     * 
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    public Message(String msgClass, int msgNr) {
	// A null default text leaves defaultMsg at "".
	this(null, msgClass, msgNr);
    }

    /**
     * Construct a new Message with the specified message class, message
     * number, and a list of arguments (for generating the message text).
     * 
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param args
     *            a list of arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    public Message(String msgClass, int msgNr, Object[] args) {
	this(null, msgClass, msgNr, args);
    }

    /**
     * Construct a new Message with the specified message class, message
     * number, and a map of arguments (for generating the message text).
     * 
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param strArgs
     *            the map of named arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String msgClass, int msgNr, Map strArgs) {
	this(null, msgClass, msgNr, strArgs);
    }

    /**
     * Construct a new Message with the specified message class, message
     * number, list of arguments, and map of arguments (for generating the
     * message text).
     * 
     * @param msgClass
     *            the message class
     * @param msgNr
     *            the message number
     * @param args
     *            the list of arguments
     * @param strArgs
     *            the map of named arguments
     * @throws NullPointerException
     *             <code>msgClass</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             the <code>msgNr</code> is less than 0 or greater than 999
     */
    @SuppressWarnings("unchecked")
	public Message(String msgClass, int msgNr, Object[] args, Map strArgs) {
	this(null, msgClass, msgNr, args, strArgs);
    }

    /**
     * Return the default message text. Return an empty string if it was not
     * set.
     * 
     * @return The default message text. If it is not set - an empty string.
     */
    public final String getDefaultMessage() {
	return defaultMsg;
    }

    /**
     * Return the message class of this <code>Message</code>.
     * 
     * @return The message class.
     */
    public final String getMessageClass() {
	return msgClass;
    }

    /**
     * Return the number of this <code>Message</code>.
     * 
     * @return The message number.
     */
    public final int getMessageNr() {
	return msgNr;
    }

    /**
     * Return the list of numbered arguments of this <code>Message</code>.
     * 
     * @return The list of numbered arguments.
     */
    public final Object[] getNumberedArguments() {
	// Returns the stored array itself, so changes made through it affect later lookups.
	return args;
    }

    /**
     * Return the map of named arguments of this <code>Message</code>.
     * 
     * @return The map of named arguments.
     */
    @SuppressWarnings("unchecked")
	public final Map getNamedArguments() {
	// Returns the stored map itself, so changes made through it affect later lookups.
	return strArgs;
    }

    /**
     * Return the localized message text to this <code>Message</code> with
     * Locale from parameter.
     * 
     * @return The localized message text.
     * @param locale
     *            - the language and country used for localization.
     */
    public final String getLocalizedMessage(Locale locale)
	    throws ResourceException {

	// A factory and manager are created on every call; nothing is cached in this object.
	ResourceManagerFactory factory = ResourceManagerFactory
		.createFactory();
	MessageResourceManager manager = factory
		.getMessageResourceManager(msgClass);
	MessageResource resource = manager.getMessageResource(locale);

	// Unlike the no-argument overload, this neither falls back to defaultMsg nor catches
	// ResourceException. A null from the resource is returned as is.
	return (no_parameters) ? resource.getMessage(msgNr) : resource
		.getMessage(msgNr, this.strArgs, this.args);
    }

    /**
     * Return the localized message text to this <code>Message</code> with
     * Locale from current session.
     * 
     * @return The localized message text.
     */
    public final String getLocalizedMessage() {
	try {
	    ResourceManagerFactory factory = ResourceManagerFactory
		    .createFactory();
	    MessageResourceManager manager = factory
		    .getMessageResourceManager(msgClass);
	    // Without a locale, the resource chosen by the manager for the current session is used.
	    MessageResource resource = manager.getMessageResource();
	    String msg = (no_parameters) ? resource.getMessage(msgNr)
		    : resource.getMessage(msgNr, this.strArgs, this.args);
	    // A null result (for example from a resource whose return-null flag is set) is replaced by
	    // the default text.
	    return (msg == null) ? this.defaultMsg : msg;
	} catch (ResourceException exp) {
	    return this.defaultMsg;
	}
    }

    /**
     * Return the localized long text for the message with the specified Locale.
     * 
     * @return The long text.
     * @param locale
     *            - the language and country used for localization.
     */
    public final String getLocalizedLongMessage(Locale locale) {
	// Long-text lookup with a locale falls back to defaultMsg on failure or null. This is the
	// reverse of the short-text pair, where the locale overload throws.
	try {
	    ResourceManagerFactory factory = ResourceManagerFactory
		    .createFactory();
	    MessageResourceManager manager = factory
		    .getMessageResourceManager(msgClass);
	    MessageResource resource = manager.getMessageResource(locale);
	    String msg = (no_parameters) ? resource.getMessageLongText(msgNr)
		    : resource.getMessageLongText(msgNr, this.strArgs, this.args);
	    return (msg == null) ? this.defaultMsg : msg;
	} catch (ResourceException exp) {
	    return this.defaultMsg;
	}
    }

    /**
     * Return the localized long text for to the message with the Locale
     * from the current session.
     * 
     * @return The long text.
     * @throws ResourceException
     *             thrown, if the message resource or a message could 
     *             not be found.
     */
    public final String getLocalizedLongMessage() throws ResourceException {

	// Without a locale, failures propagate as ResourceException and a null long text is returned
	// unchanged.
	ResourceManagerFactory factory = ResourceManagerFactory
		.createFactory();
	MessageResourceManager manager = factory
		.getMessageResourceManager(msgClass);
	MessageResource resource = manager.getMessageResource();
	
	return no_parameters ? resource.getMessageLongText(msgNr) : 
	    resource.getMessageLongText(msgNr, this.strArgs, this.args);
    }
    
    /**
     * Returns the type of the message.
     * 
     * @return The type of the message (error, abort, exception, warning or
     *         informational message)
     */
    public int getType() {
	// Always DEFAULT_MESSAGE in this class. The other type constants are returned only by
	// overrides.
	return DEFAULT_MESSAGE;
    }
}
