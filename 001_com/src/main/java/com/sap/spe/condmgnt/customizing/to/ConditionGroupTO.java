package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for the definition of a condition group.
 */
public class ConditionGroupTO implements Serializable {

    /**
     * Plain data holder for one condition group; fields are copied without checks.
     */
    public java.lang.String client;
    public java.lang.String groupname;
    public java.lang.String application;
    public java.lang.String usage;
    public java.lang.String conditionTable;
    public java.lang.String conditionType;
}
