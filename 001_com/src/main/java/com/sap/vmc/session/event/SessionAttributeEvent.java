package com.sap.vmc.session.event;

import com.sap.vmc.session.admin.SessionData;

import java.util.EventObject;

/**
 * An access to an attribute of session data; the type numbers it (1 added, 2 replaced, 3 read,
 * 4 removed, 5 missed).
 */
public class SessionAttributeEvent extends EventObject {

    private final int type;

    public SessionAttributeEvent(SessionData sessionData, int type) {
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
