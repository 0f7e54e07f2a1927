package com.sap.vmc.session.admin;

/**
 * The administrative view of a session: its meta data and its state.
 */
public interface Session extends com.sap.vmc.session.Session {

    public SessionMetaData getMetaData();

    /**
     * @return whether the session changed since it was loaded
     */
    public boolean isDirty();

    /**
     * @return whether the session was too big to be stored the ordinary way
     */
    public boolean isBigSession();

    /**
     * @return the data of the application, created if create is true, else null if there is none
     */
    public SessionData getSessionData(String appName, boolean create);

    public void invalidate();
}
