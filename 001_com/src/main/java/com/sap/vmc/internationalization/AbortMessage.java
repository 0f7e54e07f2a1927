package com.sap.vmc.internationalization;

import java.util.Map;

/**
 * Abortmessages should only be used in LCR methods.
 * They should be used to create internal VMC messages which signal the abortion of
 * a LCR method.
 * Never throw this message as an exception by itself (you don't have the chance to catch it!).
 * If you want to throw a message, it's nice to inherit from VMException or RemoteVMException.
 * No other exceptions are allowed to flow through the container/AS or other modules 
 * of VMC (with exception of java.security.AccessControlException)
 *
 * @see Message
 * @see com.sap.vmc.messageserver.Log
 * @see com.sap.vmc.exceptions.VMException
 * @see com.sap.vmc.exceptions.RemoteVMException
 */
public class AbortMessage extends Message {
    
    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     */
    public AbortMessage( String msg, String msgClass, int msgNr ) {
        // Message text given directly, plus the resource bundle class and the message number.
        super( msg, msgClass, msgNr );
    }
    
    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     */
    public AbortMessage( String msg, String msgClass, int msgNr, Object[] parameter ) {
        // Positional arguments for the message text.
        super( msg, msgClass, msgNr, parameter );
    }
    
    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a map which contains all variable parts of the message as mappings of strings
     */
    public AbortMessage( String msg, String msgClass, int msgNr, Map parameter ) {
        // Named string arguments for the message text.
        super( msg, msgClass, msgNr, parameter );
    }
     
    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msg the message text
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     * @param columns a map used to translate argument strings of the message
     */
    public AbortMessage( String msg, String msgClass, int msgNr, Object[] parameter, Map columns ) {
        // Positional arguments plus a map used to translate the argument strings.
        super( msg, msgClass, msgNr, parameter, columns );
    }

    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     */
    public AbortMessage( String msgClass, int msgNr ) {
        // No text given here, only the bundle class and the message number.
        super( msgClass, msgNr );
    }

    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param columns a map for replacing message arguments
     */
    public AbortMessage( String msgClass, int msgNr, Map columns ) {
        // Bundle reference plus a map for replacing message arguments.
        super( msgClass, msgNr, columns );
    }
    
    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     */
    public AbortMessage( String msgClass, int msgNr, Object[] parameter ) {
        // Bundle reference plus positional arguments.
        super( msgClass, msgNr, parameter );
    }

    /**
     * Creates an <code>AbortMessage</code> with an additional parameters.
     *
     * @param msgClass the message class (which defines the referenced message resource bundle)
     * @param msgNr the id of the message within the referenced message resource bundle
     * @param parameter a vector which contains all variable parts of the message
     * @param columns a map for replacing message arguments
     */
    public AbortMessage( String msgClass, int msgNr, Object[] parameter, Map columns ) {
        // Bundle reference, positional arguments and an argument replacement map.
        super( msgClass, msgNr, parameter, columns );
    }
    
    /**
     * Returns the result of this message its severity
     *
     * @return one of the severities defined in the class <code>Message</code>
     */
    public int getType() {
        // Severity code 2 marks abort messages; ErrorMessage uses 1, ExceptionMessage 3,
        // InfoMessage 5.
        return ABORT_MESSAGE;
    }
}
