package com.sap.vmc.background.exception;

/**
 * Raised when a job step cannot be created; callers choose DEFAULT_ERROR or NON_SHAREABLE_PROPS as
 * the message id.
 */
public class JobStepCreationFailedException extends BackgroundException {

    /** 
     * The error message during a job step creation failure 
     */     
    public static final String DEFAULT_ERROR = "vmc_bp_0010";

    /** 
     * The error message concerning non shareable job step properties 
     */
    public static final String NON_SHAREABLE_PROPS = "vmc_bp_0015";

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     */
    public JobStepCreationFailedException(String msgId) {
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
    public JobStepCreationFailedException(String msgId, Object arg1) {
        super(msgId, arg1);
    }

    /**
     * constructs a new base exception
     * 
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param arg2 a variable in the message pattern
     */    
    public JobStepCreationFailedException(String msgId, Object arg1, Object arg2) {
        super(msgId, arg1, arg2);
    }

    /**
     * constructs a new base exception
     * 
     * @param rootCause the root cause
     */    
    public JobStepCreationFailedException(Throwable rootCause) {
        // Wraps a lower-level failure without a message id of its own.
        super(rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message id
     * @param rootCause the root cause
     */    
    public JobStepCreationFailedException(String msgId, Throwable rootCause) {
        super(msgId, rootCause);
    }

    /**
     * constructs a new base exception
     * @param msgId a message id
     * @param arg1 a variable in the message pattern
     * @param rootCause the root cause
     */    
    public JobStepCreationFailedException(String msgId, Object arg1,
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
    public JobStepCreationFailedException(String msgId, Object arg1,
            Object arg2, Throwable rootCause) {
        // Full form with two pattern arguments and a chained cause.
        super(msgId, arg1, arg2, rootCause);
    }
}
