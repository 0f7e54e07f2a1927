package com.sap.vmc.locking;

import com.sap.vmc.exception.BaseException;

/**
* With a LockException business logic exceptions can be thrown when dealing with lock related errors.
* Additionally the method <code>getInternalCollisionUserId</code> can be used to retrieve the id 
* of a conflicting lock owner.<br>
*/
public class LockException extends BaseException {
    /** Message for the situation that a lock is already held by other (exclusive lock). **/    
    public static final int LOCKED_BY_OTHER = 5;
    
    /** Message for the situation that a lock is already held by oneself (exclusive lock). **/    
    public static final int LOCKED_BY_OWN = 6;
    
    /** Message for the situation that a lock is partially held by oneself (shared lock). **/    
    public static final int LOCKED_PARTIALLY_BY_OWN = 7;
    
    /** Message for the situation that a package of locks contains conflicts with other locks (exclusive lock). **/    
    public static final int MANY_LOCKED_BY_OTHER = 8;
    
    /** Message for the situation that a package of locks contains conflicts with locks of the owner themself (exclusive lock). **/    
    public static final int MANY_LOCKED_BY_OWN = 9;
    
    /** Message for the situation that a package of locks is partially held by oneself (shared lock). **/    
    public static final int MANY_LOCKED_PARTIALLY_BY_OWN = 10;
    
    
    /**
     * Set only by the two constructors that take a collision user id; every other constructor
     * leaves it null, so callers must check for null before using it.
     */
    private String internalCollisionUserId;
    
    /**
     * Constructor
     * @param msgNr Number of the message
     */
    public LockException(int msgNr) {
        // The message manager comes from ResourceAccessor, which returns null if its retrieval
        // failed, so the message number may then have no resolvable text.
        super(ResourceAccessor.get(), msgNr);
    }

    /**
     * Constructor
     * @param msgNr Number of the message
     * @param collisionUserId Conflicting user id
     */
    public LockException(int msgNr, String collisionUserId) {
        // Same message lookup as the plain constructor; the collision id is stored afterwards and
        // is the only extra state.
        super(ResourceAccessor.get(), msgNr);
        internalCollisionUserId = collisionUserId;
    }

    /**
     * Constructor
     * @param msgNr Number of the message
     * @param msgArguments Argument for the message replacement
     * @param collisionUserId Conflicting user id
     */
    public LockException(int msgNr, Object[] msgArguments, String collisionUserId) {
        // Message arguments fill the placeholders of the numbered message; the collision id is
        // kept separately and is not part of the text.
        super(ResourceAccessor.get(), msgNr, msgArguments);
        internalCollisionUserId = collisionUserId;
    }

    /**
     * Constructor
     * @param root Root cause of the exception
     */
    public LockException(Throwable root) {
        // Wraps a cause without a message number, so no locking message text is looked up here.
        super(root);
    }
    
    /**
     * Constructor
     * @param msgNr Number of the message
     * @param root Root cause of the exception
     */
    public LockException(int msgNr, Throwable root) {
        super(ResourceAccessor.get(), msgNr, root);
    }
    
    /**
     * Return the internal user id of the conflicting lock owner (null if none was given).
     * @return The internal user id of the conflicting user.
     */
    public String getInternalCollisionUserId() {
        // Null unless the exception was built with a collision user id.
        return internalCollisionUserId;
    }
}
