package com.sap.vmc.session.event;

import java.io.Serializable;

/**
 * Why a session or its data was invalidated: by the application or because its time ran out.
 */
public final class SessionInvalidationReason implements Serializable {

    public static final SessionInvalidationReason MANUAL = new SessionInvalidationReason("manual");

    public static final SessionInvalidationReason TIMEOUT = new SessionInvalidationReason("timeout");

    private final String name;

    private SessionInvalidationReason(String name) {
        this.name = name;
    }

    private Object readResolve() {
        return MANUAL.name.equals(name) ? MANUAL : TIMEOUT;
    }

    public String toString() {
        return name;
    }
}
