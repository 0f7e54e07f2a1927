package com.sap.vmc.localization;

/**
 * Thrown if a language dependent resource cannot be accessed
 */
public class ResourceException extends Exception
{
    /**
     * This text is used as the message whenever no message text is passed in.
     */
    public static final String
            DEFAULT_TEXT= "Resource cannot be found";

    /**
     * Root cause of this exception 
     */
    private Throwable rootCause; 
    /**
     * Create exception without root cause and default text
     */
    public ResourceException()
    {
        super( DEFAULT_TEXT );
    }

    /**
     * Create exception without root cause and specific text
     *
     * @param msg Exception message text
     */
    public ResourceException( String msg )
    {
        super( msg );
    }

    /**
     * Create exception with root cause and default text
     *
     * @param root Root cause
     */
    public ResourceException( Throwable root )
    {
        super( DEFAULT_TEXT );
        // The cause is kept in this field, not passed to the superclass, so getCause() and stack
        // traces do not show it; read it through get().
        rootCause = root; 
    }

    /**
     * Create exception with root cause and specific text
     *
     * @param msg  Exception message text
     * @param root Root cause
     */
    public ResourceException( String msg, Throwable root )
    {
        super( msg );
        rootCause= root;
    }

    /**
     * Return root cause
     * @return Root cause
     */
    public Throwable get()
    {
        return rootCause;
    }
}
