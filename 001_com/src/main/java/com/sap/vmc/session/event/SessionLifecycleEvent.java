package com.sap.vmc.session.event;

import com.sap.vmc.session.admin.Session;

import java.util.EventObject;

/**
 * A step in the life of a session; the type numbers the step (1 loaded, 2 storing, 3
 * invalidating, 4 created, 6 data created or creating, 7 data invalidated, 8 data invalidating).
 */
public class SessionLifecycleEvent extends EventObject {

    private final int type;

    public SessionLifecycleEvent(Session session, int type) {
        super(session);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
