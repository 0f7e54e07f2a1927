package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed object for a access sequence.
 */
public class AccessSequenceTO implements Serializable {

    /**
     * The usage of the access sequence.
     */
    public java.lang.String usage;
    /**
     * The application of the access sequence.
     */
    public java.lang.String application;
    /**
     * The name of the access sequence.
     */
    public java.lang.String name;
    /**
     * The accesses. List of typed object {@link AccessTO}.
     */
    public List accesses;

}
