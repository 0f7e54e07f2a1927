package com.sap.vmc.session.impl;

import com.sap.vmc.logging.Location;

import java.io.Serializable;

/**
 * The SessionPropertyTracer writes changes of session properties to
 * the log.
 */
public class SessionPropertyTracer implements com.sap.vmc.session.event.SessionPropertyListener, Serializable {
    /**
     * The trace location.
     */
    private static Location location = Location.getLocation("com.sap.vmc.session.Properties");

    /**
     * Creates a new instance of the SessionPropertyTracer class.
     */
    public SessionPropertyTracer() {
        super();
    }

    /**
     * Puts changement of timeout of the specified session to the log
     * with debug severity.
     * @param evt the event which indicates the change with all releated values
     * @param oldTimeout the old value of the timeout
     * @param newTimeout the new value of the timeout
     */
    public void timeoutChanged(final com.sap.vmc.session.event.SessionPropertyEvent evt,
        final long oldTimeout, final long newTimeout) {
        // The check avoids building the argument array and boxing both timeouts when debug tracing
        // is off.
        if (location.beDebug()) {
            // The session id, old timeout and new timeout fill placeholders {0}, {1} and {2} in
            // that order.
            location.debugT(
                "Timout changed for " + "sessionId=<{0}>, oldValue=<{1}>, newValue=<{2}>.",
                new Object[] { evt.getSession().getId(), new Long(oldTimeout), new Long(newTimeout)}
            );
        }
    }
}
