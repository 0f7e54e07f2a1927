/*
 * Holds the shared datasetChanged event and helpers that test an event against it or read its
 * payload as a String.
 */
package com.er.platform.internal.event;

public final class Events {
    
    public static final PlatformEvent<Void> datasetChanged = PlatformEvent.create("datasetChanged");
    
    /**
     * The cast throws ClassCastException for a non-String payload, and a missing payload gives
     * null.
     */
    public static String getTargetDelta(PlatformEvent<?> evt) { return (String) evt.getPayload(); }
    
    public static boolean isDatasetChanged(PlatformEvent<?> evt) { return datasetChanged.equals(evt); }
    
} // class Events
