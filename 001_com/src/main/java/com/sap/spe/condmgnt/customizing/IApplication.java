/*
 * An application of the condition technique, known by its name.
 */
package com.sap.spe.condmgnt.customizing;

public interface IApplication {
    String getName();
}
