package com.sap.vmc.session.admin;

/**
 * The data one application keeps in a session.
 */
public interface SessionData extends com.sap.vmc.session.SessionData {

    public void invalidate();
}
