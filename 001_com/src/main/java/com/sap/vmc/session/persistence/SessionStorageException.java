package com.sap.vmc.session.persistence;

/**
 * A session could not be stored, loaded or removed.
 */
public class SessionStorageException extends Exception {

    public SessionStorageException(String message) {
        super(message);
    }
}
