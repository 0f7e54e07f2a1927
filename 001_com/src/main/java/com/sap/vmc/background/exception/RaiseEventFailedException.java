package com.sap.vmc.background.exception;

/**
 * Raised when raising an event fails; DEFAULT_ERROR is the usual message id.
 */
public class RaiseEventFailedException extends BackgroundException {

    /** 
     * The error message in case raise event failed 
     */     
    public static final String DEFAULT_ERROR = "vmc_bp_0016";

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     */
    public RaiseEventFailedException(String msgId) {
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
    public RaiseEventFailedException(String msgId, Object arg1) {
        super(msgId, arg1);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     */    
    public RaiseEventFailedException(String msgId, Object arg1, Object arg2) {
        super(msgId, arg1, arg2);
    }

    /**
     * constructs a new base exception
     * 
     * @param rootCause the root cause
     */    
    public RaiseEventFailedException(Throwable rootCause) {
        // Wraps a lower-level failure without a message id of its own.
        super(rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message id
     * @param rootCause the root cause
     */    
    public RaiseEventFailedException(String msgId, Throwable rootCause) {
        super(msgId, rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public RaiseEventFailedException(String msgId, Object arg1,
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
    public RaiseEventFailedException(String msgId, Object arg1, Object arg2,
            Throwable rootCause) {
        // Full form with two pattern arguments and a chained cause.
        super(msgId, arg1, arg2, rootCause);
    }
}
