package com.sap.vmc.cache.internal.job;

import java.io.Serializable;

public interface Task extends Runnable, Serializable {

    /** scope values for Task.getScope() */
    public static final byte SCOPE_EVERY_NODE = 1;

    /**
     * Runs once on each machine.
     */
    public static final byte SCOPE_EVERY_MACHINE = 2;

    /**
     * Runs on a single node only.
     */
    public static final byte SCOPE_ONE_NODE = 3;

    public abstract String getName();


    /**
     * When false, the task runs once and getInterval is ignored.
     */
    public abstract boolean repeatable();


    /** The repeat interval; ignored if not repeatable().
     */
    public abstract int getInterval();


    /** One of the SCOPE_ values.
     */
    public abstract byte getScope();
}
