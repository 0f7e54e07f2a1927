package com.sap.vmc.session.admin;

/**
 * The session has been invalidated and can no longer be used.
 */
public class SessionInvalidatedException extends IllegalStateException {
}
