package com.sap.vmc.background.exception;

import com.sap.vmc.exception.BaseException;

/**
 * Base of all background-processing errors; message ids are resolved against the bundle from
 * ResourceAccessor.
 */
public class BackgroundException extends BaseException {
        
    /** 
     * The error message for FuncMod not found exception 
     */     
	public static final String FUNCTION_MODULE_NOT_FOUND = "vmc_bp_0012";

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     */
    public BackgroundException(String msgId) {
        // ResourceAccessor.get may return null when the bundle cannot be loaded, and that null is
        // passed on to the base class.
        super(ResourceAccessor.get(), msgId);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     */
    public BackgroundException(String msgId, Object arg1) {
        super(ResourceAccessor.get(), msgId, arg1);
    }

    /** 
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     */
    public BackgroundException(String msgId, Object arg1, Object arg2) {
        super(ResourceAccessor.get(), msgId, arg1, arg2);
    }

    /**
     * constructs a new base exception
     * @param rootCause the root cause
     */
    public BackgroundException(Throwable rootCause) {
        // No message id is given, so the text comes from the root cause rather than the resource
        // bundle.
        super(rootCause);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param rootCause the root cause
     */    
    public BackgroundException(String msgId, Throwable rootCause) {
        // Keeps the cause chained so the underlying failure stays visible in stack traces.
        super(ResourceAccessor.get(), msgId, rootCause);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public BackgroundException(String msgId, Object arg1, Throwable rootCause) {
        super(ResourceAccessor.get(), msgId, arg1, rootCause);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public BackgroundException(String msgId, Object arg1, Object arg2, 
            Throwable rootCause) {
        // Up to two pattern arguments are supported; more need a different message design.
        super(ResourceAccessor.get(), msgId, arg1, arg2, rootCause);
    }
}
