package com.sap.vmc.session.impl;

import com.sap.vmc.logging.Location;
import com.sap.vmc.session.event.SessionAttributeEvent;
import com.sap.vmc.session.event.SessionAttributeListener;

import java.io.Serializable;

/**
 * The SessionAttributeTracer writes the accesses to session attributes to the log.
 */
public class SessionAttributeTracer implements SessionAttributeListener, Serializable {

    private static Location location = Location.getLocation("com.sap.vmc.session.Attributes");

    private static void trace(String what, SessionAttributeEvent evt, String name) {
        if (location.beDebug()) {
            location.debugT("Attribute " + what + " for sessionId=<{0}>, application=<{1}>, name=<{2}>.",
                new Object[] { evt.getSession().getId(), evt.getSession().getAppName(), name });
        }
    }

    public void attributeAdded(SessionAttributeEvent evt, String name, Object value) {
        trace("added", evt, name);
    }

    public void attributeReplaced(SessionAttributeEvent evt, String name, Object oldValue, Object newValue) {
        trace("replaced", evt, name);
    }

    public void attributeRead(SessionAttributeEvent evt, String name, Object value) {
        trace("read", evt, name);
    }

    public void attributeRemoved(SessionAttributeEvent evt, String name, Object value) {
        trace("removed", evt, name);
    }

    public void attributeMissed(SessionAttributeEvent evt, String name) {
        trace("missed", evt, name);
    }
}
