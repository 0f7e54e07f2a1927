/*
 * A condition table field, its application field and whether it belongs to the variable key.
 */
package com.sap.spe.condmgnt.customizing;

public interface ITableField {
    String getName();

    IApplicationField getApplicationField();

    boolean isPartOfVariableKey();
}
