package com.sap.vmc.internationalization;

import java.util.Map;

/**
 * Errormessages are not for the end user, they are directed to developer,
 * e.g. the developer in the WPC or in the room next door.
 * The end user has no chance to change something, so there is no need to give a 
 * VMException or RemoteVMException a try.
 * The end user has no chance to change something (for him the VM would be broken).
 * Other projects inheriting from VM would have to change something.
 * So you have a real bug here. Please check the code again (or the UI), otherwise
 * you should not do this.
 * Use InfoMessages, WarningMessages, ErrorMessages, ExceptionMessages and AbortMessages
 * from now on to forward messages with different severities. It's up to the UI-Layer to
 * change/create appropriate icons, sort messages and do filtering on the message's severity.
 * Never throw this message as an exception by itself (you don't have the chance to catch it!).
 * No other exceptions are allowed to flow through the container/AS or other modules 
 * of VMC (with exception of java.security.AccessControlException)
 *
 * @see Message
 * @see com.sap.vmc.messageserver.Log
 */
public class ErrorMessage extends Message {
    
    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     */
    public ErrorMessage( String msg, String msgClass, int msgNr ) {
        // Message text given directly, plus the resource bundle class and the message number.
        super( msg, msgClass, msgNr );
    }
    
    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     */
    public ErrorMessage( String msg, String msgClass, int msgNr, Object[] parameter ) {
        // Positional arguments for the message text.
        super( msg, msgClass, msgNr, parameter );
    }
    
    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a map which contains all variable parts of the message as mappings of strings
     */
    public ErrorMessage( String msg, String msgClass, int msgNr, Map parameter ) {
        // Named string arguments for the message text.
        super( msg, msgClass, msgNr, parameter );
    }

    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     * @param columns a map used to translate argument strings of the message
     */
    public ErrorMessage( String msg, String msgClass, int msgNr, Object[] parameter, Map columns ) {
        // Positional arguments plus a map used to translate the argument strings.
        super( msg, msgClass, msgNr, parameter, columns );
    }

    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     */
    public ErrorMessage( String msgClass, int msgNr ) {
        // No text given here, only the bundle class and the message number.
        super( msgClass, msgNr );
    }    

    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param columns a map for replacing message arguments
     */
    public ErrorMessage( String msgClass, int msgNr, Map columns ) {
        // Bundle reference plus a map for replacing message arguments.
        super( msgClass, msgNr, columns );
    }

    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     */
    public ErrorMessage( String msgClass, int msgNr, Object[] parameter ) {
        // Bundle reference plus positional arguments.
        super( msgClass, msgNr, parameter );
    }

    /**
     * Creates an <code>ErrorMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     * @param columns a map for replacing message arguments
     */
    public ErrorMessage( String msgClass, int msgNr, Object[] parameter, Map columns ) {
        // Bundle reference, positional arguments and an argument replacement map.
        super( msgClass, msgNr, parameter, columns );
    }
    
    /**
     * Returns the result of this message its severity
     *
     * @return one of the severities defined in the class <code>Message</code>
     */
    public int getType() {
        // Severity code 1 marks error messages; the other message classes must keep distinct codes
        // so the severities can be filtered.
        return ERROR_MESSAGE;
    }
}
