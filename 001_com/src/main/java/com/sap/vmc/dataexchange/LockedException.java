package com.sap.vmc.dataexchange;

import com.sap.vmc.exception.BaseException;

public class LockedException extends BaseException {
    private String lockHolderID;
    
    /**
     * Constructs a <code>LockedException</code> for the session
     * with the given ID that holds the lock.
     */

    public LockedException(String holderSessionID) {
        // The message is fixed; the holder's ID is available only through getLockHolderID and may
        // be null if the caller passed null.
        super("container locked by other session"); //NON-NLS-1$
        lockHolderID = holderSessionID;
    }
    
    /**
     * Returns the ID of the session that locked this container.
     * @return the ID of the session that locked this container.
     */

    public String getLockHolderID() {
        return lockHolderID;
    }
}
