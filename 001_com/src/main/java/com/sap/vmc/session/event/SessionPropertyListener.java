package com.sap.vmc.session.event;

/**
 * Is told of changes of the properties of session data.
 */
public interface SessionPropertyListener {

    public void timeoutChanged(SessionPropertyEvent evt, long oldTimeout, long newTimeout);
}
