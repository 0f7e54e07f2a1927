package com.sap.vmc.internationalization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The <code>MessageResource</code> class provides access to message
 * resources.
 * 
 */

public abstract class MessageResource {
    /**
     * Constant for indicating a missing key.
     */
    public static final String MISSING_KEY_MARKER = "???";

    /**
     * One instance is shared by every call that has no named arguments. Implementations receive
     * this object and should only read it.
     */
    @SuppressWarnings("unchecked")
    protected static final Map emptyMap = new HashMap();
    /**
     * A shared zero-length array passed when only named arguments are given, so implementations
     * never receive a null array.
     */
    protected static final Object [] emptyObjArr = new Object[0]; 
    
    
    /**
     * Returns the message text associated with the message specified by this
     * key according to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public abstract String getMessage(int number);

    /**
     * Returns the message text associated with the message specified by
     * this key using the array <code>args</code> according to the locale
     * that is specified during the creation of a <code>MessageResource</code>
     * object
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args
     *            - list of arguments for by message keys of this message text
     *            containing embedded message keys
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, Object[] args) {
	// Only numbered arguments are given; the shared empty map fills the named-argument slot of the
	// abstract method.
	return getMessage(number, emptyMap, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, Object arg0) {
	// A single Object is wrapped in a one-element array. Passing an Object[] itself resolves to
	// the array overload instead of this one.
	Object[] args = { arg0 };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, int arg0) {
	// Ints are boxed so they can go into the Object[] that implementations format. For example, 7
	// becomes Integer 7 at index 0.
	Object[] args = { new Integer(arg0) };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, int arg0, int arg1) {
	// Argument order is kept: arg0 fills index 0 and arg1 fills index 1.
	Object[] args = { new Integer(arg0), new Integer(arg1) };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, int arg0, int arg1, int arg2) {
	// Three ints are boxed into positions 0 to 2, in the order given.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2) };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, int arg0, int arg1, int arg2,
	    int arg3) {
	// Four ints are boxed into positions 0 to 3, in the order given. More arguments require the
	// Object[] overload.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2), new Integer(arg3) };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, Object arg0, Object arg1) {
	// Null elements are kept in place, so later placeholders keep their positions.
	Object[] args = { arg0, arg1 };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, Object arg0, Object arg1,
	    Object arg2) {
	// Three objects fill positions 0 to 2, in the order given.
	Object[] args = { arg0, arg1, arg2 };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public final String getMessage(int number, Object arg0, Object arg1,
	    Object arg2, Object arg3) {
	// Four objects fill positions 0 to 3. More arguments require the Object[] overload.
	Object[] args = { arg0, arg1, arg2, arg3 };
	return getMessage(number, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key using the map <code>map</code> according to the locale that
     * is specified during the creation of a <code>MessageResource</code>
     * object
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param unnamed_args
     *            - list of arguments for by message keys of this message
     *            text containing embedded message keys
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
    public final String getMessage(int number, Map string_args) {
	// Only named arguments are given; the shared empty array fills the numbered slot.
	return getMessage(number, string_args, emptyObjArr);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key using the array <code>args</code> according to the locale
     * that is specified during the creation of a <code>MessageResource</code>
     * object
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args
     *            - list of arguments for by message keys of this message text
     *            containing embedded message keys
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    public abstract String getMessage(int number, @SuppressWarnings("unchecked") Map string_args, Object [] args);

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, Object arg0) {
	// Named arguments pass through unchanged, with one positional argument at index 0.
	Object[] args = { arg0 };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, int arg0) {
	// Named arguments pass through unchanged; the int is boxed into position 0.
	Object[] args = { new Integer(arg0) };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, int arg0,
	    int arg1) {
	// Named arguments pass through unchanged; the two ints are boxed into positions 0 and 1.
	Object[] args = { new Integer(arg0), new Integer(arg1) };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, int arg0,
	    int arg1, int arg2) {
	// Named arguments pass through unchanged; the three ints are boxed into positions 0 to 2.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2) };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, int arg0,
	    int arg1, int arg2, int arg3) {
	// Named arguments pass through unchanged; the four ints are boxed into positions 0 to 3.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2), new Integer(arg3) };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, Object arg0,
	    Object arg1) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 and 1.
	Object[] args = { arg0, arg1 };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, Object arg0,
	    Object arg1, Object arg2) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 to 2.
	Object[] args = { arg0, arg1, arg2 };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the message text associated with the message specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the message to be retrieved
     * @param args0
     *            - placeholder arguments for defined message text
     * @return the message text
     * @throws ResourceException
     *             thrown, if there is no message matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessage(int number, Map string_args, Object arg0,
	    Object arg1, Object arg2, Object arg3) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 to 3.
	Object[] args = { arg0, arg1, arg2, arg3 };
	return getMessage(number, string_args, args);
    }

    /**
     * Returns the long text associated with the short text specified by
     * this key according to the locale that is specified during the
     * creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public abstract String getMessageLongText(int number);

    /**
     * Returns the long text associated with the short text specified by
     * this key by replacing in order the first place holder of the message
     * with the specified parameters according to the locale that is
     * specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, Object[] args) {
	// Long-text counterpart of getMessage(int, Object[]). It fills the named slot with the shared
	// empty map.
	return getMessageLongText(number, emptyMap, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first place holder of the message
     * with the specified parameters according to the locale that is
     * specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, Object arg0) {
	// Wraps a single Object; an Object[] argument resolves to the array overload instead.
	Object[] args = { arg0 };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, int arg0) {
	// The int is boxed into position 0 before the long-text lookup.
	Object[] args = { new Integer(arg0) };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, int arg0, int arg1) {
	// The two ints are boxed into positions 0 and 1, in the order given.
	Object[] args = { new Integer(arg0), new Integer(arg1) };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first first, second and third
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, int arg0, int arg1,
	    int arg2) {
	// The three ints are boxed into positions 0 to 2, in the order given.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2) };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, int arg0, int arg1,
	    int arg2, int arg3) {
	// The four ints are boxed into positions 0 to 3, in the order given.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2), new Integer(arg3) };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first and second place holders of
     * the message with the specified parameters according to the locale
     * that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, Object arg0, Object arg1) {
	// Two objects fill positions 0 and 1; nulls keep their slots.
	Object[] args = { arg0, arg1 };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, Object arg0,
	    Object arg1, Object arg2) {
	// Three objects fill positions 0 to 2.
	Object[] args = { arg0, arg1, arg2 };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the message text associated with the long text specified by
     * this key by replacing in order the first, second, third and fourth
     * place holders of the message with the specified parameters according
     * to the locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public final String getMessageLongText(int number, Object arg0,
	    Object arg1, Object arg2, Object arg3) {
	// Four objects fill positions 0 to 3.
	Object[] args = { arg0, arg1, arg2, arg3 };
	return getMessageLongText(number, args);
    }

    /**
     * Returns the long text associated with the short text specified by
     * this key according to the locale that is specified during the creation
     * of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args) {
	// Only named arguments are given; the shared empty array fills the numbered slot.
	return getMessageLongText(number, string_args, emptyObjArr);
    }

    /**
     * Returns the long text associated with the short text specified by
     * this key by replacing in order the first place holder of the message
     * with the specified parameters according to the locale that is
     * specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    public abstract String getMessageLongText(int number, @SuppressWarnings("unchecked") Map string_args, Object [] args);

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args,
	    Object arg0) {
	// Named arguments pass through unchanged, with one positional argument at index 0.
	Object[] args = { arg0 };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing the first place holder of the message with the
     * specified parameter according to the locale that is specified during
     * the creation of a <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, int arg0) {
	// Named arguments pass through unchanged; the int is boxed into position 0.
	Object[] args = { new Integer(arg0) };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first and second place holders of the
     * message with the specified parameters according to the locale that is
     * specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, int arg0,
	    int arg1) {
	// Named arguments pass through unchanged; the ints are boxed into positions 0 and 1.
	Object[] args = { new Integer(arg0), new Integer(arg1) };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first first, second and third place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, int arg0,
	    int arg1, int arg2) {
	// Named arguments pass through unchanged; the ints are boxed into positions 0 to 2.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2) };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first, second, third and fourth place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, int arg0,
	    int arg1, int arg2, int arg3) {
	// Named arguments pass through unchanged; the ints are boxed into positions 0 to 3.
	Object[] args = { new Integer(arg0), new Integer(arg1),
		new Integer(arg2), new Integer(arg3) };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first and second place holders of the
     * message with the specified parameters according to the locale that is
     * specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, Object arg0,
	    Object arg1) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 and 1.
	Object[] args = { arg0, arg1 };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first, second and third place holders of
     * the message with the specified parameters according to the locale that
     * is specified during the creation of a <code>MessageResource</code>
     * object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, Object arg0,
	    Object arg1, Object arg2) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 to 2.
	Object[] args = { arg0, arg1, arg2 };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Returns the long text associated with the long text specified by this
     * key by replacing in order the first, second, third and fourth place
     * holders of the message with the specified parameters according to the
     * locale that is specified during the creation of a
     * <code>MessageResource</code> object.
     * 
     * @param number
     *            - the key for the long text to be retrieved
     * @param args0
     *            - placeholder arguments for defined long text
     * @return the long text
     * @throws ResourceException
     *             thrown, if there is no long text matching the key
     */
    @SuppressWarnings("unchecked")
	public final String getMessageLongText(int number, Map string_args, Object arg0,
	    Object arg1, Object arg2, Object arg3) {
	// Named arguments pass through unchanged, with positional objects at indexes 0 to 3.
	Object[] args = { arg0, arg1, arg2, arg3 };
	return getMessageLongText(number, string_args, args);
    }

    /**
     * Return the locale for the resource.
     * 
     * @return The locale for the resource
     */
    public abstract Locale getLocale();

    /**
     * Return the language for the resource.
     * 
     * @return The language for the resource
     */
    public abstract String getLanguage();

    /**
     * Return the country for the resource.
     * 
     * @return The country for the resource
     */
    public abstract String getCountry();

	/**
	 * Return the return-null flag of the resource.
	 * 
	 * @return the info about returning or not null
	 */
	public abstract boolean getReturnNull();
}
