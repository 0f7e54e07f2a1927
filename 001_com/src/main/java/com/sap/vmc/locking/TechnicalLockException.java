package com.sap.vmc.locking;

import com.sap.vmc.exception.BaseException;

/**
* With a technical lock exception system related errors can be thrown.
*/
public class TechnicalLockException extends BaseException {

    /** Message for the situation that the request of a lock failed.**/    
    public static final int LOCK_FAILED = 11;
    
    /** Message for the situation that the request of several locks failed.**/    
    public static final int LOCK_MANY_FAILED = 12;
    
    /** Message for the situation that the request of an unlock failed.**/    
    public static final int UNLOCK_FAILED = 13;
    
    /** Message for the situation that the request of several unlocks failed.**/    
    public static final int UNLOCK_MANY_FAILED = 14;
    
    /** Message for the situation that the request of an unlock for all cumulative counts failed.**/    
    public static final int UNLOCK_ALL_COUNTS_FAILED = 15;
    
    /** Message for the situation that the request of an unlock for all cumulative counts 2 failed.**/    
    public static final int UNLOCK_ALL_COUNTS_FAILED_2 = 16;
    
    /** Message for the situation that the request of an unlock for all cumulative counts of several locks failed.**/    
    public static final int UNLOCK_ALL_COUNTS_MANY_FAILED = 17;
    
    /** Message for the situation that the request of an unlock for all cumulative counts of several locks 2 failed.**/    
    public static final int UNLOCK_ALL_COUNTS_MANY_FAILED_2 = 18;
    
    /** Message for the situation that the request of an unlock for all locks failed.**/    
    public static final int UNLOCK_ALL_FAILED = 19;
    
    /** Message for the situation that the query for all locks failed.**/    
    public static final int GET_LIST_FAILED = 20;
    
    /** Message for the situation that creating a new lock owner failed.**/    
    public static final int CREATE_OWNER_FAILED = 21;

    /** Message for the situation that namespace is already reserved (1).**/    
    public static final int NAMESPACE_ALREADY_RESERVED = 22;

    /** Message for the situation that namespace is already reserved (2).**/    
    public static final int NAMESPACE_ALREADY_RESERVED_2 = 23;
    
    /** Message for the situation that reserving a namespace failed.**/    
    public static final int NAMESPACE_STORE_RESERVATION_FAILED = 24;
    
    /** Message for the situation that deleting a namespace failed.**/    
    public static final int NAMESPACE_STORE_DELETION_FAILED = 28;

    /** Message for the situation that server connection failed.**/    
    public static final int NO_SERVER_CONNECTION = 25;
    
    /** Message for the situation that no meaningful lock owner is available.**/    
    public static final int NO_MEANINGFUL_LOCK_OWNER = 26;
    
    /** Message for the situation that no factory was available.**/    
    public static final int FACTORY_NOT_AVAILABLE = 27;
    
    /** Message for the situation that namespace is not registered.**/    
    public static final int NAMESPACE_NOT_REGISTERED = 29;


    /**
     * Constructor
     * @param msgNr Number of the message
     */
    public TechnicalLockException(int msgNr) {
        // Message numbers 11 to 29 are unique within this class; 28 is defined out of order, so a
        // new code must not reuse it.
        super(ResourceAccessor.get(), msgNr);
    }
    
    /**
     * Constructor
     * @param msgNr Number of the message
     * @param msgArguments Argument for the message replacement
     */
    public TechnicalLockException(int msgNr, Object[] msgArguments) {
        super(ResourceAccessor.get(), msgNr, msgArguments);
    }
    
    /**
     * Constructor
     * @param root Root cause of the exception
     */
    public TechnicalLockException(Throwable root) {
        // No message number or text lookup; only the cause is kept.
        super(root);
    }
    
    /**
     * Constructor
     * @param msgNr Number of the message
     * @param root Root cause of the exception
     */
    public TechnicalLockException(int msgNr, Throwable root) {
        super(ResourceAccessor.get(), msgNr, root);
    }

    /**
     * Constructor
     * @param msgNr Number of the message
     * @param msgArguments Argument for the message replacement
     * @param root Root cause of the exception
     */
    public TechnicalLockException(int msgNr, Object[] msgArguments, Throwable root) {
        // ResourceAccessor.get() may be null when the message manager could not be retrieved.
        super(ResourceAccessor.get(), msgNr, msgArguments, root);
    }
    
}
