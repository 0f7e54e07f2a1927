package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Serializable value holder; its next link chains actions of one component and is protected so
 * only the package builds the chain.
 */
public class ActionOverview implements Serializable {

    /**
     * Name of the action.
     */
    public String actionText;
    /**
     * Name of the protocol component in which the action occured.
     * If the action occured outside of any registed protocol component it will be " ".
     */
    public String actionCompName;
    /**
     * Timestamp of the action
     * Timestamp = Number of nanoseconds since starting of Java VM or processor counter!
     */
    public long actionTS;
    /**
     * Chaining of all actons of an protocol component
     */
    protected ActionOverview next;
}
