/*
 * Serves one message class in two ways: it opens a MessageResource for a locale, choosing per call
 * between a connection made through AbapConnector and the local files, and it builds Message
 * objects and the typed variants for abort, error, exception, info, success and warning, all bound
 * to its class. Every resource method ends in createMessageResource, which defaults the locale to
 * English and receives def_locale_enabled inverted; the bundle methods wrap such a resource in a
 * MessageBundleWrapper. The factory methods only box int arguments, pack loose arguments into an
 * array in the given order and pass an optional map of named arguments.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.AbortMessage;
import com.sap.vmc.internationalization.ErrorMessage;
import com.sap.vmc.internationalization.ExceptionMessage;
import com.sap.vmc.internationalization.InfoMessage;
import com.sap.vmc.internationalization.Message;
import com.sap.vmc.internationalization.MessageResource;
import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.SuccessMessage;
import com.sap.vmc.internationalization.WarningMessage;
import com.sap.vmc.internationalization.download.impl.LocalMessageResource;
import com.sap.vmc.logging.Location;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The messages of one message class. The texts come from the ABAP system when it can be reached,
 * otherwise from the local files MSG_&lt;message class&gt;.properties (see LocalMessageResource).
 *
 * @see com.sap.vmc.internationalization.MessageResourceManager
 */
public class MessageResourceManagerImpl implements MessageResourceManager
{
    /**
     * Trace location for the remote-or-local choice made in createMessageResource.
     */
    private static final Location loc = Location.getLocation(MessageResourceManagerImpl.class);

    /**
     * Fixed at construction and passed into every resource and message this instance creates, so
     * one instance never mixes classes.
     */
    private final String messageClass;

    /**
     * Package-private, so instances are made only from within this package.
     */
    MessageResourceManagerImpl(String messageClass)
    {
        this.messageClass = messageClass;
    }

    public String getMessageClass()
    {
        return messageClass;
    }

    public MessageResource getMessageResource() throws ResourceException
    {
        // Same as getMessageResource(false): English, with returnNull true.
        return createMessageResource(null, true);
    }

    public MessageResource getMessageResource(boolean def_locale_enabled) throws ResourceException
    {
        // The flag is inverted: def_locale_enabled true gives returnNull false, false gives
        // returnNull true.
        return createMessageResource(null, !def_locale_enabled);
    }

    public MessageResource getMessageResource(Locale locale) throws ResourceException
    {
        // A null locale is allowed and becomes English; returnNull is true as in the no-argument
        // form.
        return createMessageResource(locale, true);
    }

    public MessageResource getMessageResource(Locale locale, boolean def_locale_enabled) throws ResourceException
    {
        // Example: (Locale.GERMAN, true) calls createMessageResource(Locale.GERMAN, false).
        return createMessageResource(locale, !def_locale_enabled);
    }

    private MessageResource createMessageResource(Locale locale, boolean returnNull) throws ResourceException
    {
        // Only a null locale is replaced; any other locale is handed on unchanged, whether or not
        // texts exist for it.
        if (locale == null)
            locale = Locale.ENGLISH;
        // connect is called anew for each resource, so the remote-or-local choice is made per call
        // and not once per instance; null is taken to mean no connection.
        AbapConnector connector = AbapConnector.connect();
        if (connector != null)
        {
            // The trace text is only built when bePath returns true.
            if (loc.bePath())
                loc.pathT("The database of ABAP system is used for the messages of message class '" + messageClass + "'.");
            // The remote resource gets the connector together with the same flag, class and locale
            // the local one would get.
            return new RemoteMessageResource(connector, returnNull, messageClass, locale);
        }
        loc.pathT("There is no connection to the ABAP system, the messages of message class '" + messageClass
            + "' are loaded from resource files on the local machine.");
        // Reached whenever connect returned null; flag, class and locale are the same as in the
        // remote case.
        return new LocalMessageResource(returnNull, messageClass, locale);
    }

    public ResourceBundle getMessageResourceAsBundle() throws ResourceException
    {
        // Uses the English, returnNull-true resource of getMessageResource(); none of the bundle
        // methods offers a def_locale_enabled choice.
        return new MessageBundleWrapper(getMessageResource());
    }

    public ResourceBundle getMessageResourceAsBundle(Map strArgs) throws ResourceException
    {
        // Same resource as the form above, with the named arguments handed to the wrapper as well.
        return new MessageBundleWrapper(getMessageResource(), strArgs);
    }

    public ResourceBundle getMessageResourceAsBundle(Locale locale) throws ResourceException
    {
        // A null locale again becomes English inside createMessageResource.
        return new MessageBundleWrapper(getMessageResource(locale));
    }

    public ResourceBundle getMessageResourceAsBundle(Locale locale, Map strArgs) throws ResourceException
    {
        // Combines the locale form with named arguments; the resource is still opened with
        // returnNull true.
        return new MessageBundleWrapper(getMessageResource(locale), strArgs);
    }

    // Message

    public Message getMessage(int msgNr)
    {
        // The only kind of call that uses the two-argument constructor; every other factory passes
        // args and strArgs explicitly, with null for the one that is missing.
        return new Message(messageClass, msgNr);
    }

    public Message getMessage(int msgNr, Object[] args)
    {
        // The array is passed on as the argument list, not wrapped: getMessage(3, new Object[]
        // {"a", "b"}) gives two arguments, because the Object[] overload is more specific than the
        // Object one.
        return new Message(messageClass, msgNr, args, null);
    }

    public Message getMessage(int msgNr, Object arg0)
    {
        // A literal null as second argument matches the Object[], Object and Map overloads, and as
        // neither Object[] nor Map is more specific than the other, such a call does not compile
        // without a cast.
        return new Message(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public Message getMessage(int msgNr, int arg0)
    {
        // getMessage(3, 7) yields {Integer 7}; an Integer object instead selects the Object
        // overload, with the same array content.
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public Message getMessage(int msgNr, int arg0, int arg1)
    {
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public Message getMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public Message getMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        // Four ints give a four-element array; no overload takes more than four loose values, so
        // longer lists must use the Object[] form.
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public Message getMessage(int msgNr, Object arg0, Object arg1)
    {
        // Order is kept: (3, "a", "b") yields {"a", "b"}.
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public Message getMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public Message getMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public Message getMessage(int msgNr, Map strArgs)
    {
        // A Map as the only extra argument lands here, so it becomes strArgs and not a positional
        // argument; cast it to Object to make it positional. The positional list is null here, not
        // empty.
        return new Message(messageClass, msgNr, null, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, Object[] args)
    {
        // Both lists pass through unchanged; args may be null, as in the Map-only form.
        return new Message(messageClass, msgNr, args, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, Object args)
    {
        // Although named args, this is one value and gets wrapped: (3, map, "x") yields {"x"}; an
        // expression typed Object[] selects the overload above instead.
        return new Message(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, int arg0)
    {
        // Boxes the int like the map-less form: (3, map, 5) yields {Integer 5} beside the map.
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        // Four boxed ints in order, plus the map; the map always comes before the positional
        // values in these signatures.
        return new Message(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // The largest map overload; five or more positional values need the Map, Object[] form
        // above.
        return new Message(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // AbortMessage

    public AbortMessage getAbortMessage(int msgNr)
    {
        // The factories from here to the end mirror the Message group overload for overload,
        // differing only in the class constructed and returned, so callers get the typed result
        // without a cast; a signature change in one group has to be made in every group to keep
        // them alike.
        return new AbortMessage(messageClass, msgNr);
    }

    public AbortMessage getAbortMessage(int msgNr, Object[] args)
    {
        // As with getMessage, (4, new Object[] {"a"}) passes the array itself as the argument
        // list.
        return new AbortMessage(messageClass, msgNr, args, null);
    }

    public AbortMessage getAbortMessage(int msgNr, Object arg0)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, int arg0)
    {
        // Each int is boxed with new Integer, so (4, 2) yields {Integer 2}.
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, int arg0, int arg1)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs)
    {
        // Named arguments only, with a null positional list; a HashMap argument selects this
        // overload, not the single-Object one.
        return new AbortMessage(messageClass, msgNr, null, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new AbortMessage(messageClass, msgNr, args, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object args)
    {
        // A single value is wrapped: (4, map, "x") gives {"x"} beside the map.
        return new AbortMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, int arg0)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // Four objects plus the map, passed in the order given.
        return new AbortMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // ErrorMessage

    public ErrorMessage getErrorMessage(int msgNr)
    {
        // As in the other groups, the number alone goes to the two-argument constructor rather
        // than to the four-argument one with nulls.
        return new ErrorMessage(messageClass, msgNr);
    }

    public ErrorMessage getErrorMessage(int msgNr, Object[] args)
    {
        // A null array reaches the constructor as null, the same value the Map-only form passes.
        return new ErrorMessage(messageClass, msgNr, args, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, Object arg0)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, int arg0)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, int arg0, int arg1)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1)
    {
        // Order is preserved: arg0 becomes index 0, arg1 index 1.
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs)
    {
        // strArgs goes through alone; positional values need one of the Map overloads below.
        return new ErrorMessage(messageClass, msgNr, null, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new ErrorMessage(messageClass, msgNr, args, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object args)
    {
        // args is one object, wrapped into a one-element array.
        return new ErrorMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, int arg0)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // Four loose objects are the most any overload takes; longer lists need the Map, Object[]
        // form.
        return new ErrorMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // ExceptionMessage

    public ExceptionMessage getExceptionMessage(int msgNr)
    {
        // Builds an ExceptionMessage for this instance's class; the group adds nothing to the
        // Message pattern but the type.
        return new ExceptionMessage(messageClass, msgNr);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Object[] args)
    {
        return new ExceptionMessage(messageClass, msgNr, args, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Object arg0)
    {
        // Called with a String, this Object overload is chosen over Object[] and Map, because a
        // String is neither.
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, int arg0)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, int arg0, int arg1)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        // Each int is boxed separately, so (9, 1, 2, 3, 4) yields four Integers in that order.
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs)
    {
        // Example: (9, map) yields a null positional list and the given map.
        return new ExceptionMessage(messageClass, msgNr, null, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new ExceptionMessage(messageClass, msgNr, args, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object args)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, int arg0)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        // Same boxing as the map-less four-int form, with strArgs passed beside it.
        return new ExceptionMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new ExceptionMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // InfoMessage

    public InfoMessage getInfoMessage(int msgNr)
    {
        // InfoMessage counterpart of getMessage(int); only the class and number are passed.
        return new InfoMessage(messageClass, msgNr);
    }

    public InfoMessage getInfoMessage(int msgNr, Object[] args)
    {
        return new InfoMessage(messageClass, msgNr, args, null);
    }

    public InfoMessage getInfoMessage(int msgNr, Object arg0)
    {
        // A literal null needs a cast here too, since Object[], Object and Map overloads all
        // accept it.
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, int arg0)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, int arg0, int arg1)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1)
    {
        // Two objects become a two-element array in call order.
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs)
    {
        // The map becomes strArgs and the positional list is null, as in every group's Map-only
        // form.
        return new InfoMessage(messageClass, msgNr, null, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new InfoMessage(messageClass, msgNr, args, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object args)
    {
        // Wraps the single value; an expression whose static type is Object[] picks the Map,
        // Object[] overload instead.
        return new InfoMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, int arg0)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // The last InfoMessage overload; the array keeps the order arg0 to arg3.
        return new InfoMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // SuccessMessage

    public SuccessMessage getSuccessMessage(int msgNr)
    {
        // SuccessMessage counterpart of getMessage(int), with the same two-argument constructor
        // call.
        return new SuccessMessage(messageClass, msgNr);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Object[] args)
    {
        return new SuccessMessage(messageClass, msgNr, args, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Object arg0)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, int arg0)
    {
        // (2, 8) yields {Integer 8}; a boxed Integer argument selects the Object overload with the
        // same result.
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, int arg0, int arg1)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs)
    {
        // Named arguments only; pass a positional Map by casting it to Object.
        return new SuccessMessage(messageClass, msgNr, null, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new SuccessMessage(messageClass, msgNr, args, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object args)
    {
        // (2, map, "x") yields {"x"} beside the map.
        return new SuccessMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, int arg0)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // Four objects in order, with the map; five or more need the array form.
        return new SuccessMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

    // WarningMessage

    public WarningMessage getWarningMessage(int msgNr)
    {
        // WarningMessage counterpart of getMessage(int); the class comes from this instance, the
        // number from the caller.
        return new WarningMessage(messageClass, msgNr);
    }

    public WarningMessage getWarningMessage(int msgNr, Object[] args)
    {
        return new WarningMessage(messageClass, msgNr, args, null);
    }

    public WarningMessage getWarningMessage(int msgNr, Object arg0)
    {
        // Any single non-array, non-Map object lands here and is wrapped into a one-element array.
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, int arg0)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, int arg0, int arg1)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, int arg0, int arg1, int arg2)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, int arg0, int arg1, int arg2, int arg3)
    {
        // Four ints become four Integers in call order.
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1, Object arg2)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, null);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs)
    {
        // Positional list null, named arguments as given.
        return new WarningMessage(messageClass, msgNr, null, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object[] args)
    {
        return new WarningMessage(messageClass, msgNr, args, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object args)
    {
        // Wraps the single value beside the map, like the other groups' Map, Object forms.
        return new WarningMessage(messageClass, msgNr, new Object[] {args}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, int arg0)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0)}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, int arg0, int arg1)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1)}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2)}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, int arg0, int arg1, int arg2, int arg3)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {new Integer(arg0), new Integer(arg1), new Integer(arg2), new Integer(arg3)}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2)
    {
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2}, strArgs);
    }

    public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        // The last factory of the last group; the array keeps the order arg0 to arg3, with strArgs
        // passed unchanged.
        return new WarningMessage(messageClass, msgNr, new Object[] {arg0, arg1, arg2, arg3}, strArgs);
    }

}
