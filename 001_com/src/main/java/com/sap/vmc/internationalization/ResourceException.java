package com.sap.vmc.internationalization;

/**
 * Resource system-wide problem communication.
 */
public class ResourceException extends Exception {
    /**
     * Message used by the constructors that take no text of their own.
     */
    public static final String DEFAULT_TEXT="Resource cannot be found";
    
    /**
     * Kept alongside the message text and read back through get(); it is null when a constructor
     * without a root was used.
     */
    private Throwable rootCause;
    
    /**
     * Constructs the default <code>ResourceException</code>
     */
    public ResourceException() {
        super(DEFAULT_TEXT);
    }

    /**
     * Passes <code>msg</code> to superclass.
     */
    public ResourceException(String msg) {
        super(msg);
    }

    /**
     * Passes the default text to superclass.
     * Injects <code>root</code> into the <code>rootCause</code> member,
     * which can be returned via <code>get()</code>.
     */
    public ResourceException(Throwable root) {
        // With only a root given, the message falls back to DEFAULT_TEXT instead of the root's
        // text.
        super(DEFAULT_TEXT);
        rootCause=root;
    }

    /**
     * Acts like ResourceException(String) plus injecting root to rootCause;
     */
    public ResourceException(String msg, Throwable root) {
        super(msg);
        rootCause=root;
    }

    /**
     * Returns the original root as passed by the constructor. 
     * @return returns the rootCause member of this object or null. 
     */
    public Throwable get() {
        return rootCause;
    }
}
