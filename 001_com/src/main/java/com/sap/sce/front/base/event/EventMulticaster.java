package com.sap.sce.front.base.event;

import javax.swing.event.EventListenerList;

/**
 * The listeners of a session, configuration, instance or trace: (listener class, listener) pairs
 * that are notified last to first.
 */
public class EventMulticaster extends EventListenerList {
}
