package com.sap.vmc.background.exception;

/**
 * Raised when the connection to the background server fails; DEFAULT_ERROR is the usual message
 * id.
 */
public class ConnectionFailedException extends BackgroundException { 

    /** 
     * The error message for default exception 
     */     
    public static final String DEFAULT_ERROR = "vmc_bp_0008";

    /**
     * constructs a new base exception
     * 
     * @param msgId a message ID
     */
    public ConnectionFailedException(String msgId) {
        // The message id is resolved through BackgroundException against the shared background
        // bundle.
        super(msgId);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     */
    public ConnectionFailedException(String msgId, Object arg1) {
        super(msgId, arg1);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     */    
    public ConnectionFailedException(String msgId, Object arg1, Object arg2) {
        super(msgId, arg1, arg2);
    }

    /**
     * constructs a new base exception
     * 
     * @param rootCause the root cause
     */    
    public ConnectionFailedException(Throwable rootCause) {
        // Wraps a lower-level failure without a message id of its own.
        super(rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message ID
     * @param rootCause the root cause
     */    
    public ConnectionFailedException(String msgId, Throwable rootCause) {
        super(msgId, rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message ID
     * @param arg1 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public ConnectionFailedException(String msgId, Object arg1,
            Throwable rootCause) {
        super(msgId, arg1, rootCause);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public ConnectionFailedException(String msgId, Object arg1, Object arg2, 
            Throwable rootCause) {
        // Full form with two pattern arguments and a chained cause.
        super(msgId, arg1, arg2, rootCause);
    }
}
