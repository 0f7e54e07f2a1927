package com.sap.vmc.dataexchange;

import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.session.SessionData;

/**
 * Session data for data exchange between users.
 */
public interface Container extends SessionData { 
    /**
     * The publish flags are single bits meant to be ORed together; PM_DEFAULT sets none of them.
     */
    public static final int PM_DEFAULT = 0x0;

    /**
     * The current user access right will be released after publishing the changes (data).
     */
    public static final int PM_RELEASE_OWNERSHIP = 0x1;
    
    /**
     * The changed (transient) data could only be published
     * if the session has &quot;update&quot; access right on the container. 
     */
    public static final int PM_GET_OWNERSHIP = 0x2;

    /**
     * The container will be set to &quot;read only&quot; after publishing the changes (data).
     * Please note that PM_RELEASE_OWNERSHIP is ignored in this case, the session keeps the 
     * &quot;read only&quot; access right.
     */
    public static final int PM_READ_ONLY = 0x4;
    
    /**
     * The container will be locked.
     * A subsequent PM_RELEASE_OWNERSHIP or PM_READ_ONLY may reset the lock.
     * Please note that 
     *  - if the container is locked, another session cannot set its owner to read-write id.
     *  - PM_RELEASE_OWNERSHIP and PM_GET_OWNERSHIP is ignored in this case, 
     *    the session keeps the read-write access right.
     */
    public static final int PM_LOCKED = 0x8;

    /**
     * Read once when the interface is initialized, from a system property in milliseconds, with a
     * default of 30*60*1000 = 1800000 (half an hour); later changes to the property have no
     * effect.
     */
    public static final long DEFAULT_LIFETIME =
        Long.getLong("vmc.sessionmanagement.dataexchange.container.lifetime",  //NON-NLS-1$
                     30 * 60 * 1000); // half an hour in milliseconds

    /**
     * Returns the current version of the data exchange container and
     * publishes the container data as immutable packages after the
     * session created a transformer subclass of DataExchangePublishable for every
     * data package.
     * 
     * Checks whether instances in transient data match shareability requirements.
     * 
     * @param target where to put the published data
     * @param flags Publish mode. 
     * PublishFlags defines flag to publish data. 
     * See PM_DEFAULT, PM_GET_OWNERSHIP, PM_RELEASE_OWNERSHIP, PM_READ_ONLY and PM_LOCKED.
     * @return The publish() operation returns the current version before publishing, it does not return the version after push
     * @throws IllegalArgumentException if flags contain contradicting or unsupported bits.
     * @throws IllegalStateException if ownership is not set or set to another session's id
     * @throws NotShareableException if the transient data does not match shareability requirements.
     */
    public String publish(int target, int flags) throws IllegalStateException, IllegalArgumentException, LockedException, NotShareableException;

    /**
     * Returns true if current session is the container owner
     * Session attributes can be changed by the session owner only
     */
    public boolean isOwner();

    /**
     * Returns true if the container content has been changed (sharedData != currentData)
     */
    public boolean hasChanged();

    /**
     * Synchronizes sharedData to match the latest persistently
     * shared data, and forgets transient data.
     */
    public void update();

    /**
     * Locks the data exchange container for this session
     * @return true if able to acquire the lock, false otherwise
     * @exception IllegalStateException the lock was acquired by another session or the session has no access right (not in private state)
     */
    public boolean lock();
    
    /**
     * Unlocks the container
     */
    public void unlock();
    
    /**
     * Detaches this container from the session owner.
     */
    public void detach();
}
