package com.sap.vmc.session.event;

import com.sap.vmc.session.admin.SessionData;

import java.util.EventObject;

/**
 * A change of a property of session data; type 1 is the timeout.
 */
public class SessionPropertyEvent extends EventObject {

    private final int type;

    public SessionPropertyEvent(SessionData sessionData, int type) {
        super(sessionData);
        this.type = type;
    }

    public SessionData getSession() {
        return (SessionData) getSource();
    }

    public int getType() {
        return type;
    }
}
