package com.sap.vmc.locking.admin;

import java.io.Serializable;

/**
 * Representation interface, that gives Applications direct access to lock entries.
 * @see com.sap.vmc.locking.Locking
 * @see AdministrativeLocking
 */
public interface LockEntry extends Serializable, Cloneable {
    /**
     * Returns the owner. 
     */
    String getOwner();

    /**
     * Returns the name of the entity type (or a kind of lock group).
     */
    String getName();

    /**
     * Returns the Lock Mode used.
     */
    char getMode();

    /**
     * Returns the key of the selected type.
     */
    String getArgument();

    /**
     * Returns the number of the cumulative locks.
     */
    int getCount();

}
