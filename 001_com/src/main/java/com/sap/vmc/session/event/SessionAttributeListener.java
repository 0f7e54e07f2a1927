package com.sap.vmc.session.event;

/**
 * Is told of every access to the attributes of session data.
 */
public interface SessionAttributeListener {

    public void attributeAdded(SessionAttributeEvent evt, String name, Object value);

    public void attributeReplaced(SessionAttributeEvent evt, String name, Object oldValue, Object newValue);

    public void attributeRead(SessionAttributeEvent evt, String name, Object value);

    public void attributeRemoved(SessionAttributeEvent evt, String name, Object value);

    public void attributeMissed(SessionAttributeEvent evt, String name);
}
